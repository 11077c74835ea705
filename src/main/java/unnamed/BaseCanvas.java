package unnamed;

import com.nokia.mid.ui.FullCanvas;
import com.drareto.wkd.GSMIDlet;

import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas extends FullCanvas implements Runnable
{
	public CanvasScreen currentScreen;

	public BaseCanvas()
	{
		setFullScreenMode( true);
		
	}

	public abstract void renderContent(Graphics g);

	public abstract void handleKey(int keyCode);

	/**
	 * Nothing is drawn once the app is flagged to exit. An active currentScreen takes precedence
	 * over this canvas's own renderContent.
	 */
	public final void paint(Graphics g)
	{
        if(GSMIDlet.isExitApp){
            return;
        }
		try
		{
			if (currentScreen != null)
			{
				currentScreen.paint(g);
				g.setColor(0);
			}
			else
				renderContent(g);
			SoftKeyBar.draw(g);
		}
		catch (Exception e) {}
		finally {
			System.gc(); 
			Runtime.getRuntime().gc();
		}
	}

	public final void keyPressed(int keyCode)
	{
		try
		{
			// Key code -11 is swallowed without reaching any screen, but the finally block still
			// runs.
			if (keyCode == -11)
			{
				return;
			}
			if (currentScreen != null)
				currentScreen.handleKey(keyCode);
			else
				handleKey(keyCode);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		} finally {
			// A repaint is requested after every key press, including ignored keys and ones
			// whose handler threw.
			if(GSMIDlet.instance.repaintHook != null) {
				GSMIDlet.instance.repaintHook.requestRepaint();
			}
		}
	}

	public final void showMenu()
	{
		MainCanvas.setState(MainCanvas.STATE_SPLASH);
		GSMIDlet.switchDisplay(MainCanvas.instance);
		SoundPlayer.instance.play((byte) 0);
		// The display has just been switched, so both calls only flush paints already queued for
		// this canvas.
		serviceRepaints();
		serviceRepaints();
	}

	public void run()
	{
	}

	public final void clearScreen()
	{
		hideCurrentScreen();
		currentScreen = null;
	}

	private void hideCurrentScreen()
	{
		if (currentScreen != null)
		{
			currentScreen.stop();
		}
	}

	/**
	 * The outgoing screen gets stop() before the new one gets start(). screen must not be null.
	 */
	public final void setScreen(CanvasScreen screen)
	{
		hideCurrentScreen();
		currentScreen = screen;
		currentScreen.start();
	}

	/**
	 * Restarts the current screen whenever the canvas becomes visible again, so start can run
	 * more than once per screen.
	 */
	public void showNotify()
	{
		if (currentScreen != null)
			currentScreen.start();
	}

	public void hideNotify()
	{
		hideCurrentScreen();
	}

	public void sizeChanged(int w, int h)
	{
	}

	public void keyRepeated(int keyCode)
	{
	}
}
