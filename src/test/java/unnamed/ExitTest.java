package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 2: the right soft key on the main menu ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        GSMIDlet midlet = GSMIDlet.instance;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
        assertTrue(GSMIDlet.isExitApp);
        assertNull(MainCanvas.instance);
    }
}
