/*
 * Maps Devanagari text to the glyph code strings the game's bitmap font draws, one code point or
 * one whole sequence at a time. The constructor fills four static tables that every method reads,
 * so an instance must be created before any lookup; until then the tables are null and lookups
 * throw NullPointerException. The is* predicates classify a char by code point range. The three
 * romanize methods look up a single char, a full consonant, or an exact multi-char sequence; the
 * sequence lookup returns "?" when nothing matches.
 */
package unnamed;

// This class deals with the Devanagari unicode and converts it into the glyph codes of the game font
public final class DevanagariTransliterator
{
    // Glyphs for the Devanagari block, indexed by code point minus U+0900
    public static String charRoman[];

    // Glyphs for the full consonants U+0915..U+0939
    public static String consonantRoman[];

    // Glyphs for the conjuncts listed in conjunctDevanagari, same index
    public static String conjunctRoman[];

    /**
     * Keys matched whole by romanizeConjunct; position i here pairs with conjunctRoman[i], so the
     * two arrays must be edited together, and this one must be at least as long as conjunctRoman.
     */
    public static String conjunctDevanagari[];

	/**
	 * Each construction allocates and refills all four static tables, replacing any set by an
	 * earlier instance; the static lookups read whichever tables were built last.
	 */
	public DevanagariTransliterator()
	{
		// 112 slots cover U+0900 through U+096F; romanize rejects any index outside 0..111.
		charRoman = new String[112];
		// 37 slots, one per code point from U+0915 to U+0939 (0x939 - 0x915 + 1 = 37).
		consonantRoman = new String[37];
		conjunctRoman = new String[28];
		conjunctDevanagari = new String[28];

		// romanize returns a "?" entry unchanged, so those code points show "?", while code points
		// outside the block come out as a space instead.
		charRoman[0] = "?";
        charRoman[1] = "\241";
        charRoman[2] = "\242";
        charRoman[3] = "\321";
        charRoman[4] = "?";
        charRoman[5] = "\245";
        charRoman[6] = "\245\346";
        charRoman[7] = "\247";
        charRoman[8] = "\247\374";
        charRoman[9] = "\251";
        charRoman[10] = "\252";
        charRoman[11] = "\253";
        charRoman[12] = "\253";
        charRoman[13] = "\260\362";
        charRoman[14] = "\260";
        charRoman[15] = "\260";
        charRoman[16] = "\260\360";
        charRoman[17] = "\245\346\362";
        charRoman[18] = "\245\364";
        charRoman[19] = "\245\364";
        charRoman[20] = "\245\365";
        charRoman[21] = "\267";
        charRoman[22] = "\271";
        charRoman[23] = "\273";
        charRoman[24] = "Fg";
        charRoman[25] = "\276";
        charRoman[26] = "\277";
        charRoman[27] = "\300";
        charRoman[28] = "\301";
        charRoman[29] = "\333g";
        charRoman[30] = "C";
        charRoman[31] = "\305";
        charRoman[32] = "\306";
        charRoman[33] = "\307";
        charRoman[34] = "\311";
        charRoman[35] = "D\346";
        charRoman[36] = "\314";
        charRoman[37] = "\315";
        charRoman[38] = "\316";
        charRoman[39] = "\317";
        charRoman[40] = "\331";
        charRoman[41] = "\331\270";
        charRoman[42] = "\302";
        charRoman[43] = "\310";
        charRoman[44] = "\325";
        charRoman[45] = "\326";
        charRoman[46] = "\327";
        charRoman[47] = "\330";
        charRoman[48] = "\332";
        charRoman[49] = "\332\270";
        charRoman[50] = "\334";
        charRoman[51] = "\335";
        charRoman[52] = "\335\270";
        charRoman[53] = "\337";
        charRoman[54] = "\340\346";
        charRoman[55] = "\341";
        charRoman[56] = "\342";
        charRoman[57] = "\343";
        charRoman[58] = "?";
        charRoman[59] = "?";
        charRoman[60] = "\270";
        charRoman[61] = "\371";
        charRoman[62] = "\346";
        charRoman[63] = "\347";
        charRoman[64] = "\350";
        charRoman[65] = "\351";
        charRoman[66] = "\352";
        charRoman[67] = "\353";
        charRoman[68] = "\353";
        charRoman[69] = "\362";
        charRoman[70] = "\360";
        charRoman[71] = "\360";
        charRoman[72] = "\361";
        charRoman[73] = "\346\362";
        charRoman[74] = "\364";
        charRoman[75] = "\364";
        charRoman[76] = "\365";
        charRoman[77] = "\367";
        charRoman[78] = "?";
        charRoman[79] = "?";
        charRoman[80] = "\372";
        charRoman[81] = "?";
        charRoman[82] = "?";
        charRoman[83] = "?";
        charRoman[84] = "?";
        charRoman[85] = "?";
        charRoman[86] = "?";
        charRoman[87] = "?";
        charRoman[88] = "\267\270";
        charRoman[89] = "\271\270";
        charRoman[90] = "\273\270";
        charRoman[91] = "\312\346";
        charRoman[92] = "\307\270";
        charRoman[93] = "\311\270";
        charRoman[94] = "\310\270";
        charRoman[95] = "\330\270";
        charRoman[96] = "\253";
        charRoman[97] = "\253";
        charRoman[98] = "\353";
        charRoman[99] = "\353";
        charRoman[100] = "\320";
        charRoman[101] = "\320\320";
        charRoman[102] = "j";
        charRoman[103] = "v";
        charRoman[104] = "w";
        charRoman[105] = "x";
        charRoman[106] = "y";
        charRoman[107] = "z";
        charRoman[108] = "{";
        charRoman[109] = "|";
        charRoman[110] = "}";
        charRoman[111] = "~";

        // Index is code point minus U+0915, so slot 0 serves U+0915 and slot 36 serves U+0939.
        consonantRoman[0] = "T";
        consonantRoman[1] = "V";
        consonantRoman[2] = "W";
        consonantRoman[3] = "F";
        consonantRoman[4] = "\276\367";
        consonantRoman[5] = "i";
        consonantRoman[6] = "\300\367";
        consonantRoman[7] = "X";
        consonantRoman[8] = "\333";
        consonantRoman[9] = "A";
        consonantRoman[10] = "\305\367";
        consonantRoman[11] = "\306\367";
        consonantRoman[12] = "\307\367";
        consonantRoman[13] = "\311\367";
        consonantRoman[14] = "D";
        consonantRoman[15] = "J";
        consonantRoman[16] = "Y";
        consonantRoman[17] = "\274\367";
        consonantRoman[18] = "^";
        consonantRoman[19] = "_";
        consonantRoman[20] = "_\270";
        consonantRoman[21] = "`";
        consonantRoman[22] = "a";
        consonantRoman[23] = "b";
        consonantRoman[24] = "e";
        consonantRoman[25] = "f";
        consonantRoman[26] = "\304";
        consonantRoman[27] = "\374";
        consonantRoman[28] = ":";
        consonantRoman[29] = "\313";
        consonantRoman[30] = "\373";
        consonantRoman[31] = "\373\270";
        consonantRoman[32] = "\303";
        consonantRoman[33] = "\340";
        consonantRoman[34] = "c";
        consonantRoman[35] = "S";
        consonantRoman[36] = "\261";

        conjunctRoman[0] = "\305\376";
        conjunctRoman[1] = "\306\376";
        conjunctRoman[2] = "\307\376";
        conjunctRoman[3] = "\311\376";
        conjunctRoman[4] = "L";
        conjunctRoman[5] = "M";
        conjunctRoman[6] = "@";
        conjunctRoman[7] = "\377g";
        conjunctRoman[8] = "Pg";
        conjunctRoman[9] = "Kg";
        conjunctRoman[10] = "\377";
        conjunctRoman[11] = "P";
        conjunctRoman[12] = "\375";
        conjunctRoman[13] = "l";
        conjunctRoman[14] = "d";
        conjunctRoman[15] = "\272";
        conjunctRoman[16] = "N";
        conjunctRoman[17] = "Eg";
        conjunctRoman[18] = "\375";
        conjunctRoman[19] = "\354";
        conjunctRoman[20] = ":";
        conjunctRoman[21] = "T\270";
        conjunctRoman[22] = "X\270";
        conjunctRoman[23] = "T\270";
        conjunctRoman[24] = "X\270";
        conjunctRoman[25] = "V\270";
        conjunctRoman[26] = "V\270";
        conjunctRoman[27] = "\275";

        conjunctDevanagari[0] = "\u091F\u094D\u0930";
        conjunctDevanagari[1] = "\u0920\u094D\u0930";
        conjunctDevanagari[2] = "\u0921\u094D\u0930";
        conjunctDevanagari[3] = "\u0922\u094D\u0930";
        conjunctDevanagari[4] = "\u0930\u0941";
        conjunctDevanagari[5] = "\u0930\u0942";
        conjunctDevanagari[6] = "\u0924\u094D\u0930";
        conjunctDevanagari[7] = "\u0915\u094D\u0937";
        conjunctDevanagari[8] = "\u091C\u094D\u091E";
        conjunctDevanagari[9] = "\u0924\u094d\u0924";
        conjunctDevanagari[10] = "\u0915\u094D\u0937\u094D";
        conjunctDevanagari[11] = "\u091C\u094D\u091E\u094D";
        conjunctDevanagari[12] = "\u094d\u0930";
        conjunctDevanagari[13] = "\u0926\u094D\u092F";
        conjunctDevanagari[14] = "\u0938\u094d\u0930";
        conjunctDevanagari[15] = "\u0916\u094D\u0930";
        conjunctDevanagari[16] = "\u0939\u0943";
        conjunctDevanagari[17] = "\u0936\u094d\u0930";
        // Same key as index 12, and the search stops at the first match, so this slot is never the
        // one returned.
        conjunctDevanagari[18] = "\u094d\u0930";
        conjunctDevanagari[19] = "\u0940\u0902";
        // The trailing U+200D is part of the key, so this entry matches only if the string passed
        // in still contains the zero width joiner; romanize on its own turns that joiner into "".
        conjunctDevanagari[20] = "\u0930\u094D\u200D";

        // Entries 21 and 23 give the same glyphs, as do 22 and 24, and 25 and 26, so a consonant
        // with nukta comes out the same whether written as the precomposed code point or as base
        // plus U+093C.
        conjunctDevanagari[21] = "\u0915\u093C\u094D";
        conjunctDevanagari[22] = "\u091c\u093C\u094D";
        conjunctDevanagari[23] = "\u0958\u094D";
        conjunctDevanagari[24] = "\u095B\u094D";
        conjunctDevanagari[25] = "\u0959\u094D";
        conjunctDevanagari[26] = "\u0916\u093C\u094D";

        conjunctDevanagari[27] = "\u0926\u094D\u0935";
    }

	public static boolean isConsonant(char ch)
	{
		// Two ranges are accepted: U+0915..U+0939, and the nukta consonants U+0958..U+095F. Only
		// the first has rows in consonantRoman.
		return ((ch >= 0x915) && (ch <= 0x939)) || ((ch >= 0x958) && (ch <= 0x95F));
	}

	public static boolean isAnusvaraOrVisarga(char ch)
	{
		// These three code points also lie inside isVowel's range, so any char accepted here is
		// accepted by isVowel too.
		return ((ch == 0x901) || (ch == 0x902) || (ch == 0x903));
	}

	public static boolean isVowel(char ch)
	{
		// Ends at U+0914. Code points from U+093E onward are not counted here, but those up to
		// U+094D fall inside isVowelSign's range.
		return ((ch >= 0x901) && (ch <= 0x914));
	}

	public static boolean isVowelSign(char ch)
	{
		// Inclusive range of 18 code points from the nukta U+093C to the virama U+094D, so the
		// vowel signs between them pass too.
		return ((ch >= 0x93C) && (ch <= 0x94D));
	}

	public static String romanize(char ch)
	{
		// zero width joiner and non-joiner produce no glyph
		if (ch == 0x200D || ch == 0x200C)
			return "";

		// Offset into the block: U+0905 gives 5, and any char below U+0900 gives a negative index
		// that the next check rejects.
		int index = ch - 0x900;

		if (index < 112 && index >= 0)
			return charRoman[index];

		// A space, not "?", is returned for anything outside U+0900..U+096F, such as Latin letters
		// or digits.
		return " ";
	}

	public final String romanizeConsonant(char ch)
	{
		 // U+0915 gives 0x915 - 0x900 - 21 = 0, because 0x15 is 21.
		 if (ch >= 0x915 && ch <= 0x939)
			 return consonantRoman[ch - 0x900 - 21];

		// Any other char, such as those from U+0958 that isConsonant also accepts, gets its
		// single-char string from romanize with a fixed glyph string appended.
		return romanize(ch) + "\367";
	}

	public static String romanizeConjunct(String s)
	{
		// The static tables must already be filled by the constructor, and s must not be null
		// because s.equals is called on it.
		int length = conjunctRoman.length;

		// Exact whole-string comparison with the first match winning: a string with a trailing
		// U+094D matches index 10, not index 7, even though index 7 is its prefix.
		for (int i = 0; i < length; i++)
			if (s.equals(conjunctDevanagari[i]))
				return conjunctRoman[i];

		return "?";
	}
}
