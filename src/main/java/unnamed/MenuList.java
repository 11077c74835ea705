/*
 * Lays out and draws the rows of a MainCanvas menu: one fixed 20-pixel row per item, with the
 * selected row highlighted. In the town menu, rows for levels not yet open are marked with a lock
 * image. MainCanvas swaps items and passes the selection each paint, and drawItems recomputes the
 * top from the current height and item count every time.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import javax.microedition.lcdui.Graphics;

public final class MenuList {

    private final MainCanvas owner;
    public String[] items;
    public int x;
    private int y;
    public int width;
    public int rowHeight;

    public MenuList(MainCanvas owner, String[] items, int x, int w) {
        this.owner = owner;
        this.rowHeight = 20;
        this.items = items;
        this.x = x;
        // The list is lifted by 7 pixels per item, e.g. height 320 with four items gives 106 - 28
        // - 5 = 73.
        this.y = owner.getHeight() / 3 - items.length * 7 - 5;
        this.width = w;
        // A width above 125 is replaced so the row ends 10 pixels from the right edge.
        if (w > 125) {
            this.width = owner.getWidth() - x - 10;
        }
    }

    public final void drawItems(Graphics g, int selectedIndex) {
        int cy = 0;
        y = owner.getHeight() / 3 - items.length * 7 - 5;
        for (int i = 0; i < items.length; i++) {
            if (i == selectedIndex) {
                g.setColor(0xffffff);
                g.fillRect(x - 1, y + cy - 1, width + 2, rowHeight + 2);
                // Rows from index LevelOpen onward are locked; the lock is drawn left of the row's
                // x.
                if (MainCanvas.state == MainCanvas.STATE_START_TOWN_MENU && i > GSMIDlet.LevelOpen - 1) {
                    g.setColor(0x848284);
                    g.drawImage(owner.lockIcon, x - 2 - owner.lockIcon.getWidth(), y + cy - 1, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(0x6b1400);
                }
                g.fillRect(x, y + cy, width, rowHeight);
            }
            g.setColor(0xff964a);

            if (MainCanvas.state == MainCanvas.STATE_START_TOWN_MENU && i > GSMIDlet.LevelOpen - 1) {
                g.drawImage(owner.lockIcon, x - 2 - owner.lockIcon.getWidth(), y + cy - 1, Graphics.TOP | Graphics.LEFT);
            }
            // English labels outside the town menu are indented 7 pixels, and all others 2.
            if (GSMIDlet.SEL_LANGUAGE.equals("EN") && MainCanvas.state != MainCanvas.STATE_START_TOWN_MENU) {
                owner.textRenderer.drawString(g, (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(items[i]), 
                        x + 7, y + cy + 2, 5);
            } else {
                owner.textRenderer.drawString(g, (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(items[i]), 
                        x + 2, y + cy + 2, 5);
            }
            cy += rowHeight;
        }

    }

    /**
     * Returns 0 when items is null, so the wrap-around in handleKey does not dereference it.
     */
    public final int getItemCount() {
        return items != null ? items.length : 0;
    }

}
