/*
 * Two-method callback contract; implementers supply applyTheme and onSettingsChanged.
 */
package unnamed;

public interface Themeable {
    void applyTheme();

    void onSettingsChanged();
}
