/*
 * Adapter positions are shifted by getHeaderCount: with the header on, position 0 is the header
 * and song i sits at i+1. The header shows only when it is enabled and a view is set, and both
 * setters notify so the count updates. The BaseListFragment in fragment makes song rows, each of
 * which gets a SongClickListener. That field must be set before any row is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/** Song rows, under an optional header row (an artist's shuffle). */
public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MainActivity activity;
    public boolean headerEnabled;
    public View headerView;
    public List<Song> songs = new ArrayList<>();
    /** The list showing these rows; it makes them. */
    public BaseListFragment fragment;

    public SongAdapter(MainActivity activity, boolean headerEnabled) {
        this.activity = activity;
        this.headerEnabled = headerEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setSongs(List<Song> songs) {
        // A copy, so later changes to the caller's list don't reach the rows until setSongs is
        // called again.
        this.songs = new ArrayList<>(songs);
        notifyDataSetChanged();
    }

    public List<Song> getSongs() {
        return songs;
    }

    public int getHeaderCount() {
        // Enabled with no view set still gives 0, so no header row is counted.
        return headerEnabled && headerView != null ? 1 : 0;
    }

    /** The song at an adapter position; null for the header or a position out of the list. */
    public Song getItem(int position) {
        int index = position - getHeaderCount();
        // With the header on and 3 songs, position 0 gives index -1 (null), position 3 gives index
        // 2, and position 4 gives index 3 (null).
        return index >= 0 && index < songs.size() ? songs.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return songs.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and 0 a song row; only position 0 can be the header.
        return position < getHeaderCount() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The header holder wraps the headerView instance itself instead of inflating a
            // layout.
            return new FragmentHolder(headerView, fragment);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_song, parent, false);
        RecyclerView.ViewHolder holder = fragment.createSongHolder(view);
        view.setOnClickListener(new SongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Song song = getItem(position);
        // The header gets null here and is left as it is.
        if (song != null) {
            ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(song.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.song_artist)).setText(song.getArtist() + " · " + song.getAlbum());
        }
    }
}
