package unnamed;

/**
 * Asks the main canvas to repaint; GSMIDlet keeps the one instance in its sem field.
 */
public interface RepaintHook {

	void requestRepaint();
}
