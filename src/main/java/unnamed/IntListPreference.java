/*
 * Stores a ListPreference's string choice as an int. Saving parses the chosen string, and reading
 * turns the stored int back into text, giving "0" when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A ListPreference whose entry values are numbers, stored as an int (BaseActivity reads getInt). */
public class IntListPreference extends ListPreference {
    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // An entry value that is not a number throws NumberFormatException here.
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(0));
    }
}
