/*
 * Draws the two soft-key labels at the bottom corners of the screen. It keeps the label keys, the
 * highlight flag and the screen geometry as static state that other screens read and set.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import javax.microedition.lcdui.Graphics;

public final class SoftKeyBar
{
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY ;
    public static String leftText = "";
    public static String rightText = "";
    public static boolean highlighted;

    static {
        SoftKeyBar.screenHeight = MainCanvas.instance.getHeight();
        SoftKeyBar.screenWidth = MainCanvas.instance.getWidth();
        centerX = SoftKeyBar.screenWidth / 2;
        centerY = SoftKeyBar.screenHeight / 2;
    }

    public static void draw(Graphics g) {
        int savedColor = g.getColor();

        if (highlighted) {
            g.setColor(12961221);
        } else {
            g.setColor(0);
        }

        // An empty key means no label. In EN the key text is drawn as it is; any other language
        // looks the key up in that language's resource table.
        if (!leftText.equals("")) {
            if(GSMIDlet.SEL_LANGUAGE.equals("EN")){
            // Anchor values 6 and 10 equal Graphics LEFT|VCENTER and RIGHT|VCENTER, and the y
            // coordinate is the middle of the footer.
            TextRenderer.drawString(g, leftText, 2,
                    screenHeight - GSMIDlet.FOOTER_HEIGHT / 2, 6);
            }else
            {
            TextRenderer.drawString(g, (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(leftText), 2,
                    screenHeight - GSMIDlet.FOOTER_HEIGHT / 2, 6);
            }
        }

        if (!rightText.equals("")) {
            if(GSMIDlet.SEL_LANGUAGE.equals("EN")){
            TextRenderer.drawString(g, rightText, screenWidth - 2,
                    screenHeight - GSMIDlet.FOOTER_HEIGHT / 2, 10);
            }else
            {
            TextRenderer.drawString(g, (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(rightText), screenWidth - 2,
                    screenHeight - GSMIDlet.FOOTER_HEIGHT / 2, 10);
            }
            }

        // Restores the caller's colour.
        g.setColor(savedColor);
    }


}
