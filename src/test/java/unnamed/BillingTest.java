/*
 * Starts the MIDlet against the unpaid default server and makes a second Billing access. That
 * access shows the server's offer under Subscribe and Try. Try leads to a second text under
 * Subscribe and Exit, and Exit ends the MIDlet. The count of 2 shows the start-up access was
 * counted first.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 9: from the second access the Billing screens ask the (unpaid) billing server. */
public class BillingTest {

    @Test
    public void secondAccessShowsTheServersOfferAndExitEndsTheMidlet() throws Exception {
        Phone.start();
        new Billing(GSMIDlet.url, GSMIDlet.serviceId);
        Phone.waitForScreen(TextScreen.instance, "Subscribe", "Try");
        assertTrue(Phone.text(), Phone.shows("Rs 30"));
        assertTrue(Phone.text(), Phone.shows("3 days"));
        assertEquals(2, Billing.accessCount);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(TextScreen.instance, "Subscribe", "Exit");
        assertTrue(Phone.shows(Billing.instance.strings.get("try_text2")));

        GSMIDlet midlet = GSMIDlet.instance;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
        assertTrue(GSMIDlet.isExitApp);
    }
}
