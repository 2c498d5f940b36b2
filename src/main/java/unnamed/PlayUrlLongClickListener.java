/*
 * Long-click handler for a stream row that passes the row's StreamItem and the adapter's activity
 * to PlayUrlActivity.onItemLongClick.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class PlayUrlLongClickListener implements View.OnLongClickListener {
    public final PlayUrlActivity.UrlListAdapter adapter;
    public final StreamItem item;

    public PlayUrlLongClickListener(PlayUrlActivity.UrlListAdapter adapter, StreamItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        PlayUrlActivity.onItemLongClick(adapter.activity, item);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
