/*
 * Shows a titled block of word-wrapped, scrollable text, with the soft-key image at the bottom, on
 * one shared screen. show sets the static title, parent and bottom limit, makes sure the single
 * instance exists, wraps the body into lines with setText and switches the display to it. paint
 * draws rows from scrollIndex down to bottomLimit, where two marker strings draw an image or a
 * rule instead of text. handleKey scrolls the text or hands keys back to the parent screen. Most
 * state is static, so each show replaces what the previous one set.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen implements Screen {
    private static String title;
    public static TextScreen instance;
    private Vector lines;
    /**
     * Index of the first line drawn; handleKey keeps it between 0 and maxScroll().
     */
    public static int scrollIndex;
    public static Screen parent;
    public static int contentTop;
    public static int drawY;
    /**
     * Reading SoftKeyBar here runs SoftKeyBar's static block when TextScreen is initialised.
     */
    public static int bottomLimit = SoftKeyBar.screenHeight;
    public BitmapFont font;
    private Image image;

    public TextScreen() {
        instance = this;
        title = null;
        font = FontLoader.getRenderer();
    }

    /**
     * Resets scrolling but keeps the existing instance and its lines.
     */
    public static void initScreen(){
        if(instance==null){
            instance = new TextScreen();
        }
        scrollIndex = 0;
    }

    public static void setBottomLimit(int bottomLimit_){
        bottomLimit = bottomLimit_;
    }

    /**
     * A null image is ignored, so the previous image stays.
     */
    public final void setImage(Image image){
        if (image != null) {
            this.image = image;
        }
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new TextScreen();
        }
    }

    private static void showScreen(String title_, String bodyText, short offset, Screen parentScreen) {
        try {
            TextScreen.title = title_;
            TextScreen.scrollIndex = 0;
            TextScreen.parent = parentScreen;
            // Leaves room for the footer and overrides any earlier setBottomLimit.
            TextScreen.bottomLimit = SoftKeyBar.screenHeight - GSMIDlet.FOOTER_HEIGHT;
            TextScreen.initScreen();
            TextScreen.title = title_;
            // Wraps to 15 px less than the screen width.
            TextScreen.instance.setText(bodyText, FontLoader.getRenderer(),
                    SoftKeyBar.screenWidth - 15, SoftKeyBar.screenHeight - 40);
            GSMIDlet.switchDisplay(TextScreen.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(String title, String bodyText, Screen parentScreen) {
        TextScreen.showScreen(title, bodyText, (short) -1, parentScreen);
    }

    public final void paint(Graphics g) {
        try {
            if (Billing.instance != null) {
                g.drawImage(MainCanvas.instance.innerBackground, 0, 0, 20);
            }
            g.setColor(268435455);
            if (title != null) {
                TextRenderer.drawString(g, title,
                        (SoftKeyBar.screenWidth - FontLoader.getRenderer().stringWidth(title)) / 2, 10, 6);
            }
            // The body starts at contentTop, or 20 px lower when a title is drawn.
            drawY = contentTop;
            if (title != null) {
                drawY += 20;
            }
            Vector localLines = lines;
            int localScroll = scrollIndex;
            if (localLines == null) {
                return;
            }
            // A line is drawn only while a full font row still fits above bottomLimit.
            while (localScroll < localLines.size()
                    && drawY <= bottomLimit - FontLoader.getRenderer().getFontHeight() - 1) {
                try {
                    g.setColor(16777215);
                    // A line containing <myimg> draws the image centred (anchor 17 is
                    // HCENTER|TOP). Together with the loop's own step of fontHeight - 1, the next
                    // line starts image height + 2 px lower.
                    if (((String) localLines.elementAt(localScroll)).indexOf("<myimg>") >= 0 && image != null) {
                        g.drawImage(image, SoftKeyBar.centerX, drawY, 17);
                        drawY += image.getHeight() - font.getFontHeight() + 3;
                    } else if (((String) localLines.elementAt(localScroll)).indexOf("<linebrk>") >= 0) {
                        g.setColor(16777215);
                        g.fillRect(0, drawY + FontLoader.getRenderer().getFontHeight() / 2 - 2,
                                SoftKeyBar.screenWidth, 2);
                        g.setColor(0, 0, 0);
                    } else {
                        TextRenderer.drawString(g, (String) localLines.elementAt(localScroll), 3, drawY, 0);
                    }
                } catch (Exception e) {
                }
                localScroll++;
                drawY += FontLoader.getRenderer().getFontHeight() - 1;
            }

            // Draws the bar only when there are more lines than rows, which also keeps maxScroll()
            // above 0 for drawScrollBar's division.
            if (hasOverflow()) {
                drawScrollBar(g, contentTop, SoftKeyBar.screenWidth, bottomLimit, 3);
            }
            g.drawImage(MainCanvas.instance.softKey, 0,
                    SoftKeyBar.screenHeight - MainCanvas.instance.softKey.getHeight(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            // Either key returns to the parent, forwards the key to it and drops this screen's
            // lines, parent and image; with no parent set, nothing happens.
            case -7:
            case -5:
                if (parent != null) {
                    GSMIDlet.switchDisplay(parent);
                    parent.handleKey(keyCode);
                    lines = null;
                    parent = null;
                    image = null;
                }
                break;
            // Forwards the key but stays on this screen; if a left label is set, the text and
            // title are cleared.
            case -6:
                if (parent != null) {
                    parent.handleKey(keyCode);
                }
                if (!SoftKeyBar.leftText.equals("")) {
                    lines = null;
                    title = "";
                }
                break;
            // Scrolls one line down, never past maxScroll().
            case -2:
                scrollIndex++;
                if (scrollIndex > maxScroll()) {
                    scrollIndex = maxScroll();
                    return;
                }
                return;
            // Scrolls one line up, never below 0.
            case -1:
                scrollIndex--;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
                break;
        }
    }

    public final void setText(String str, BitmapFont bitmapFont, int maxWidth, int height){
        // Always starts a fresh Vector, replacing the previous lines.
        this.lines = new Vector();
        wrapLines(str, bitmapFont, maxWidth);
    }

    // Splits the text into lines no wider than maxWidth, breaking at spaces and newlines.
    private void wrapLines(String text, BitmapFont font, int maxWidth) {
        lines.removeAllElements();
        int pos = 0;

        while (pos < text.length()) {
            int lineEnd = pos;
            int breakPos = pos;

            // Finds the end of the first word of the line.
            while (pos < text.length() && !isSeparator(text.charAt(pos))) {
                pos++;
            }

            int lineWidth = font.stringWidth(text.substring(lineEnd, pos));

            // A single word wider than maxWidth is cut one char at a time until it fits; the rest
            // of the word starts the next line.
            if (lineWidth > maxWidth) {
                do {
                    pos--;
                    lineWidth -= font.charWidth(text.charAt(pos));
                } while (lineWidth > maxWidth);
                breakPos = pos;
            } else {
                boolean lineComplete = false;

                do {
                    int wordStart = pos;
                    // Skips the spaces after the current word; wordStart marks where they began.
                    while (pos < text.length() && text.charAt(pos) == ' ') {
                        pos++;
                    }

                    // At the end of the text, the trailing spaces are left out of the line.
                    if (pos == text.length()) {
                        breakPos = wordStart;
                        lineComplete = true;
                    } else {
                        switch (text.charAt(pos)) {
                            default:
                                if (font.stringWidth(text.substring(lineEnd, pos)) > maxWidth) {
                                    breakPos = wordStart;
                                    lineComplete = true;
                                }
                                break;
                            // A newline ends the line before its spaces and is consumed, so
                            // consecutive newlines give empty lines.
                            case '\n':
                                breakPos = wordStart;
                                pos++;
                                lineComplete = true;
                                break;
                        }
                    }

                    // Extends the line to the end of the next word. If it would then be too wide,
                    // the line ends after the spaces and pos goes back, so the next line starts at
                    // that word.
                    if (!lineComplete) {
                        int nextSepPos = pos;
                        do {
                            pos++;
                        } while (pos < text.length() && !isSeparator(text.charAt(pos)));

                        if (font.stringWidth(text.substring(lineEnd, pos)) > maxWidth) {
                            breakPos = nextSepPos;
                            pos = nextSepPos;
                            lineComplete = true;
                        }
                    }
                } while (!lineComplete);
            }

            lines.addElement(text.substring(lineEnd, breakPos));
        }
    }

    private static boolean isSeparator(char c) {
        return (c == ' ' || c == '\n');
    }

    /**
     * The thumb height scales the track (the range minus one font height) by visible rows over
     * total lines, and its top follows scrollIndex over maxScroll(). For a range of 0..200, a 20
     * px font and 25 lines, the thumb is 180 * 10 / 25 = 72 px and the scrollable track is 200 - 2
     * - 72 = 126. At scrollIndex 15 of 15 the top is 127, so the thumb ends at 199.
     */
    private void drawScrollBar(Graphics g, int yStart, int xEnd, int yEnd, int barWidth) {
        g.setColor(10066329);
        g.fillRect(xEnd - barWidth, yStart, barWidth, yEnd - yStart);

        int trackHeight = yEnd - yStart - FontLoader.getRenderer().getFontHeight();
        int visibleRows = (yEnd - yStart) / FontLoader.getRenderer().getFontHeight();
        int thumbHeight = trackHeight * visibleRows / lines.size();
        int scrollableTrack = yEnd - 2 - thumbHeight - yStart;
        int thumbY = 0;

        try {
            // When maxScroll() is 0 the division throws, and the catch leaves thumbY at 0.
            thumbY = (scrollableTrack * scrollIndex / maxScroll()) + 1 + yStart;
        } catch (Exception e) {
        }

        g.setColor(268435455);
        g.fillRect(xEnd - barWidth, thumbY, barWidth, thumbHeight);
    }

    /**
     * Counts the lines beyond those that fit between contentTop and bottomLimit: 25 lines with 10
     * rows gives 15, and fewer lines than rows gives 0.
     */
    private int maxScroll() {
        int visibleRows = (bottomLimit - contentTop) / FontLoader.getRenderer().getFontHeight();
        int extra = lines.size() - visibleRows;
        if (extra < 0) {
            return 0;
        }
        return extra;
    }

    private boolean hasOverflow() {
        int visibleHeight = bottomLimit - contentTop;
        int visibleRows = visibleHeight / FontLoader.getRenderer().getFontHeight();
        return visibleRows < lines.size();
    }
}
