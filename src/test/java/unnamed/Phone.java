package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

import standin.BillingServer;

/**
 * Runs GSMIDlet in MicroEmulator (headless, 240x320, memory record store) the way the start command
 * does, with the billing stand-in on the descriptor's port, and works its keys and screen.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final String DESCRIPTOR = "src/main/jad/wkd.jad";
    static final File OUTBOX = new File("target/test-sms-outbox.txt");

    static BillingServer billing;

    /** Starts the MIDlet with an unpaid subscriber and waits for the main menu of a first access. */
    static void start() throws Exception {
        start(new BillingServer(BillingServer.portOf(DESCRIPTOR)));
    }

    static void start(BillingServer server) throws Exception {
        billing = server;
        OUTBOX.delete();
        System.setProperty("sms.outbox", OUTBOX.getPath());
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                "com.drareto.wkd.GSMIDlet", "--propertiesjad", DESCRIPTOR});
        // The first access is over once its count is saved.
        waitFor(() -> MainCanvas.state == MainCanvas.STATE_MAIN_MENU && RecordStore.listRecordStores() != null
                && Arrays.asList(RecordStore.listRecordStores()).contains("SUBSCRIPTION") && Billing.accessCount == 1, 10000);
        Thread.sleep(100);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(GSMIDlet.instance).getDisplayAccess();
    }

    /** Presses a key and waits until the MIDlet has handled it. */
    static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        display().keyReleased(key);
        settle();
    }

    /** Waits until the events queued so far have run. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GSMIDlet.MIDLET_DISPLAY.callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        Thread.sleep(50);
    }

    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            press(key);
        }
    }

    /** Holds a key down for the game loop's key states. */
    static void hold(int key, long millis) throws InterruptedException {
        display().keyPressed(key);
        Thread.sleep(millis);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    /** The pixels on the phone's screen, row by row (0xRRGGBB). */
    static int[] screen() throws InterruptedException {
        Thread.sleep(300);
        MutableImage image = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    /** How many pixels of the colour lie in the rectangle. */
    static int count(int[] screen, int colour, int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                if (screen[j * 240 + i] == colour) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The lines of the text screen run together, without blanks. */
    static String text() throws Exception {
        java.lang.reflect.Field lines = TextScreen.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return String.join("", (java.util.Vector<String>) lines.get(TextScreen.instance)).replaceAll("\\s", "");
    }

    /** Whether the text screen shows the text, wrapped however it is. */
    static boolean shows(Object text) throws Exception {
        return text().contains(String.valueOf(text).replaceAll("\\s", ""));
    }

    /** Waits for a screen shown in the main canvas with these soft-key labels. */
    static void waitForScreen(Object screen, String left, String right) throws InterruptedException {
        waitFor(() -> MainCanvas.instance.currentScreen == screen && left.equals(SoftKeyBar.leftText)
                && right.equals(SoftKeyBar.rightText), 5000);
    }

    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
