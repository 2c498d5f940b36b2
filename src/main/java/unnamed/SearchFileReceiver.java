/*
 * A broadcast receiver tied to the search screen. For either of its two actions it reloads every
 * song through SongUtils into the activity's song list, then reruns the current query so the
 * results reflect the updated library.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import audio.music.mp3player.musicplayer.activities.SearchActivity;

public class SearchFileReceiver extends BroadcastReceiver {
    public final SearchActivity activity;

    public SearchFileReceiver(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both actions run the same steps, and any other action is ignored. The list is cleared
        // before the reload so songs are not added twice.
        if (action.equals("com.music.mp3player.musicplayer.DETECT_FILE")) {
            SearchActivity.getSongs(activity).clear();
            SearchActivity.getSongs(activity).addAll(SongUtils.loadSongs(activity));

            SearchActivity.search(activity, SearchActivity.getQuery(activity));
        } else if (action.equals("com.music.mp3player.musicplayer.CUT_FILE")) {
            SearchActivity.getSongs(activity).clear();
            SearchActivity.getSongs(activity).addAll(SongUtils.loadSongs(activity));

            SearchActivity.search(activity, SearchActivity.getQuery(activity));
        }
    }
}
