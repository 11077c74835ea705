/*
 * Checks the state right after Phone.start: the splash has run out, the main menu is shown with
 * its first row highlighted, and the first access is saved. It also checks that the menu wraps,
 * and that SoundPlayer reads a whole resource longer than its buffer. The highlighted row is found
 * from screen pixels, not from MainCanvas fields.
 */
package unnamed;

import static org.junit.Assert.*;

import com.drareto.wkd.GSMIDlet;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1 and 2: start, splash and the main menu. */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** The menu row whose band holds the highlight colour. */
    static int highlightedRow() throws InterruptedException {
        int[] screen = Phone.screen();
        for (int row = 0; row < 4; row++) {
            if (Phone.count(screen, 0x6b1400, 85, 73 + row * 20, 145, 20) > 1000) {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void firstAccessShowsTheMainMenuAfterTheSplashAndSavesTheAccess() throws Exception {
        assertNull("the splash ran to its last frame", MainCanvas.instance.splashSprite);
        assertNull(MainCanvas.instance.currentScreen);
        assertEquals(0, highlightedRow());
        assertEquals("Select", SoftKeyBar.leftText);
        assertEquals("Exit", SoftKeyBar.rightText);
        RecordStore store = RecordStore.openRecordStore("SUBSCRIPTION", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // Record 1 holds the access count 1, then the subscribed flag false.
        assertEquals(1, in.readInt());
        assertFalse(in.readBoolean());
        store.closeRecordStore();
    }

    /**
     * The timeout fails the test if reading the tune never finishes; 5400 bytes is the expected
     * length of the whole resource.
     */
    @Test(timeout = 5000)
    public void loadingATuneLongerThanTheBufferEndsAtItsSize() throws Exception {
        Method read = SoundPlayer.class.getDeclaredMethod("readResource", String.class);
        read.setAccessible(true);
        assertEquals(5400, ((byte[]) read.invoke(SoundPlayer.instance, "/long.mid")).length);
    }

    @Test
    public void upAndDownWrapAroundTheMenu() throws Exception {
        // Up from row 0 wraps to row 3, and Down from row 3 wraps back to 0.
        Phone.press(Phone.UP);
        assertEquals(3, highlightedRow());
        Phone.press(Phone.DOWN);
        assertEquals(0, highlightedRow());
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2, highlightedRow());
        // Two Ups bring the highlight back to row 0 for the other tests in this class.
        Phone.press(Phone.UP, Phone.UP);
    }
}
