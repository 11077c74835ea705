package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Loading this interface runs initialize() once through the constant below.
 */
public interface CanvasScreen 
{
	boolean INITIALIZED = initialize();

	// Prepares the shared text drawer when this interface is first loaded
	static boolean initialize()
	{
		TextDrawer.getTextRenderer();
		return true;
	}

	void paint(Graphics g);
	void handleKey(int key);
	void stop();
	void start();
}
