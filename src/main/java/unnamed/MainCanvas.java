/*
 * Draws the splash animation, the menu screens and the scrolling text screens of the game's front
 * end, and turns key codes into moves between them. A single static int, state, picks what
 * renderContent paints and which branch handleKey takes. The open and show methods and handleKey
 * change it, and then set menu.items or call refreshMenu so the MenuList shows the matching
 * strings. setState with the splash state starts run on a new thread. That thread steps the sprite
 * every 300 ms and requests repaints until the last frame either moves to the main menu or, when
 * billing is nonzero, creates a Billing. The text screens fill the shared TextScreen with wrapped
 * text before moving into the description or message state.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Menu and text screens driven by the static state; renderContent and handleKey both branch on it.
 */
public final class MainCanvas extends BaseCanvas implements Runnable {


    /**
     * Set by the constructor. setState starts the splash thread on it and showMessage switches the
     * display to it, so a MainCanvas must be built before either is called.
     */
    public static MainCanvas instance;
    /**
     * Holds one of the STATE_ constants (or whatever setState is given); static, so MenuList reads
     * it too when deciding whether to draw lock icons.
     */
    public static int state;
    /**
     * A strip of four equal frames; run sets it to null after the last frame, which stops
     * renderContent from drawing it.
     */
    public Sprite splashSprite;
    /**
     * Heading centred above the text in the description state; each help row sets it from the
     * resource table.
     */
    public String description;
    /**
     * Only the background for the starting language is loaded by the constructor; loadLocaleImages
     * loads the other one when the language changes.
     */
    public Image bgHindi;
    public Image bgEnglish;
    public Image headerHindi;
    public Image headerEnglish;
    public Image innerBackground;
    public Image logo;
    public Image lockIcon;
    public Image softKey;
    public MenuList menu;
    /**
     * These arrays hold lookup keys rather than shown text, since MenuList passes each through
     * GSMIDlet.getResource. Their order matters because handleKey maps selectedIndex to actions by
     * position.
     */
    private String[] mainMenuItems = {"Start Game", "Score", "Help", "Settings"};
    private String[] townItems = {"Webu in Village", "Webu In Town", "Webu In Metro"};
    private String[] helpItems = {"Description", "Instructions", "Disclaimer"};
    private String[] languageItems = {"Hindi", "English"};
    private String[] soundItems = {"Sound ON", "Sound OFF"};
    private String[] exitItems = {"Exit Game", "Resume Game"};
    private String[] settingsItems = {"Language", "Sound"};
    /**
     * Row index highlighted by MenuList; reset to 0 whenever the item list changes so it stays
     * inside the new list.
     */
    private int selectedIndex;
    public BitmapFont textRenderer;
    /**
     * Copied from showMessage's nextLevel argument; decides whether Ok on a message starts the
     * next level or returns to the main menu.
     */
    public boolean fromGameOver;
    /**
     * True only while help was opened through openHelp, so Back returns to the game instead of the
     * main menu; choosing Help from the main menu clears it.
     */
    public boolean helpPending = false;
    public String message;

    public MainCanvas() {
        new Random();
        instance = this;
        new SoftKeyBar();
        textRenderer = FontLoader.getRenderer();
        // Assigned directly, so no splash thread starts here; only setState(STATE_SPLASH) starts
        // one.
        state = STATE_SPLASH;
        TextScreen.ensureInstance();

        try {
            Image splashImg = null;
            // Any value other than "EN" gets the Hindi splash, while the background check below
            // loads Hindi only for exactly "HI", so an unknown code loads the English background.
            if (GSMIDlet.SEL_LANGUAGE.equals("EN")) {
                splashImg = Image.createImage("/splash_english.png");
            } else {
                splashImg = Image.createImage("/splash_hindi.png");
            }

            // The strip holds four frames side by side, e.g. a 400-pixel-wide image gives four
            // 100-pixel frames.
            int frameW = splashImg.getWidth() / 4;
            int frameH = splashImg.getHeight();
            splashSprite = new Sprite(splashImg, frameW, frameH);

            if (GSMIDlet.SEL_LANGUAGE.equals("HI")) {
                bgHindi = Image.createImage("/bg-screen.png");
            } else {
                bgEnglish = Image.createImage("/bg-screen_english.png");
            }

            innerBackground = Image.createImage("/bg-screen_inner.png");
            headerHindi = Image.createImage("/App_Header.png");
            headerEnglish = Image.createImage("/eng_App_Header.png");
            logo = Image.createImage("/drareto.png");
            softKey = Image.createImage("/SoftKey.png");
            lockIcon = Image.createImage("/lock.png");

            // On a 240-wide screen this passes x = 85 and width = 155; MenuList then narrows it to
            // 240 - 85 - 10 = 145 because 155 exceeds 125.
            menu = new MenuList(this, mainMenuItems, getWidth() / 3 + 5, getWidth() * 2 / 3 - 5);
            // The footer height comes from the soft key image; any failed load above jumps to the
            // catch and leaves that and the later image fields null.
            GSMIDlet.FOOTER_HEIGHT = softKey.getHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Copies the current canvas size into SoftKeyBar's static fields with the centre at half of
     * each, e.g. 240x320 gives centre 120,160. It runs at the start of every paint, which is why
     * sizeChanged can stay empty.
     */
    private void updateMetrics() {
        SoftKeyBar.screenHeight = getHeight();
        SoftKeyBar.screenWidth = getWidth();
        SoftKeyBar.centerX = SoftKeyBar.screenWidth / 2;
        SoftKeyBar.centerY = SoftKeyBar.screenHeight / 2;
    }

    // ── paint ────────────────────────────────────────────────────────
    public final void renderContent(Graphics g) {
        // Paints in layers: a solid fill, a background chosen by state, the soft key strip at the
        // bottom, then the state's own content. Any exception is printed and the rest of the frame
        // is skipped.
        try {
            updateMetrics();
            g.setColor(0x094d8b);
            g.fillRect(0, 0, SoftKeyBar.screenWidth, SoftKeyBar.screenHeight);
            g.setClip(0, 0, SoftKeyBar.screenWidth, SoftKeyBar.screenHeight);

            // Splash, description and message skip the full background; the two text states draw
            // innerBackground instead.
            if (state != STATE_SPLASH && state != STATE_DESCRIPTION && state != STATE_MESSAGE_MODE) {
                if (GSMIDlet.SEL_LANGUAGE.equals("EN")) {
                    g.drawImage(bgEnglish, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(bgHindi, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }

            if (state == STATE_DESCRIPTION || state == STATE_MESSAGE_MODE) {
                g.drawImage(innerBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

            if (state == STATE_MESSAGE_MODE) {
                if (GSMIDlet.SEL_LANGUAGE.equals("EN")) {
                    g.drawImage(headerEnglish, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(headerHindi, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }

            // The strip sits flush with the bottom, e.g. a 320-high canvas and a 30-high image
            // give y = 290.
            int footerY = getHeight() - softKey.getHeight();
            g.drawImage(softKey, 0, footerY, Graphics.TOP | Graphics.LEFT);

            switch (state) {
                case STATE_SPLASH:
                    // A local copy, because the splash thread drops the sprite when it ends.
                    Sprite splash = splashSprite;
                    if (splash != null) {
                        g.setColor(0x094d8b);
                        g.fillRect(0, 0, SoftKeyBar.screenWidth, SoftKeyBar.screenHeight);
                        // Centres the current frame, e.g. a 100-wide frame on a 240-wide screen is
                        // drawn at x = 70.
                        int sx = getWidth() / 2 - splash.getWidth() / 2;
                        int sy = SoftKeyBar.screenHeight / 2 - splash.getHeight() / 2;
                        splash.setPosition(sx, sy);
                        splash.paint(g);
                    }
                    break;

                case STATE_MAIN_MENU:
                case STATE_START_TOWN_MENU:
                case STATE_HELP_MENU:
                case STATE_LANGUAGE_SETTING:
                case STATE_SOUND_SETTING:
                case STATE_INGAME_MENU:
                case STATE_SETTINGS_MENU:
                    if (menu != null) {
                        menu.drawItems(g, selectedIndex);
                    }
                    // Labels are set during paint; only the main menu shows Exit, matching the
                    // right soft key branch in handleKey that exits from there.
                    SoftKeyBar.leftText = "Select";
                    if (state == STATE_MAIN_MENU) {
                        SoftKeyBar.rightText = "Exit";
                    } else {
                        SoftKeyBar.rightText = "Back";
                    }
                    // Requested on every repaint of a menu screen while sound is active.
                    if (SoundPlayer.instance.active) {
                        SoundPlayer.instance.play((byte) 3);
                    }
                    break;

                case STATE_DESCRIPTION:
                    if (description != null) {
                        g.setColor(0xff964a);
                        BitmapFont fTitle = FontLoader.getRenderer();
                        // Centres the heading by its measured width in the shared bitmap font.
                        int titleX = (SoftKeyBar.screenWidth - fTitle.stringWidth(description)) / 2;
                        TextRenderer.drawString(g, description, titleX, 10, 6);
                    }
                    // Fixed top of 25 keeps the text under the heading; message mode uses the
                    // header height plus one instead.
                    TextScreen.contentTop = 25;
                    TextScreen.instance.paint(g);
                    SoftKeyBar.leftText = "Ok";
                    SoftKeyBar.rightText = "";
                    // Both text states stop music on each paint.
                    SoundPlayer.instance.stop();
                    break;

                case STATE_MESSAGE_MODE:
                    TextScreen.contentTop = headerHindi.getHeight() + 1;
                    TextScreen.instance.paint(g);
                    SoftKeyBar.leftText = "Ok";
                    SoftKeyBar.rightText = "";
                    SoundPlayer.instance.stop();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the item array for the current state and resets the selection to the first row. The
     * splash, description and message states leave items untouched, so the state must be set
     * before calling this.
     */
    public final void refreshMenu() {
        selectedIndex = 0;
        switch (state) {
            case STATE_MAIN_MENU:
                menu.items = mainMenuItems;
                break;
            case STATE_START_TOWN_MENU:
                menu.items = townItems;
                break;
            case STATE_HELP_MENU:
                menu.items = helpItems;
                break;
            case STATE_LANGUAGE_SETTING:
                menu.items = languageItems;
                break;
            case STATE_SOUND_SETTING:
                menu.items = soundItems;
                break;
            case STATE_INGAME_MENU:
                menu.items = exitItems;
                break;
            case STATE_SETTINGS_MENU:
                menu.items = settingsItems;
                break;
        }

    }

    public static void setState(int s) {
        state = s;
        // Only the splash state starts the animation thread and loads the sound tracks; every
        // other value is just stored.
        if (state == STATE_SPLASH) {
            new Thread(instance).start();
            SoundPlayer.instance.loadTracks();
        }
    }

    /**
     * Wraps the text to the screen width minus 8 and a height of screen height - 40 - font height
     * - 5. For example, a 320-high screen with a 15-pixel font gives 260, and a bottom limit of
     * 320 - 20 - 15 = 285.
     */
    public final void showMessage(String m, boolean nextLevel) {
        message = m;
        state = STATE_MESSAGE_MODE;
        TextScreen.initScreen();
        if (TextScreen.instance != null) {
            TextScreen.instance.setText(message, FontLoader.getRenderer(),
                    SoftKeyBar.screenWidth - 8, SoftKeyBar.screenHeight - 40 - textRenderer.getFontHeight() - 5);
            TextScreen.setBottomLimit(SoftKeyBar.screenHeight - 20 - textRenderer.getFontHeight());
        }
        fromGameOver = nextLevel;
        SoftKeyBar.leftText = "Ok";
        SoftKeyBar.rightText = "";
        GSMIDlet.switchDisplay(instance);
        // Unlike keyPressed this has no null check, so the repaint hook must exist before a message
        // is shown.
        GSMIDlet.instance.repaintHook.requestRepaint();
    }

    /**
     * Opens the help menu over the game and marks it pending, so the right soft key resumes the
     * game canvas.
     */
    public final void openHelp() {
        state = STATE_HELP_MENU;
        refreshMenu();
        helpPending = true;
        GSMIDlet.switchDisplay(instance);
    }

    public final void openMainMenu() {
        state = STATE_MAIN_MENU;
        refreshMenu();
        GSMIDlet.switchDisplay(instance);
    }

    /**
     * Key -1 and -2 move the selection with wrap-around in menus and are passed to TextScreen on
     * text screens. -5 and -6 both select, the star key stops music, and -7 goes back.
     */
    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -1:
                if (state != STATE_DESCRIPTION && state != STATE_MESSAGE_MODE) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    } else {
                        // Wraps from the first row to the last, e.g. with four items index 0
                        // becomes 3.
                        selectedIndex = menu.getItemCount() - 1;
                    }
                } else {
                    TextScreen.instance.handleKey(keyCode);
                }
                break;

            case -2:
                if (state != STATE_DESCRIPTION && state != STATE_MESSAGE_MODE) {
                    if (selectedIndex < menu.getItemCount() - 1) {
                        selectedIndex++;
                    } else {
                        // Wraps from the last row back to 0.
                        selectedIndex = 0;
                    }
                } else {
                    TextScreen.instance.handleKey(keyCode);
                }
                break;
            case -5:
            case -6:
                // Cleared on every select press, before the state branches run.
                Billing.instance = null;
                if (state == STATE_MAIN_MENU) {
                    switch (selectedIndex) {
                        case 0: // start game
                            // Items are set directly here, which has the same effect as
                            // refreshMenu for this state.
                            state = STATE_START_TOWN_MENU;
                            selectedIndex = 0;
                            menu.items = townItems;
                            return;
                        case 1: // score
                            // The score screen is a message with nextLevel false, so Ok returns to
                            // the main menu.
                            showMessage(GameScreen.buildScoreText(), false);
                            selectedIndex = 0;
                            return;
                        case 2: // help
                            state = STATE_HELP_MENU;
                            // Cleared so Back from help opened here returns to the main menu
                            // rather than the game.
                            helpPending = false;
                            selectedIndex = 0;
                            menu.items = helpItems;
                            return;
                        case 3: // settings
                            state = STATE_SETTINGS_MENU;
                            selectedIndex = 0;
                            menu.items = settingsItems;
                            return;
                        case 4:
                            return;
                        case 5: // Billing
                            if (Billing.instance == null) {
                                Billing.instance = (new Billing(GSMIDlet.url, GSMIDlet.serviceId, (short) 5));
                            }
                            return;
                    }
                    return;
                } else if (state == STATE_START_TOWN_MENU) {

                    // Row i starts level i + 1 only when LevelOpen is above i.
                    switch (selectedIndex) {
                        case 0:
                            GSMIDlet.instance.gameCanvas.startLevel(1);
                            break;
                        case 1:
                            if (GSMIDlet.LevelOpen > 1) {
                                GSMIDlet.instance.gameCanvas.startLevel(2);
                            }
                            break;
                        case 2:
                            if (GSMIDlet.LevelOpen > 2) {
                                GSMIDlet.instance.gameCanvas.startLevel(3);
                            }
                            break;
                    }
                    // Same test as above, e.g. with LevelOpen 2 rows 0 and 1 start play while row
                    // 2 stays on this menu.
                    if (selectedIndex < GSMIDlet.LevelOpen) {
                        GSMIDlet.instance.gameCanvas.resume();
                        GSMIDlet.instance.startGame();
                        SoundPlayer.instance.stop();
                    }
                    return;
                } else if (state == STATE_SETTINGS_MENU) {
                    switch (selectedIndex) {
                        case 0:
                            try {
                                state = STATE_LANGUAGE_SETTING;
                                selectedIndex = 0;
                                menu.items = languageItems;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        case 1: // sound
                            state = STATE_SOUND_SETTING;
                            selectedIndex = 0;
                            menu.items = soundItems;
                            return;
                        default:
                            return;
                    }

                } else if (state == STATE_HELP_MENU) {
                    // Each help row fills the shared TextScreen with the same size limits as
                    // showMessage and sets the heading, then the state moves to the description.
                    TextScreen.initScreen();
                    switch (selectedIndex) {
                        case 0:
                            TextScreen.instance.setImage(logo);
                            String heading = (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Webu Ka Sangram");
                            description = (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Description");
                            if (TextScreen.instance != null) {
                                TextScreen.instance.setText("<myimg>\n" + heading + "\n" + "Version " + GSMIDlet.APP_VERSION + "\n" + GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("about_webu_sangram") + "\n" + GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("about_us"), FontLoader.getRenderer(),
                                        SoftKeyBar.screenWidth - 8, SoftKeyBar.screenHeight - 40 - textRenderer.getFontHeight() - 5);
                                TextScreen.setBottomLimit(SoftKeyBar.screenHeight - 20 - textRenderer.getFontHeight());
                            }
                            break;
                        case 1:
                            description = (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Instructions");
                            if (TextScreen.instance != null) {
                                TextScreen.instance.setText(GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("instro_det") + "\n\n" + GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("scoring"),
                                        FontLoader.getRenderer(), SoftKeyBar.screenWidth - 8, SoftKeyBar.screenHeight - 40 - textRenderer.getFontHeight() - 5);
                                TextScreen.setBottomLimit(SoftKeyBar.screenHeight - 20 - textRenderer.getFontHeight());
                            }
                            break;
                        case 2:
                            description = (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Disclaimer");
                            if (TextScreen.instance != null) {
                                TextScreen.instance.setText((String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("disclaimer_d"),
                                        FontLoader.getRenderer(), SoftKeyBar.screenWidth - 8, SoftKeyBar.screenHeight - 40 - textRenderer.getFontHeight() - 5);
                                TextScreen.setBottomLimit(SoftKeyBar.screenHeight - 20 - textRenderer.getFontHeight());
                            }
                            break;

                    }
                    state = STATE_DESCRIPTION;
                    return;
                } else if (state == STATE_LANGUAGE_SETTING) {//language change

                    // Row 0 picks Hindi and row 1 English. The matching background is loaded
                    // before the next paint, and the choice is saved.
                    switch (selectedIndex) {
                        case 0:
                            GSMIDlet.SEL_LANGUAGE = "HI";
                            break;
                        case 1:
                            GSMIDlet.SEL_LANGUAGE = "EN";
                            break;
                    }
                    loadLocaleImages();
                    state = STATE_SETTINGS_MENU;
                    refreshMenu();
                    GameState.instance.saveGeneralSettings();
                    return;
                } else if (state == STATE_SOUND_SETTING) { //sound type

                    // Turning sound on plays track 3 at once. Either choice then returns to the
                    // main menu, not the settings menu as Back does.
                    switch (selectedIndex) {
                        case 0:
                            SoundPlayer.instance.setActive(true);
                            SoundPlayer.instance.play((byte) 3);
                            break;

                        case 1:
                            SoundPlayer.instance.setActive(false);
                            break;
                    }

                    state = STATE_MAIN_MENU;
                    refreshMenu();
                    GameState.instance.saveGeneralSettings();
                    return;
                } else if (state == STATE_INGAME_MENU) { //in game menu
                    switch (selectedIndex) {
                        case 0:
                            // Exit Game stops the game thread and shows the main menu;
                            // Resume Game unpauses and shows the game canvas directly.
                            GSMIDlet.instance.gameCanvas.stopped = true;
                            state = STATE_MAIN_MENU;
                            refreshMenu();
                            return;
                        case 1:
                            GSMIDlet.instance.gameCanvas.paused = false;
                            GSMIDlet.MIDLET_DISPLAY.setCurrent(GSMIDlet.instance.gameCanvas);

                            return;
                    }
                    return;
                } else if (state == STATE_MESSAGE_MODE) {
                    if (fromGameOver) {
                        // After a game over, Ok moves on to the next level while level is
                        // below 3; otherwise the main menu is shown.
                        if (GSMIDlet.instance.gameCanvas.level < 3) {
                            GSMIDlet.instance.gameCanvas.startLevel(GSMIDlet.instance.gameCanvas.level + 1);
                            GSMIDlet.instance.gameCanvas.resume();
                            GSMIDlet.instance.startGame();
                            SoundPlayer.instance.stop();
                            // Read after startLevel and reset have run; a replay never lowers it.
                            if (GSMIDlet.instance.gameCanvas.level > GSMIDlet.LevelOpen) {
                                GSMIDlet.LevelOpen = GSMIDlet.instance.gameCanvas.level;
                            }
                            GameState.instance.saveGameSettings();

                            return;
                        }
                        state = STATE_MAIN_MENU;
                        refreshMenu();
                        return;
                    }
                    state = STATE_MAIN_MENU;
                    refreshMenu();
                    return;
                } else if (state == STATE_DESCRIPTION) {
                    state = STATE_HELP_MENU;
                    selectedIndex = 0;
                    refreshMenu();
                    return;
                } else if (state == 100) {

                    return;
                }
                break;
            // The star key stops music in any state.
            case KEY_STAR:
                SoundPlayer.instance.stop();
                break;
            case -7:
                // Checked first, so Back from help opened by openHelp goes to the game even though
                // the help menu would otherwise lead to the main menu.
                if (state == STATE_HELP_MENU && helpPending) {
                    GSMIDlet.instance.gameCanvas.resume();
                    GSMIDlet.switchDisplay(GSMIDlet.instance.gameCanvas);
                    helpPending = false;
                    return;
                }
                // Back from the language or sound list returns to the settings menu.
                if (state == STATE_LANGUAGE_SETTING || state == STATE_SOUND_SETTING) {
                    state = STATE_SETTINGS_MENU;
                    selectedIndex = 0;
                    refreshMenu();
                    return;
                }
                // The town, help and settings menus fall back to the main menu. The main menu
                // exits and the in-game menu resumes play. Splash, description and message ignore
                // this key.
                if (state != STATE_MAIN_MENU && state != STATE_DESCRIPTION && state != STATE_SPLASH && state != STATE_INGAME_MENU && state != STATE_MESSAGE_MODE) {
                    state = STATE_MAIN_MENU;
                    selectedIndex = 0;
                    refreshMenu();
                } else {
                    if (state == STATE_MAIN_MENU) {
                        GSMIDlet.instance.exitApp();
                    } else {
                        if (state == STATE_INGAME_MENU) {
                            GSMIDlet.instance.gameCanvas.paused = false;
                            GSMIDlet.MIDLET_DISPLAY.setCurrent(GSMIDlet.instance.gameCanvas);
                        }
                    }
                }

                break;
        }

    }

    /**
     * Loads only the background for the current language that is still missing. A failure is
     * ignored and leaves that field null.
     */
    public final void loadLocaleImages() {
        try {
            if (GSMIDlet.SEL_LANGUAGE.equals("HI") && bgHindi == null) {
                bgHindi = Image.createImage("/bg-screen.png");
            }

            if (GSMIDlet.SEL_LANGUAGE.equals("EN") && bgEnglish == null) {
                bgEnglish = Image.createImage("/bg-screen_english.png");
            }

        } catch (Exception ex) {
        }
    }

    public final void run() {

        // Returns at once if the app is exiting, without moving out of the splash state.
        if (GSMIDlet.isExitApp) {
            return;
        }

        try {

            while (state == STATE_SPLASH) {

                // Each tick sleeps first, so with four frames the sprite reaches frame 3 after
                // about 0.9 s and is dropped on the fourth tick at about 1.2 s.
                Thread.sleep(300);

                if (splashSprite != null) {
                    if (splashSprite.getFrame() < splashSprite.getFrameSequenceLength() - 1) {
                        splashSprite.nextFrame();
                        int x = getWidth() / 2 - splashSprite.getWidth() / 2;
                        int y = getHeight() / 2 - splashSprite.getHeight() / 2;
                        splashSprite.setPosition(x, y);
                    } else {
                        splashSprite = null;
                        // With billing zero the splash ends in the main menu. Otherwise the state
                        // stays at the splash and the loop keeps ticking with no sprite until
                        // another call changes the state.
                        if (GSMIDlet.billing == 0) {
                            state = STATE_MAIN_MENU;
                            SoundPlayer.instance.play((byte) 3);
                        } else {
                            {

                                if (Billing.instance == null) {
                                    Billing.instance = (new Billing(GSMIDlet.url, GSMIDlet.serviceId));
                                }
                            }
                        }
                    }
                }
                // Requested on every tick, even after the sprite is dropped, as long as the state
                // stays at the splash.
                GSMIDlet.instance.repaintHook.requestRepaint();
            }
            // Runs once the loop ends, after the splash images are no longer drawn.
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because renderContent rereads the size through updateMetrics on every paint.
     */
    public final void sizeChanged(int w, int h) {
    }

    /**
     * handleKey, renderContent, refreshMenu and MenuList all compare state against these values.
     */
    public static final int STATE_SPLASH = 10;
    public static final int STATE_MAIN_MENU = 20;
    public static final int STATE_START_TOWN_MENU = 30;
    public static final int STATE_HELP_MENU = 40;
    public static final int STATE_LANGUAGE_SETTING = 50;
    public static final int STATE_SOUND_SETTING = 60;
    public static final int STATE_INGAME_MENU = 70;
    public static final int STATE_DESCRIPTION = 80;
    public static final int STATE_MESSAGE_MODE = 90;
    public static final int STATE_SETTINGS_MENU = 110;

}
