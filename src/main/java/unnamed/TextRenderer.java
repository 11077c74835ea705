/*
 * Static helpers that hand the Graphics object to TextDrawer and then draw the string, with or
 * without the bold flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{
  public static void drawString(Graphics g, String str, int x, int y, int anchor, boolean bold)
  {
    TextDrawer.setGraphics(g);
    TextDrawer.drawTextWithFlag(str, x, y, anchor, bold);
  }

  public static void drawString(Graphics g, String str, int x, int y, int anchor)
  {
    TextDrawer.setGraphics(g);
    TextDrawer.drawText(str, x, y, anchor);
  }
}
