/*
 * Walks the main menu with key presses into Score, Help and Settings. It also saves and reloads
 * game and general settings through GameState to show what a restart reads back. One MIDlet serves
 * all tests, so each begins at the main menu, and a test that raises GSMIDlet.LevelOpen sets it
 * back to 1. The pixel rectangles assume the 240x320 screen that Phone.start sets up.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4, 5, 6 and 8: Score, Help, Settings and what survives a restart. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Before
    public void mainMenu() throws Exception {
        MainCanvas.instance.openMainMenu();
        // A short pause after opening the menu, before keys and screen captures.
        Thread.sleep(200);
    }

    /**
     * Looks the key up in the resource table of the current language, so the expected texts follow
     * whichever language is set.
     */
    static String text(String key) {
        return (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(key);
    }

    @Test
    public void scoreShowsOneBlockPerOpenedLevel() throws Exception {
        GSMIDlet.LevelOpen = 2;
        GameScreen.levelTwoRecord.lives = 3;
        GameScreen.levelTwoRecord.score = 700;
        // Down then Fire picks the second main-menu row, which opens the score message.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(MainCanvas.STATE_MESSAGE_MODE, MainCanvas.state);
        String message = MainCanvas.instance.message;
        assertTrue(message, message.contains(text("Level") + ": 2\n" + text("Life") + ": 3\n" + text("Score") + ": 700"));
        // Counts the line-break markers as split pieces less one; with LevelOpen at 2 there must
        // be two.
        assertEquals(2, message.split("<linebrk>").length - 1);
        // More than 200 white pixels below the top band show the message is drawn, not only built.
        assertTrue("the text is drawn", Phone.count(Phone.screen(), 0xffffff, 0, 30, 240, 200) > 200);
        Phone.press(Phone.FIRE);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
        GSMIDlet.LevelOpen = 1;
    }

    @Test
    public void helpTextsShowScrollAndReturn() throws Exception {
        // Down twice and Fire open Help, and the second Fire opens its first entry, the
        // description.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        assertEquals(MainCanvas.STATE_DESCRIPTION, MainCanvas.state);
        assertEquals(text("Description"), MainCanvas.instance.description);
        // At least 60*40 pixels of this grey anywhere on screen show the logo is drawn beside the
        // description.
        assertTrue("the logo is drawn", Phone.count(Phone.screen(), 0xd0d0d0, 0, 0, 240, 320) >= 60 * 40);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(MainCanvas.STATE_HELP_MENU, MainCanvas.state);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(text("Disclaimer"), MainCanvas.instance.description);
        Phone.press(Phone.DOWN, Phone.DOWN);
        // Each Down scrolls the disclaimer one step, so two give index 2 and one Up takes it back
        // to 1.
        assertEquals(2, TextScreen.scrollIndex);
        Phone.press(Phone.UP);
        assertEquals(1, TextScreen.scrollIndex);
        Phone.press(Phone.FIRE);
        assertEquals(MainCanvas.STATE_HELP_MENU, MainCanvas.state);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
    }

    @Test
    public void languageAndSoundAreSavedAndReadBack() throws Exception {
        // Up wraps to the last main-menu row; the presses after it pick English and leave the
        // settings menu open.
        Phone.press(Phone.UP, Phone.FIRE, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals("EN", GSMIDlet.SEL_LANGUAGE);
        assertEquals(MainCanvas.STATE_SETTINGS_MENU, MainCanvas.state);
        assertTrue("English rows are drawn", Phone.count(Phone.screen(), 0xff964a, 85, 93, 145, 20) > 30);
        // These presses turn sound off and leave Settings for the main menu.
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertFalse(SoundPlayer.instance.active);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);

        // Changes both values in memory, so only reading the saved settings back can restore
        // English and sound off.
        GSMIDlet.SEL_LANGUAGE = "HI";
        SoundPlayer.instance.setActive(true);
        GameState.instance.loadGeneralSettings();
        assertEquals("EN", GSMIDlet.SEL_LANGUAGE);
        assertFalse(SoundPlayer.instance.active);
    }

    @Test
    public void progressIsSavedAndReadBack() throws Exception {
        GSMIDlet.LevelOpen = 3;
        GameScreen.levelOneRecord.lives = 4;
        GameScreen.levelOneRecord.score = 2400;
        GameScreen.levelThreeRecord.score = 900;
        // Saves, then overwrites the values, so the asserts pass only if loadGameSettings reads
        // them from the store.
        GameState.instance.saveGameSettings();
        GSMIDlet.LevelOpen = 1;
        GameScreen.levelOneRecord.score = 0;
        GameScreen.levelThreeRecord.score = 0;
        GameState.instance.loadGameSettings();
        assertEquals(3, GSMIDlet.LevelOpen);
        assertEquals(4, GameScreen.levelOneRecord.lives);
        assertEquals(2400, GameScreen.levelOneRecord.score);
        assertEquals(900, GameScreen.levelThreeRecord.score);
        // Resets so later tests start with only level one open.
        GSMIDlet.LevelOpen = 1;
    }
}
