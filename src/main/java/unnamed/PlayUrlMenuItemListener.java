/*
 * Each menu click flips between sorted and stored-order stream lists. It reloads the list from the
 * stream database and refreshes the adapter, and returning true marks the click as consumed.
 */
package unnamed;

import android.view.MenuItem;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class PlayUrlMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final PlayUrlActivity activity;

    public PlayUrlMenuItemListener(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The flag is flipped first so the check below reads the new state.
        PlayUrlActivity.setSorted(activity, !PlayUrlActivity.isSorted(activity));
        if (PlayUrlActivity.isSorted(activity)) {
            PlayUrlActivity.setStreams(activity, PlayUrlActivity.getStreamDatabase(activity).getSortedStreams());
        } else {
            PlayUrlActivity.setStreams(activity, PlayUrlActivity.getStreamDatabase(activity).getAllStreams());
        }
        activity.streamAdapter.notifyDataSetChanged();
        return true;
    }
}
