/*
 * Draws strings through one shared BitmapFont onto a Graphics kept by setGraphics, which must be
 * called before either draw method, because both pass the stored value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextDrawer {
    private static BitmapFont textRenderer = BitmapFont.getInstance();
    private static Graphics graphics;

    // Get the text renderer
    public static BitmapFont getTextRenderer() {
        // Fetches the renderer again if the static initializer got null.
        if(TextDrawer.textRenderer == null) {
            TextDrawer.textRenderer = BitmapFont.getInstance();
        }

        return TextDrawer.textRenderer;
    }

    // Set the graphics
    public static void setGraphics(Graphics gfx) {
        TextDrawer.graphics = gfx;
    }

    // Draw a text
    public static void drawText(String text, int x, int y, int align) {
        TextDrawer.getTextRenderer().drawAligned(TextDrawer.graphics, text, x, y, align);
    }

    // Draw a text
    public static void drawTextWithFlag(String text, int x, int y, int align, boolean bold) {
        // The flag goes to setBold on the shared renderer before drawing; drawText never sets it
        // itself.
        TextDrawer.getTextRenderer().setBold(bold);
        TextDrawer.getTextRenderer().drawAligned(TextDrawer.graphics, text, x, y, align);
    }
}
