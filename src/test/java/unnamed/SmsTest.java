/*
 * Exercises the SMS service screen opened by SmsMenu.show(). It covers sending a row's code, the
 * alert that follows, the About row, scrolling in MessageScreen, and row wrapping in both
 * languages. Sends end up in the file named by the sms.outbox property, as the first test reads
 * back from Phone.OUTBOX. Pointing that property at a directory makes each send fail. Private
 * state such as smsState, sending, selectedIndex and the visible window is read by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the SMS service screen, shown by SmsMenu.show(). */
public class SmsTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /**
     * Restores the outbox path after each test, since the failure test points it at a directory.
     */
    @After
    public void outbox() {
        System.setProperty("sms.outbox", Phone.OUTBOX.getPath());
    }

    static int get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }

    /**
     * Reads the public label of the item at the given row of SmsMenu's private items array.
     */
    static String label(int row) throws Exception {
        Field items = SmsMenu.class.getDeclaredField("items");
        items.setAccessible(true);
        Object item = ((Object[]) items.get(SmsMenu.instance))[row];
        return (String) item.getClass().getField("label").get(item);
    }

    /** Waits until the send thread has ended, and gives the alert it left. */
    static int alert() throws Exception {
        Field sending = SmsMenu.class.getDeclaredField("sending");
        sending.setAccessible(true);
        Phone.waitFor(() -> {
            try {
                int state = get(SmsMenu.instance, "smsState");
                return state != -1 && state != 501 && !sending.getBoolean(SmsMenu.instance);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 3000);
        return get(SmsMenu.instance, "smsState");
    }

    @Test
    public void selectSendsTheRowsCodeAndTheLastRowShowsAbout() throws Exception {
        SmsMenu.show();
        assertSame(SmsMenu.instance, MainCanvas.instance.currentScreen);
        // The menu holds 16 rows; Fire on the first one sends its code.
        assertEquals(16, get(SmsMenu.instance, "itemCount"));
        Phone.press(Phone.FIRE);
        assertEquals(503, alert());
        // One send writes one line: the address, a tab and the message body.
        assertEquals("sms://50505\tEDWL\n", new String(Files.readAllBytes(Phone.OUTBOX.toPath()), "UTF-8"));
        // More than 500 red pixels in the body area show the alert is drawn.
        assertTrue("the alert is drawn", Phone.count(Phone.screen(), 0xff0000, 0, 30, 240, 260) > 500);
        // Right soft dismisses the alert, putting smsState back to -1.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(-1, get(SmsMenu.instance, "smsState"));

        // Up from row 0 wraps to the last row, which opens the About text in MessageScreen.
        Phone.press(Phone.UP, Phone.FIRE);
        assertSame(MessageScreen.instance, MainCanvas.instance.currentScreen);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(SmsMenu.instance, MainCanvas.instance.currentScreen);

        // Forty copies of a line make the text longer than the screen, so Down, Down, Up leaves
        // the scroll offset at 1.
        String longText = new String(new char[40]).replace("\0", "A line of the About text.\n");
        MessageScreen.showMessage(null, longText);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals("long text scrolls", 1, get(MessageScreen.instance, "scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(SmsMenu.instance, MainCanvas.instance.currentScreen);
        // A second Back leaves the SMS screen for the main menu.
        Phone.press(Phone.RIGHT_SOFT);
        assertNull(MainCanvas.instance.currentScreen);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
    }

    @Test
    public void aSendThatFailsShowsTheErrorAlert() throws Exception {
        File directory = Files.createTempDirectory("outbox").toFile();
        System.setProperty("sms.outbox", directory.getPath());
        SmsMenu.show();
        // Each send fails at once, before or after Select has looked at it.
        for (int attempt = 0; attempt < 5; attempt++) {
            Phone.press(Phone.FIRE);
            assertEquals("never shown as sent", 502, alert());
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(-1, get(SmsMenu.instance, "smsState"));
        }
    }

    @Test
    public void rowsWrapAndTheWindowFollowsTheSelectionInEitherLanguage() throws Exception {
        GSMIDlet.SEL_LANGUAGE = "EN";
        // Reloads the locale images for English before show() builds the rows.
        MainCanvas.instance.loadLocaleImages();
        SmsMenu.show();
        assertEquals("1. Diwali Wishes", label(0));
        // Thirteen Downs from row 0 select row 13, and the window moves to rows 2 to 13 so the
        // selection stays at its bottom.
        for (int i = 0; i < 13; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(13, get(SmsMenu.instance, "selectedIndex"));
        assertEquals(2, get(SmsMenu.instance, "firstVisible"));
        assertEquals(13, get(SmsMenu.instance, "lastVisible"));
        // Three more Downs pass row 15 and wrap to 0, and the window returns to the top; Up then
        // wraps to row 15 and the window ends there.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(0, get(SmsMenu.instance, "selectedIndex"));
        assertEquals(0, get(SmsMenu.instance, "firstVisible"));
        Phone.press(Phone.UP);
        assertEquals(15, get(SmsMenu.instance, "selectedIndex"));
        assertEquals(15, get(SmsMenu.instance, "lastVisible"));

        GSMIDlet.SEL_LANGUAGE = "HI";
        // show() rebuilds the rows in the other language, still 16 of them.
        SmsMenu.show();
        assertEquals("1. \u0926\u0940\u0935\u093e\u0932\u0940 \u0915\u0940 \u0936\u0941\u092d\u0915\u093e\u092e\u0928\u093e\u090f\u0901", label(0));
        assertEquals(16, get(SmsMenu.instance, "itemCount"));
    }
}
