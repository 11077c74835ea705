package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Points the shared TextDrawer at the given Graphics before each draw.
 */
public final class TextRenderer
{
  public static void drawString(Graphics g, String str, int x, int y, int margin, boolean renderNbsp)
  {
    TextDrawer.setGraphics(g);
    TextDrawer.drawTextWithFlag(str, x, y, margin, renderNbsp);
  }

  public static void drawString(Graphics g, String str, int x, int y, int margin)
  {
    TextDrawer.setGraphics(g);
    TextDrawer.drawText(str, x, y, margin);
  }
}
