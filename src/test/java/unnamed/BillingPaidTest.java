/*
 * Drives Billing against a billing server whose isPaid answers true for every subscriber. It
 * checks that a plain access ends on the main menu, and that subscribe and unsubscribe requests
 * change both Billing.subscribed and the flag saved in the SUBSCRIPTION record store. The server
 * is handed to Phone.start once for the class, so both tests share one running MIDlet and its
 * stored state.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.BillingServer;

/** Job 9 with a subscriber who has paid: the test's own server says so. */
public class BillingPaidTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(new BillingServer(BillingServer.portOf(Phone.DESCRIPTOR)) {
            protected boolean isPaid(String subscriberId) {
                return true;
            }
        });
    }

    /**
     * Reads record 1 as the MIDlet saved it: an int first, skipped here, then the subscribed
     * boolean. The store is opened without create, so it must already exist, which Phone.start
     * waits for.
     */
    static boolean storedSubscription() throws Exception {
        RecordStore store = RecordStore.openRecordStore("SUBSCRIPTION", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        in.readInt();
        boolean subscribed = in.readBoolean();
        store.closeRecordStore();
        return subscribed;
    }

    @Test
    public void aPaidSubscriberGoesOnToTheMainMenu() throws Exception {
        new Billing(GSMIDlet.url, GSMIDlet.serviceId);
        // The constructor returns before the server answers, so the test polls until no screen is
        // left over the main canvas.
        Phone.waitFor(() -> MainCanvas.instance.currentScreen == null, 5000);
        assertEquals(MainCanvas.STATE_MAIN_MENU, MainCanvas.state);
    }

    @Test
    public void subscribingAndUnsubscribingAreSaved() throws Exception {
        // The short argument picks the request; 4 here ends subscribed and 5 below ends
        // unsubscribed, as the asserts show.
        new Billing(GSMIDlet.url, GSMIDlet.serviceId, (short) 4);
        Phone.waitForScreen(TextScreen.instance, "Go", "");
        assertTrue(Billing.subscribed);
        assertTrue(storedSubscription());
        Phone.press(Phone.LEFT_SOFT);
        assertNull(MainCanvas.instance.currentScreen);

        new Billing(GSMIDlet.url, GSMIDlet.serviceId, (short) 5);
        Phone.waitForScreen(TextScreen.instance, "Go", "");
        assertTrue(Phone.shows(Billing.instance.strings.get("unsubcribe1")));
        assertFalse(Billing.subscribed);
        assertFalse(storedSubscription());
    }
}
