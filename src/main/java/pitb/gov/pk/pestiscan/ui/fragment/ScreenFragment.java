/*
 * A mutable holder for one page of a paged form: the constructors only copy their arguments into
 * the three public fields, which callers read and change directly with no checks on any value.
 */
package pitb.gov.pk.pestiscan.ui.fragment;

/**
 * Describes one page of a paged form: the simple name of the fragment class that shows it, a
 * flag, and the id handed to that fragment as "fragment_id". Not a Fragment itself.
 */
public class ScreenFragment {

    public String name;
    public boolean isEnabled;
    public int fragId;

    /**
     * Leaves fragId at 0.
     */
    public ScreenFragment(String name, boolean isEnabled) {
        this.name = name;
        this.isEnabled = isEnabled;
    }

    public ScreenFragment(String name, boolean isEnabled, int fragId) {
        this.name = name;
        this.isEnabled = isEnabled;
        this.fragId = fragId;
    }
}
