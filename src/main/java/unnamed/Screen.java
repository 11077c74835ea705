package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen
{
    /**
     * Initializing the interface runs init(), so the font is loaded before ready can be read.
     */
    public static final boolean ready = init();

    void paint(Graphics g);

    void handleKey(int virtualKeyCode);

    static boolean init()
    {
        FontLoader.getFont();
        return true;
    }
}
