package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown inside the main canvas (switchDisplay hands every GameScreen2 to it); screens that
 * keep nothing running need no update or start2 of their own.
 */
public interface Screen extends GameScreen2
{
    /**
     * Initializing the interface runs init(), so the font is loaded before ready can be read.
     */
    public static final boolean ready = init();

    void paint(Graphics g);

    void handleKey(int virtualKeyCode);

    default void update()
    {
    }

    default void start2()
    {
    }

    static boolean init()
    {
        FontLoader.getRenderer();
        return true;
    }
}
