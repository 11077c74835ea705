/*
 * Runs the game as a MIDlet and decides which screen is shown. The first startApp reads descriptor
 * properties, builds the string tables, creates GameState and loads its settings, then builds the
 * main canvas, a repaint hook over it, and the menu. A later startApp, after pauseApp, only
 * unpauses the game screen. switchDisplay shows the main canvas directly, places a CanvasScreen
 * inside it, or shows any other Displayable as it is, then repaints and asks for garbage
 * collection. Other code reaches the MIDlet only through the static instance and MIDLET_DISPLAY
 * fields, so the constructor and startApp must run first.
 */
package com.drareto.wkd;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseCanvas;
import unnamed.CanvasScreen;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.LocaleStrings;
import unnamed.MainCanvas;
import unnamed.RepaintHook;
import unnamed.SoundPlayer;
import unnamed.StringTable;

public class GSMIDlet extends MIDlet {

	public static GSMIDlet instance = null;
	public static Display MIDLET_DISPLAY = null;
	/**
	 * True between pauseApp and the next startApp, which uses it to tell a resume from the first
	 * start.
	 */
	public boolean isPaused = false;

	public static String APP_VERSION = "";
	public static String ABOUT_FOOTER = "";

	private static LocaleStrings langTable;
	private static StringTable englishTable;

	public static String SEL_LANGUAGE = "HI";

	public static int HEADER_HEIGHT = 27;
	public static int FOOTER_HEIGHT = 22;
	public RepaintHook repaintHook = null;

	public static int LevelOpen =1;

	// Billing mode 1: the first access goes to the main menu, later ones ask the billing server.
	public static final int billing = 1;
	public static String url = "";
	public static String serviceId = "";

	public static  boolean isExitApp;

	/**
	 * Publishes this object in instance before anything else, since static code such as
	 * switchDisplay reaches the MIDlet only through that field.
	 */
	public GSMIDlet() {
		instance = this;
		new SoundPlayer();
		gameCanvas = new GameScreen();
	}

	public void startApp() {

		isExitApp = false;

		MIDLET_DISPLAY = Display.getDisplay(this);

		if (!isPaused) {
			try {
				// A missing About_Footer comes back null, so the replace below throws and the
				// catch sets a fallback version and footer, while url and serviceId keep what was
				// read.
				APP_VERSION = getAppProperty("MIDlet-Version");
				url = getAppProperty("Billing_URL");
				serviceId = getAppProperty("Service_ID");
				ABOUT_FOOTER = getAppProperty("About_Footer");
				// Turning '|' into newlines lets one descriptor line carry a multi-line footer.
				ABOUT_FOOTER = ABOUT_FOOTER.replace('|', '\n');
			} catch (Exception e) {
				APP_VERSION = "1.0";
				ABOUT_FOOTER = "mobile@studio.example\n" + "www.studio.example\n"
						+ "Copyright (c) Studio Games Ltd";
			}
			
			// Runs before GameState and MainCanvas are created, so the string tables already
			// exist.
			initResources();
			
			new GameState();
			GameState.instance.loadGeneralSettings();
			GameState.instance.loadGameSettings();

			final MainCanvas mainScreen = new MainCanvas();
			System.out.println("asdasda ");

			// repaintHook must be set before any repaint request; switchDisplay and OscillatorTask
			// call it without a null check.
			repaintHook = new RepaintHook() {
				private BaseCanvas canvas = mainScreen;

				public final void requestRepaint() {
					this.canvas.repaint();
				}
			};

			mainScreen.showMenu();

		} else {
			if (gameCanvas != null)
				gameCanvas.paused = false;
		}
		isPaused = false;
	}

	public void startGame() {
		MIDLET_DISPLAY.setCurrent(gameCanvas);
		gameCanvas.resume();
		// Every call starts another thread on the same GameScreen.
		new Thread(gameCanvas).start();
	}

	private static void initResources() {

		// Any failure is dropped, which can leave a table null for getResource and getLangID.
		try {
			englishTable = new StringTable();
			langTable = new LocaleStrings();
		} catch (Exception ex) {
		}

	}

	public static Hashtable getResource(String langCode) {

		// Every code other than "EN" gets the LocaleStrings table.
		if (langCode.equals("EN"))
			return englishTable;
		return langTable;

		
	}

	public void pauseApp() {

		isPaused = true;
		if (gameCanvas != null)
			gameCanvas.paused = true;
	}

	public GameScreen gameCanvas;

	public void destroyApp(boolean c) {

	}

	public static final void switchDisplay(Object dis) {
		if (dis != null)
			if (dis == MainCanvas.instance) {

				MainCanvas.instance.clearScreen();
				if (MIDLET_DISPLAY.getCurrent() != MainCanvas.instance) {
					MIDLET_DISPLAY.setCurrent((Displayable) dis);
				}
			} else if (dis instanceof CanvasScreen) {
				// Screens of this kind are shown inside the main screen.
				MainCanvas.instance.setScreen((CanvasScreen) dis);
				if (MIDLET_DISPLAY.getCurrent() != MainCanvas.instance)
					MIDLET_DISPLAY.setCurrent(MainCanvas.instance);
			} else
				MIDLET_DISPLAY.setCurrent((Displayable) dis);
		// This runs even when dis is null, so switchDisplay(null) only repaints and collects
		// garbage.
		instance.repaintHook.requestRepaint();

		System.gc();
		Runtime.getRuntime().gc();

	}

	public void exitApp() {

		isExitApp = true;
		// Sound is stopped and released before its singleton is cleared, and notifyDestroyed is
		// the MIDlet's last call.
		if(SoundPlayer.instance!=null)
		{
			SoundPlayer.instance.stop();
			SoundPlayer.instance.release();
		}
		gameCanvas = null;
		SoundPlayer.instance = null;
		MainCanvas.instance = null;
		System.gc();
		destroyApp(true);
		notifyDestroyed();
	}

	public void log_out() {

	}

	public String getLangID() {
		return (String) langTable.get("LangID");
	}

}
