/*
 * Checks how text reaches the screen: Hindi strings go through the font's converter into
 * glyph-code strings, which are compared against romanized characters and conjuncts, while ASCII
 * maps to English glyph codes. The font and converter are static, set once after the phone starts,
 * and the converter is the font instance's own translator. Two helpers render into an offscreen
 * image filled black, draw in white, and scan for lit pixels to check drawn width or vertical
 * placement.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: text goes through DevanagariConverter into the glyph codes BitmapFont draws. */
public class TextTest {

    static BitmapFont font;
    static DevanagariConverter converter;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        font = BitmapFont.getInstance();
        converter = font.translator;
    }

    /**
     * Shorthand for the romanized form of one character, so expected strings can be built from the
     * same transliteration the converter is compared against.
     */
    static String r(char c) {
        return DevanagariTransliterator.romanize(c);
    }

    /** Columns in which the string, drawn in white on black, left a pixel. */
    static int drawnColumns(String text) {
        Image image = Image.createImage(240, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 20);
        g.setColor(0xffffff);
        font.drawString(g, text, 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] pixels = new int[240 * 20];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 20);
        // Holds the highest column with a lit pixel. Because each row is 240 pixels wide, i % 240
        // gives the column. The result counts columns up to it: a rightmost lit pixel in column 38
        // returns 39, and an empty drawing returns 0.
        int last = -1;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xffffff) != 0) {
                last = Math.max(last, i % 240);
            }
        }
        return last + 1;
    }

    @Test
    public void englishAndHindiAreDrawnAtTheWidthsTheFontsGive() throws Exception {
        // Hindi glyphs are 7 px boxes, 8 px apart.
        String hindi = converter.convert("स्कोर");
        // For five glyph codes the width is 40. The last glyph's 7 px box ends in column 38, so
        // drawnColumns gives 39, one less than the width.
        assertEquals(font.stringWidth("स्कोर"), hindi.length() * 8);
        assertEquals(hindi.length() * 8 - 1, drawnColumns("स्कोर"));
        int width = 0;
        for (char c : "Score".toCharArray()) {
            // Offsets are indexed from code 32. Each glyph's width is the difference of
            // neighbouring offsets, plus one column.
            width += font.englishFont.offsets[c - 31] - font.englishFont.offsets[c - 32] + 1;
        }
        assertEquals(width, font.stringWidth("Score"));
        int drawn = drawnColumns("Score");
        // Allows up to four fewer lit columns than the width, since the last glyph's rightmost
        // columns may be blank.
        assertTrue("readable glyphs fill the width: " + drawn, drawn > width - 5 && drawn <= width);
    }

    @Test
    public void asciiGoesToTheEnglishFontAndSpacesToTheHindiOne() {
        assertEquals("\uFFD1\uFFB5 \uFFEF", converter.convert("Ok 1"));
        assertEquals("a space is the Hindi font's 4 px blank", font.stringWidth("O") + 4, font.stringWidth("O "));
    }

    @Test
    public void theShortIMatraMovesBeforeItsWholeCluster() {
        assertEquals(r('ि') + r('क'), converter.convert("कि"));
        assertEquals(r('ि') + DevanagariConverter.charTable.romanizeConsonant('न') + r('द'), converter.convert("न्दि"));
        assertEquals("a nukta stays with its consonant", r('ि') + r('ड') + r('\u093C'), converter.convert("ड\u093Cि"));
    }

    @Test
    public void rephAndRakar() {
        assertEquals(r('ध') + r('म') + "ü", converter.convert("धर्म"));
        assertEquals(r('प') + "ý", converter.convert("प्र"));
    }

    @Test
    public void aVowelSignWithoutConsonantGetsTheBaseGlyph() {
        assertEquals("B" + r('ा'), converter.convert("ा"));
        assertEquals(r('ि') + "B", converter.convert("ि"));
        assertEquals("B" + r('ं'), converter.convert("ं"));
        assertEquals("not after a vowel", r('आ') + r('ं'), converter.convert("आं"));
    }

    @Test
    public void theLongestConjunctInTheTableWins() {
        assertEquals(DevanagariTransliterator.romanizeConjunct("क्ष"), converter.convert("क्ष"));
        assertEquals(DevanagariTransliterator.romanizeConjunct("क्ष्") + r('म'), converter.convert("क्ष्म"));
        assertEquals("ja with a separate nukta matches as za", converter.convert("\u095B\u094Dक"), converter.convert("ज\u093C\u094Dक"));
    }

    @Test
    public void aBottomAnchorEndsTheTextAboveY() {
        Image image = Image.createImage(240, 40);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 40);
        g.setColor(0xffffff);
        font.drawAligned(g, "A", 120, 20, Graphics.HCENTER | Graphics.BOTTOM);
        int[] pixels = new int[240 * 40];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 40);
        int last = -1;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xffffff) != 0) {
                // Scanning in row order leaves the row of the lowest lit pixel, which must lie
                // above y = 20.
                last = i / 240;
            }
        }
        assertTrue("drawn at all", last >= 0);
        assertTrue("last row " + last, last < 20);
    }
}
