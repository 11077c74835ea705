package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown inside the main canvas (switchDisplay hands every CanvasScreen to it); screens that
 * keep nothing running need no start or stop of their own.
 */
public interface Screen extends CanvasScreen
{
    /**
     * Initializing the interface runs init(), so the font is loaded before ready can be read.
     */
    public static final boolean ready = init();

    void paint(Graphics g);

    void handleKey(int virtualKeyCode);

    default void stop()
    {
    }

    default void start()
    {
    }

    static boolean init()
    {
        FontLoader.getRenderer();
        return true;
    }
}
