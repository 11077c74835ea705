/*
 * Holds one shared BitmapFont and a Graphics target, and draws text by passing both to the
 * renderer's drawString.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FontLoader {

    private static BitmapFont renderer = BitmapFont.getInstance();
    private static Graphics graphics;

    public static BitmapFont getRenderer() {
        if (renderer == null) {
            renderer = BitmapFont.getInstance();
        }
        return renderer;
    }

    public static void setGraphics(final Graphics g) {
        graphics = g;
    }

    /**
     * Call setGraphics with the current paint context first; until then graphics is null.
     */
    public static void drawText(final String text, final int x, final int y, final int anchor) {
        getRenderer().drawString(graphics, text, x, y, anchor);
    }

}
