package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Layout values shared by the SMS screens (SmsMenu, MessageScreen) and AnimatedBanner. Screen size
 * is the main canvas's, as SoftKeyBar reads it; the header and footer bands start at the main
 * screen's heights and SmsMenu resizes them to the banner when there is one.
 */
public final class Ui {
    public static int screenWidth = SoftKeyBar.screenWidth;
    public static int screenHeight = SoftKeyBar.screenHeight;
    // AnimatedBanner.initialize replaces it; until then the shared font is used.
    public static BitmapFont font = FontLoader.getRenderer();
    // Row height, set from the font when SmsMenu is built.
    public static int fontHeight;
    public static int headerHeight = GSMIDlet.HEADER_HEIGHT;
    public static int footerHeight = GSMIDlet.FOOTER_HEIGHT;
    public static String leftLabel = "";
    public static String rightLabel = "";
    public static String title;
    public static int highlightColor = 0x6b1400;
    public static Image logo;
    // The banner's clip size and images.
    public static int clipWidth;
    public static int clipHeight;
    public static Image blinkImage;
    public static Image spareImage;

    static {
        try {
            logo = Image.createImage("/SMSSeva.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
