/*
 * Turns text in any of the nine Indic Unicode script blocks listed in indicRanges into a string of
 * glyph codes for a bitmap font. convert runs convertChars, which moves letters from the other
 * eight blocks onto the matching Devanagari code points, may rewrite one pattern of doubled
 * characters, and then hands the result to convertWord. convertWord walks the text once. It
 * matches multi-char conjuncts first and handles reph, rakar, half forms, nukta and the short-i
 * sign that is written before its consonant. In a ConvertState it records how many output chars
 * the current cluster spans, so that moveVowelSign can shift that sign in front of the cluster.
 * appendConjunct uses the static charTable, which only the constructor sets, so an instance must
 * exist before converting.
 */
package unnamed;

public final class DevanagariConverter {

    /**
     * Each row holds the first and last code point of one 128-char Unicode block, with Devanagari
     * first; mapChar subtracts a row's start and adds U+0900, so a letter keeps its position
     * within its block.
     */
    public static final char[][] indicRanges = {
            {'\u0900', '\u097F'},
            {'\u0980', '\u09FF'},
            {'\u0A00', '\u0A7F'},
            {'\u0A80', '\u0AFF'},
            {'\u0B00', '\u0B7F'},
            {'\u0B80', '\u0BFF'},
            {'\u0C00', '\u0C7F'},
            {'\u0C80', '\u0CFF'},
            {'\u0D00', '\u0D7F'}
    };

    /**
     * Must be set by constructing a DevanagariConverter before convertWord reaches appendConjunct,
     * the one place it is read.
     */
    public static DevanagariTransliterator charTable;

    public DevanagariConverter(){
        charTable = new DevanagariTransliterator();
    }

    /**
     * Clears only the per-cluster fields and leaves out in place, so convertWord can still return
     * its contents.
     */
    private static void resetState(ConvertState state) {
        state.ch = '\0';
        state.mapped = null;
        state.offset = 0;
        state.afterHalant = false;
    }

    public final String convert(String input) {
        ConvertState state = new ConvertState();
        String unicodeStr = convertChars(input, state);

        if (unicodeStr == null) return "";
        int charLen = unicodeStr.length();
        if (charLen == 0) return "";

        // Seeds the comparison with the char at index 1, so the first odd position always counts
        // as a match.
        char prevChar = charLen > 1 ? unicodeStr.charAt(1) : '\0';
        int runLength = 1;

        // Rebuilds only a string that starts with the virama U+094D and is at least nine chars
        // long; index 0 is dropped. Chars at even indexes are copied. A char at an odd index is
        // written twice if it equals the previous odd-index char and is dropped otherwise. For an
        // 11-char string whose odd positions are all the same char, positions 1, 3, 5, 7 and 9
        // match, runLength reaches 6, and the rebuilt string is kept.
        if (unicodeStr.charAt(0) == '\u094D' && charLen >= 9) {
            StringBuffer sb = new StringBuffer("");
            for (int i = 1; i < charLen; i++) {
                char currChar = unicodeStr.charAt(i);
                if (i % 2 != 0) {
                    if (currChar == prevChar) {
                        sb.append(currChar);
                        sb.append(currChar);
                        runLength++;
                    }
                    prevChar = currChar;
                } else {
                    sb.append(currChar);
                }
            }
            if (runLength >= 6) {
                unicodeStr = sb.toString();
            }
        }

        return convertWord(unicodeStr, state);
    }

    /**
     * Devanagari chars, ZWJ (U+200D) and ZWNJ (U+200C) pass through unchanged; every other char
     * goes to mapChar.
     */
    private String convertChars(String unicodeStr, ConvertState state) {
        int len = unicodeStr.length();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i++) {
            char c = unicodeStr.charAt(i);
            if ((c >= '\u0900' && c <= '\u097F') || c == '\u200D' || c == '\u200C') {
                sb.append(c);
            } else {
                sb.append(mapChar(c, state));
            }
        }
        return sb.toString();
    }

    private static char mapChar(char c, ConvertState state) {
        for (int i = 0; i < indicRanges.length; i++) {
            if (c >= indicRanges[i][0] && c <= indicRanges[i][1]) {
                // Three code points are first replaced by another letter of their own block, so
                // the shift lands on that letter's position instead.
                switch (c) {
                    case '\u09F0':
                        c = '\u09B0';
                        break;
                    case '\u09F1':
                        c = '\u09B5';
                        break;
                    case '\u0A70':
                        c = '\u0A02';
                        break;
                }
                // For example, U+0995 in the U+0980 row becomes 0x0995 - 0x0980 + 0x0900 = U+0915;
                // a char outside every row is returned unchanged.
                c = (char) (c - indicRanges[i][0] + '\u0900');
                return c;
            }
        }
        return c;
    }

    // Converts Devanagari text into the glyph codes of the bitmap font, reordering matras and rephs.
    private String convertWord(String text, ConvertState state) {
        // Gets a fresh buffer on each call. mappedLen carries the glyph length of the previous
        // cluster, which the short-i step adds to offset.
        state.out = new StringBuffer();
        int mappedLen = 0;
        int i = 0;
        boolean hasReph = false;
        boolean hasRakar = false;
        boolean hasVowelA = false;
        char prevChar = '\0';
        int textLen = text.length();

        while (i < textLen) {
            state.ch = text.charAt(i);

            if (state.ch >= '!' && state.ch <= '~') {
                // printable ASCII is stored as a negated offset from the space character
                int code = state.ch;
                // For example, 'A' (65) becomes (char) -33, which is U+FFDF; prevChar is not
                // updated for these chars.
                state.out.append((char) (-(code - 32)));
                i++;
                continue;
            }

            boolean isConso = DevanagariTransliterator.isConsonant(state.ch);

            // vowel sign that does not follow a consonant
            if ((DevanagariTransliterator.isVowelSign(state.ch) && !DevanagariTransliterator.isConsonant(prevChar)) ||
                    (DevanagariTransliterator.isAnusvaraOrVisarga(state.ch)
                            && !DevanagariTransliterator.isConsonant(prevChar)
                            && !DevanagariTransliterator.isVowelSign(prevChar)
                            && !DevanagariTransliterator.isVowel(prevChar))) {
                // A vowel sign with no consonant before it ends up with 'B' in the output: short i
                // defers its 'B' through hasVowelA until after its own glyph, and any other sign
                // gets 'B' first. An anusvara or visarga counts here only when no consonant, vowel
                // or vowel sign precedes it. There is no continue, so the sign itself is still
                // converted below.
                if (state.ch == 'ि') {
                    hasVowelA = true;
                } else {
                    state.out.append('B');
                }
                hasRakar = false;
                state.offset = 0;
                state.afterHalant = false;
            }

            if (isConso) {
                // A consonant starts a new cluster unless it follows a half form: after a virama
                // prevChar is U+094D, which is not a consonant, so offset keeps counting the half
                // forms.
                if (hasRakar || DevanagariTransliterator.isConsonant(prevChar)) {
                    hasRakar = false;
                    state.offset = 0;
                    state.afterHalant = false;
                }
            }

            boolean matched = false;
            // Tries the 4-, 3- and then 2-char substring at i, so the longest conjunct known to
            // romanizeConjunct wins; a result of "?" means there is no entry.
            int j = 4;

            while (j > 1) {
                if (i + j <= textLen) {
                    String sub = text.substring(i, i + j);
                    String converted = DevanagariTransliterator.romanizeConjunct(sub);
                    if (!converted.equals("?")) {
                        state.mapped = converted;
                        state.out.append(state.mapped);
                        i += j;
                        mappedLen = state.mapped.length();
                        // A match that ends in a virama acts as a half form and adds a fixed 2 to
                        // offset, whatever the glyph length.
                        if ((prevChar = text.charAt(i - 1)) == '\u094D') {
                            state.afterHalant = true;
                            state.offset += 2;
                        }
                        matched = true;
                        break;
                    }
                }
                j--;
            }

            if (matched) {
                // A pending reph glyph 'ü' is written after the whole matched cluster and counts
                // as one more char in offset.
                if (hasReph) {
                    state.out.append('ü');
                    hasReph = false;
                    state.afterHalant = true;
                    state.offset++;
                }
            } else {
                // 'र' followed by a virama, with at least one char after them, is a reph: nothing
                // is output now, and 'ü' follows the glyph of the next cluster.
                if (state.ch == 'र' && i + 2 < textLen && text.charAt(i + 1) == '\u094D') {
                    hasReph = true;
                    i += 2;
                    continue;
                }

                if (isConso && i + 1 < textLen && text.charAt(i + 1) == '\u094D') {
                    // Consonant + virama + 'र' is a rakar: appendRakar writes the consonant glyph
                    // and 'ý', and all three chars are consumed.
                    if (i + 2 < textLen && text.charAt(i + 2) == 'र') {
                        hasRakar = true;
                        appendRakar(state);
                        i += 3;
                        prevChar = state.ch;
                        mappedLen = state.mapped.length();
                        continue;
                    }
                    // Consonant + virama becomes a half form unless the virama is the last char or
                    // a ZWNJ follows it; those cases fall through to plain glyphs. Because i + 1
                    // is below textLen - 1 here, charAt(i + 2) exists.
                    if (i + 1 != textLen - 1 && text.charAt(i + 2) != '\u200C' /* zwnj */) {
                        appendConjunct(state);
                        i += 2;
                        prevChar = '\u094D';
                        mappedLen = state.mapped.length();
                        continue;
                    }
                }

                // If the output ends with a reph and this char is a vowel sign other than short i,
                // the 'ü' is removed and re-armed, so it is written again after the sign's glyph.
                if (endsWithReph(state) && DevanagariTransliterator.isVowelSign(state.ch) && state.ch != 'ि') {
                    state.out.deleteCharAt(state.out.length() - 1);
                    hasReph = true;
                }

                state.mapped = DevanagariTransliterator.romanize(state.ch);
                state.out.append(state.mapped);

                // A nukta after a consonant is written straight after it and folded into mapped,
                // so both count as one cluster; the loop continues before the pending-reph step.
                if (isConso && i + 1 < textLen && text.charAt(i + 1) == '\u093C') {
                    String nukta = DevanagariTransliterator.romanize(text.charAt(i + 1));
                    state.out.append(nukta);
                    state.mapped = state.mapped + nukta;
                    mappedLen = state.mapped.length();
                    i += 2;
                    prevChar = state.ch;
                    continue;
                }

                if (hasReph) {
                    state.out.append('ü');
                    hasReph = false;
                    state.afterHalant = true;
                    state.offset++;
                }

                // offset is kept only directly after a half form or for the short-i sign; any
                // other glyph starts counting again from 0.
                if (state.afterHalant) {
                    state.afterHalant = false;
                } else if (!state.afterHalant && state.ch != 'ि') {
                    state.offset = 0;
                }

                // Adds the previous cluster's glyph length so the sign moves in front of the whole
                // cluster. With one-char glyphs H for a half form and F for the full consonant,
                // and no conjunct entry matching, the output is "HFi" and offset is 1 + 1 = 2. The
                // sign is inserted at 3 - 2 - 1 = 0, giving "iHFi", and removing the trailing copy
                // leaves "iHF".
                if (state.ch == 'ि' && DevanagariTransliterator.isConsonant(prevChar)) {
                    state.offset += mappedLen;
                    moveVowelSign(state);
                }

                // The deferred 'B' for a short i with no consonant before it goes after that
                // sign's glyph.
                if (hasVowelA) {
                    state.out.append('B');
                    hasVowelA = false;
                }

                prevChar = state.ch;
                mappedLen = state.mapped.length();
                i++;
            }
        }

        resetState(state);
        return state.out.toString();
    }

    /**
     * Takes the half-form glyph from charTable and adds its length to offset, so a later short i
     * moves in front of it as well.
     */
    private static void appendConjunct(ConvertState state) {
        String half = charTable.romanizeConsonant(state.ch);
        state.offset += half.length();
        state.afterHalant = true;
        state.mapped = half;
        state.out.append(state.mapped);
    }

    /**
     * Does nothing when the output holds a single char. Otherwise it inserts mapped offset +
     * mapped.length() chars from the end and then deletes the last char; a negative position
     * leaves the output as it was. In every case except the single-char one, the cluster tracking
     * is then cleared.
     */
    private static void moveVowelSign(ConvertState state) {
        int outLen = state.out.length();
        if (outLen == 1) return;
        int pos = outLen - state.offset - state.mapped.length();
        if (pos >= 0) {
            state.out.insert(pos, state.mapped);
            state.out.deleteCharAt(state.out.length() - 1);
        }
        state.offset = 0;
        state.afterHalant = false;
    }

    /**
     * Leaves mapped set to the 'ý' mark, so the caller's mappedLen is 1 after a rakar.
     */
    private static void appendRakar(ConvertState state) {
        state.mapped = DevanagariTransliterator.romanize(state.ch);
        state.offset += state.mapped.length();
        state.afterHalant = true;
        state.out.append(state.mapped);
        state.out.append('ý');
        state.mapped = String.valueOf('ý');
    }

    /**
     * Returns false for an empty buffer.
     */
    private static boolean endsWithReph(ConvertState state) {
        int len = state.out.length();
        boolean result = false;
        if (len > 0) {
            result = state.out.charAt(len - 1) == 'ü';
        }
        return result;
    }
}
