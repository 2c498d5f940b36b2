/*
 * Binds queue songs into item_queue rows, showing title and artist. The list and drag handling
 * live in DragListAdapter, which gets the service as its drag listener so that drags and swipes
 * reach playback.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/**
 * The play queue on the now-playing screen; drags and swipes go on to the service.
 */
public class QueueAdapter extends DragListAdapter {

    /**
     * The base class holds the list as items, and binding casts its entries to Song.
     */
    public QueueAdapter(List<Song> songs, DragListener service) {
        super(songs);
        dragListener = service;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // items is untyped here, so each entry is cast back to Song.
        Song song = (Song) items.get(position);
        ((Holder) holder).title.setText(song.getTitle());
        ((Holder) holder).artist.setText(song.getArtist());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two text views so that binding does no view lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView artist;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.queue_title);
            artist = view.findViewById(R.id.queue_artist);
        }
    }
}
