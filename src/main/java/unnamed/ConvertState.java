package unnamed;

/**
 * Scratch state for one conversion. out stays null until convertWord sets it, and the constructor
 * arguments are not used.
 */
public final class ConvertState {
    public char ch;
    public String mapped;
    public int offset;
    public boolean afterHalant;
    public StringBuffer out;

    private ConvertState(DevanagariConverter converter) {
        offset = 0;
        afterHalant = false;
        out = null;
    }

    public ConvertState(DevanagariConverter converter, Object mapped) {
        this(converter);
    }
}
