/*
 * Click handler for a stream row: it sets the row's path as the current URL, starts playback
 * through the adapter's activity, then marks the row as selected in the adapter.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.PlayUrlActivity;

public class PlayUrlPlayClickListener implements View.OnClickListener {
    public final PlayUrlActivity.UrlListAdapter adapter;
    public final StreamItem item;
    /**
     * Captured when the listener is created and not updated if rows shift afterwards.
     */
    public final int position;

    public PlayUrlPlayClickListener(PlayUrlActivity.UrlListAdapter adapter, StreamItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PlayUrlActivity.setCurrentUrl(item.getPath());
        PlayUrlActivity.startPlayback(adapter.activity);
        adapter.setSelectedPosition(position);
    }
}
