/*
 * Plays levels of the game screen through the menus and keys. It reaches into GameScreen by
 * reflection to place enemies, score hits and read private counters such as score, countdown and
 * shotsLeft. play() is the shared entry: it stops any running game loop and waits for its thread
 * to end. It then opens all three levels, starts the chosen one and parks five enemies off screen.
 * Tests that score hits directly pause the game first, so the loop cannot move the countdown in
 * between, then unpause and wait for the results message.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 and 7: playing a level and the keys in the game, and the rules the game rests on. */
public class PlayTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    static GameScreen game() {
        return GSMIDlet.instance.gameCanvas;
    }

    /**
     * Counts stack frames inside GameScreen.run across all threads, one per live game loop. The
     * tests use it to wait for an old loop to end and to check that a new game starts exactly one.
     */
    static int gameLoops() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(GameScreen.class.getName()) && frame.getMethodName().equals("run")) {
                    loops++;
                }
            }
        }
        return loops;
    }

    /** Waits for the results message that ends a level. */
    static void results(long millis) throws Exception {
        // A level is over once the main canvas is current again and in message mode.
        Phone.waitFor(() -> GSMIDlet.MIDLET_DISPLAY.getCurrent() == MainCanvas.instance
                && MainCanvas.state == MainCanvas.STATE_MESSAGE_MODE, millis);
    }

    /** Ends any game, then starts the level from the main menu as a player does. */
    static void play(int level) throws Exception {
        // Stops the current loop and waits for its thread to leave run, so the level started below
        // has the only running loop.
        game().stopped = true;
        Phone.waitFor(() -> gameLoops() == 0, 3000);
        MainCanvas.instance.openMainMenu();
        // Opens every level so any of the three town-menu rows can be chosen.
        GSMIDlet.LevelOpen = 3;
        Phone.press(Phone.FIRE);
        // The first Fire opened the town menu; rows start at level 1, so level n needs n-1 Down
        // presses.
        for (int row = 1; row < level; row++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GSMIDlet.MIDLET_DISPLAY.getCurrent() == game() && gameLoops() == 1, 3000);
        assertEquals(level, game().level);
        // Parks enemies 0 to 4 at x 3000 to 3400, far past the 240-pixel screen, so none reaches
        // the player before a test places it.
        for (int i = 0; i < 5; i++) {
            place(i, 3000 + i * 100, 200);
        }
    }

    /** Puts enemy i at x, y; it moves on from there. */
    static void place(int i, int x, int y) throws Exception {
        Object enemy = game().enemies.elementAt(i);
        field(enemy, "posX").setInt(enemy, x);
        field(enemy, "posY").setInt(enemy, y);
    }

    /**
     * Tries the object's own declared fields first, which include private ones, then public
     * fields, which also covers inherited ones.
     */
    static Field field(Object owner, String name) throws Exception {
        Field field;
        try {
            field = owner.getClass().getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            field = owner.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }

    /**
     * Wraps reflection failures in AssertionError so score() can be called inside waitFor's
     * lambda, which cannot throw checked exceptions.
     */
    static int score() {
        try {
            return field(game(), "score").getInt(game());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A rocket or laser hit on enemy i, as the game loop scores it. */
    static void hit(int i) throws Exception {
        Method onEnemyHit = GameScreen.class.getDeclaredMethod("onEnemyHit", int.class);
        onEnemyHit.setAccessible(true);
        onEnemyHit.invoke(game(), i);
    }

    @Test
    public void levelPlaysFromTheTownMenu() throws Exception {
        MainCanvas.instance.openMainMenu();
        GSMIDlet.LevelOpen = 1;
        // Level 2 is still locked at LevelOpen 1, so Fire on its row keeps the town menu.
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals("a locked level does not start", MainCanvas.STATE_START_TOWN_MENU, MainCanvas.state);
        // At least 12*16 pixels of the lock grey in the second row's area show the icon.
        assertTrue("the lock icon is drawn", Phone.count(Phone.screen(), 0xc8c8c8, 70, 90, 15, 45) >= 12 * 16);
        play(1);
        int y = game().playerSprite.getY();
        Phone.hold(Phone.DOWN, 600);
        assertTrue("down moves the player", game().playerSprite.getY() > y);
        // Right is held, not pressed and released, while the speed is read, then let go.
        Phone.display().keyPressed(Phone.RIGHT);
        Thread.sleep(300);
        assertTrue("right speeds up", game().verticalSpeed > 4);
        Phone.display().keyReleased(Phone.RIGHT);

        // Enemy 0 is put ahead of the player on its row, so one rocket hit takes the score to 100.
        place(0, 150, game().playerSprite.getY());
        Phone.hold(Phone.FIRE, 100);
        Phone.waitFor(() -> score() == 100, 3000);
        game().playerSprite.setFrameSequence(game().assets.webuFrames);
        place(1, 140, game().playerSprite.getY());
        // The beam lasts to the end of the frame it is fired in, so a shot can come too late.
        for (int shot = 0; shot < 5 && score() == 100; shot++) {
            Phone.press(Canvas.KEY_NUM1);
            Thread.sleep(200);
        }
        assertEquals("the laser hits", 200, score());
        // An enemy placed on the player costs a life, which must bring lives to 4.
        place(2, game().playerSprite.getX() + 24, game().playerSprite.getY() + 12);
        Phone.waitFor(() -> game().lives == 4, 3000);
        // Holding 1 for a second must use up shotsLeft and stop at zero.
        Phone.hold(Canvas.KEY_NUM1, 1000);
        assertEquals("holding 1 fires the shots left and no more", 0, field(game(), "shotsLeft").getInt(game()));
    }

    @Test
    public void inGameKeysPauseHelpLanguageAndSound() throws Exception {
        play(1);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(MainCanvas.STATE_INGAME_MENU, MainCanvas.state);
        assertTrue(game().paused);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertSame("Resume Game", game(), GSMIDlet.MIDLET_DISPLAY.getCurrent());
        assertFalse(game().paused);

        // 9 opens Help over the game; Back must return to the same game, still with one loop.
        Phone.press(Canvas.KEY_NUM9);
        assertEquals(MainCanvas.STATE_HELP_MENU, MainCanvas.state);
        assertSame(MainCanvas.instance, GSMIDlet.MIDLET_DISPLAY.getCurrent());
        Phone.press(Phone.RIGHT_SOFT);
        assertSame("Back returns to the game", game(), GSMIDlet.MIDLET_DISPLAY.getCurrent());
        assertEquals(1, gameLoops());

        String language = GSMIDlet.SEL_LANGUAGE;
        // Star switches the language and pound toggles sound from inside the game.
        Phone.press(Canvas.KEY_STAR);
        assertNotEquals(language, GSMIDlet.SEL_LANGUAGE);
        boolean sound = SoundPlayer.instance.active;
        Phone.press(Canvas.KEY_POUND);
        assertNotEquals(sound, SoundPlayer.instance.active);

        Phone.press(Phone.LEFT_SOFT);
        // Menu-text-coloured pixels in the rows area show the pause menu was redrawn after the
        // language change.
        assertTrue("the pause menu draws in the new language", Phone.count(Phone.screen(), 0xff964a, 85, 73, 145, 40) > 30);
        Phone.press(Phone.FIRE);
        assertEquals("Exit Game", MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
        // Exit Game must end the loop thread before play starts a new one, which must then run
        // exactly one loop.
        Phone.waitFor(() -> gameLoops() == 0, 3000);
        play(1);
        Thread.sleep(300);
        assertEquals("a new game runs one loop", 1, gameLoops());
    }

    @Test
    public void winningOpensAndStartsTheNextLevel() throws Exception {
        play(1);
        // Paused so the loop does not move the countdown while hits are scored directly.
        game().paused = true;
        // At 100 a hit, 24 hits reach 2400, below the target, so the countdown stays -1; the 25th
        // reaches 2500 and starts it at 150.
        for (int i = 0; i < 24; i++) {
            hit(0);
        }
        assertEquals("no countdown below the target", -1, field(game(), "countdown").getInt(game()));
        hit(0);
        assertEquals(150, field(game(), "countdown").getInt(game()));
        for (int i = 0; i < 4; i++) {
            hit(i);
        }
        assertEquals("four hits in the countdown win", 0, field(game(), "countdown").getInt(game()));
        game().paused = false;
        results(5000);
        // fromGameOver is true after this win, while the two losing tests below find it false.
        assertTrue(MainCanvas.instance.fromGameOver);
        assertEquals(2500, GameScreen.levelOneRecord.score);
        assertEquals(GameScreen.buildScoreText(), MainCanvas.instance.message);
        // Lowered again so the assert below shows that winning level 1 opened level 2 itself.
        GSMIDlet.LevelOpen = 1;
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GSMIDlet.MIDLET_DISPLAY.getCurrent() == game(), 3000);
        assertEquals(2, game().level);
        assertEquals(2, GSMIDlet.LevelOpen);

        play(1);
        game().paused = true;
        // A replay of level 1 with every level open: 25 hits on enemy 0 start the countdown, then
        // enemies 0 to 3 end it, and LevelOpen must stay 3.
        for (int i = 0; i < 29; i++) {
            hit(i < 25 ? 0 : i - 25);
        }
        game().paused = false;
        results(5000);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GSMIDlet.MIDLET_DISPLAY.getCurrent() == game(), 3000);
        assertEquals("winning a replay locks no level", 3, GSMIDlet.LevelOpen);
    }

    @Test
    public void countdownRunningOutLosesAndLostLivesLowerTheTarget() throws Exception {
        play(3);
        game().paused = true;
        // Three lives left lower the level-3 target to 2300, so 22 hits leave no countdown and the
        // 23rd starts it at 225.
        game().lives = 3;
        for (int i = 0; i < 22; i++) {
            hit(0);
        }
        assertEquals(-1, field(game(), "countdown").getInt(game()));
        hit(0);
        assertEquals("target 2300 with two lives lost", 225, field(game(), "countdown").getInt(game()));
        hit(1);
        // After one more hit the countdown is cut to 12, so it runs out before more hits and the
        // level is lost.
        field(game(), "countdown").setInt(game(), 12);
        game().paused = false;
        results(5000);
        assertFalse(MainCanvas.instance.fromGameOver);
        Phone.press(Phone.FIRE);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
    }

    @Test
    public void losingTheLastLifeEndsInTheMainMenu() throws Exception {
        play(1);
        game().lives = 1;
        // With one life left, an enemy placed on the player ends the game at 0 lives.
        place(0, game().playerSprite.getX() + 24, game().playerSprite.getY() + 12);
        results(5000);
        assertEquals(0, game().lives);
        assertFalse(MainCanvas.instance.fromGameOver);
        Phone.press(Phone.FIRE);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
    }
}
