/*
 * Reloads the artist list on any broadcast it is registered for. The intent is not read, so every
 * event causes a full reload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A file found or a scan done: the artists are loaded again. */
public class ArtistListRefreshReceiver extends BroadcastReceiver {
    public final ArtistListFragment fragment;

    public ArtistListRefreshReceiver(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadData();
    }
}
