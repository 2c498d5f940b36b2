/*
 * Deletes a stream row: the item leaves the activity's in-memory list, then the stream database
 * either by path or by the item itself depending on the activity's flag, and then the adapter and
 * the activity's stream view are refreshed.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class PlayUrlRemoveListener implements View.OnClickListener {
    public final PlayUrlActivity.UrlListAdapter adapter;
    public final StreamItem item;

    public PlayUrlRemoveListener(PlayUrlActivity.UrlListAdapter adapter, StreamItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The in-memory list changes first, so the notifyDataSetChanged below already sees one row
        // fewer.
        PlayUrlActivity.getStreams(adapter.activity).remove(item);
        if (PlayUrlActivity.isRemoveByPath(adapter.activity)) {
            PlayUrlActivity.getStreamDatabase(adapter.activity).removeByPath(item.getPath(), false);
        } else {
            PlayUrlActivity.getStreamDatabase(adapter.activity).removeItem(item);
        }
        adapter.activity.streamAdapter.notifyDataSetChanged();
        PlayUrlActivity.refreshStreams(adapter.activity);
    }
}
