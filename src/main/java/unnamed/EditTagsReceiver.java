/*
 * Reloads the genre list on any broadcast it is registered for, without reading the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A song's tags were edited, its genre perhaps: the genres are loaded again. */
public class EditTagsReceiver extends BroadcastReceiver {
    public final GenreListFragment fragment;

    public EditTagsReceiver(GenreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadData();
    }
}
