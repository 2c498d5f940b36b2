/*
 * Base class for song-list screens. Each has a toolbar and a RecyclerView inflated from
 * fragment_song_list. onAttach keeps the host as MainActivity, and onCreateView wires the adapter
 * and then calls the subclass's loadSongs. A subclass must create songs and songAdapter before
 * onCreateView and fill the list in loadSongs through showSongs.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/** A list of songs under its own toolbar; a subclass says which songs in loadSongs. */
public abstract class BaseListFragment extends Fragment {
    public MainActivity activity;
    public ArrayList<Song> songs;
    public SongAdapter songAdapter;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public long genreId;
    /** Shown over the tabs by MainActivity.addFragment. */
    public boolean nested;

    /** Fills songs and shows them; called once the list's view exists. */
    public abstract void loadSongs();

    public void setNested(boolean nested) {
        this.nested = nested;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is a MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.list_view);
        // songAdapter must already exist, as a subclass creates it in onCreate, or this line
        // throws.
        songAdapter.fragment = this;
        recyclerView.setAdapter(songAdapter);
        // This runs after recyclerView is found, so showSongs can set its layout manager.
        loadSongs();
        return view;
    }

    /** A song row of this list, its menu button opening the song menu. */
    public RecyclerView.ViewHolder createSongHolder(View view) {
        FragmentHolder holder = new FragmentHolder(view, this);
        view.findViewById(R.id.song_menu).setOnClickListener(new SongListPopupListener(holder));
        return holder;
    }

    /** The list mode is the number of columns. */
    public void showSongs(List<Song> songs, int listMode) {
        // For example, list mode 1 gives a single column and 2 gives a two-column grid. A new
        // layout manager is set on every call.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, listMode));
        songAdapter.setSongs(songs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A nested list may have made its toolbar the action bar; the tabs get theirs back.
        if (nested && !activity.isFinishing()) {
            activity.setSupportActionBar(activity.toolbar);
        }
    }
}
