package unnamed;

/**
 * Scratch state for one conversion. out stays null until convertWord sets it.
 */
public final class ConvertState {
    public char ch;
    public String mapped;
    public int offset;
    public boolean afterHalant;
    public StringBuffer out;

    public ConvertState() {
        offset = 0;
        afterHalant = false;
        out = null;
    }
}
