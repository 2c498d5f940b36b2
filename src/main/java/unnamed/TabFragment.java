package unnamed;

/**
 * Marks a fragment shown as one of the main screen's tabs.
 */
public interface TabFragment {
}
