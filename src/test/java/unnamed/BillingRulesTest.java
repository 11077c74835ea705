/*
 * Checks Billing's decisions against the default server from Phone.start, whose subscriber is
 * unpaid. A stored subscription skips the server, and a subscribe request ends on the
 * connection-error screen. A promotion record is shown from its fields, a repeated unsubscription
 * gets its own text, and an unreachable URL ends on an error screen. One MIDlet serves every test,
 * so each starts from the main menu and the screens it waits for come from its own Billing call.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules Billing rests on: the access condition, each answer of the unpaid server, errors. */
public class BillingRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /**
     * Returns to the main menu before each test, since a test such as the unreachable-server one
     * leaves a Billing screen over the canvas.
     */
    @Before
    public void mainMenu() throws Exception {
        MainCanvas.instance.openMainMenu();
    }

    @Test
    public void aSubscriberIsNotAskedAgain() throws Exception {
        // Makes this look like a later access by a saved subscriber, so Billing must return at
        // once to the main menu with no screen and count the access, 2 becoming 3.
        Billing.accessCount = 2;
        Billing.subscribed = true;
        GameState.instance.saveSubscription();
        new Billing(GSMIDlet.url, GSMIDlet.serviceId);
        assertNull(MainCanvas.instance.currentScreen);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
        assertEquals(3, Billing.accessCount);
        // Clears the static flag again so the other tests in this class run unsubscribed.
        Billing.subscribed = false;
    }

    @Test
    public void subscribingUnpaidIsRefusedWithTheErrorScreen() throws Exception {
        new Billing(GSMIDlet.url, GSMIDlet.serviceId, (short) 2);
        Phone.waitForScreen(TextScreen.instance, "Subscribe", "Try");
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForScreen(TextScreen.instance, "OK", "");
        assertTrue(Phone.shows(Billing.instance.strings.get("con_error")));
        assertFalse(Billing.subscribed);
    }

    @Test
    public void promotionRecordIsReadFromItsFields() throws Exception {
        new Billing(GSMIDlet.url, GSMIDlet.serviceId, (short) 1);
        Phone.waitForScreen(TextScreen.instance, "Go", "Exit");
        // Phone.text() is the failure message, so a mismatch shows what the screen held.
        assertTrue(Phone.text(), Phone.shows("Dec 31 2026"));
        assertTrue(Phone.text(), Phone.shows("Rs30"));
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
        assertNull(MainCanvas.instance.currentScreen);
    }

    @Test
    public void unsubscribingTwiceIsAnswered() throws Exception {
        new Billing(GSMIDlet.url, GSMIDlet.serviceId, (short) 5);
        Phone.waitForScreen(TextScreen.instance, "Go", "");
        assertTrue(Phone.shows(Billing.instance.strings.get("unsubcribe2")));
        Phone.press(Phone.LEFT_SOFT);
        assertNull(MainCanvas.instance.currentScreen);
    }

    @Test
    public void aServerOutOfReachGivesTheErrorScreen() throws Exception {
        // Nothing is expected to accept connections on port 1 of localhost, so the request fails
        // and only the OK error screen is awaited.
        new Billing("http://localhost:1/billing", GSMIDlet.serviceId, (short) 0);
        Phone.waitForScreen(TextScreen.instance, "OK", "");
    }
}
