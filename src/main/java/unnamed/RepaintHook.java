package unnamed;

/**
 * Asks the main canvas to repaint; GSMIDlet keeps the one instance in its repaintHook field.
 */
public interface RepaintHook {

	void requestRepaint();
}
