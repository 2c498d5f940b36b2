/*
 * Turns a tap on a song row into a playSongs call that starts from that row's song.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A tapped song: the service plays the list from it. */
public class SongClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public SongClickListener(SongAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With one header row, adapter position 3 is song 2; header rows and position -1 give a
        // negative index, and the tap is ignored.
        int index = holder.getAdapterPosition() - adapter.getHeaderCount();
        if (PlaybackHolder.service != null && index >= 0) {
            PlaybackHolder.service.playSongs(adapter.getSongs(), index);
        }
    }
}
