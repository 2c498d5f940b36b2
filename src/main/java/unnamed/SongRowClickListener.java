/*
 * Passes a tapped row's position to SongsFragment.runOnReload as mode 1; the fragment's list view
 * adds no header rows, so the position is the index into its songs.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A tap plays the list from that song (mode 1). */
public class SongRowClickListener implements AdapterView.OnItemClickListener {
    public final SongsFragment fragment;

    public SongRowClickListener(SongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SongsFragment.runOnReload(fragment, 1, position);
    }
}
