/*
 * Shows one artist's songs as a nested list with a shuffle row on top. newInstance puts the artist
 * id into the arguments, and onCreate reads it back. onCreate also makes the song list and the
 * adapter before BaseListFragment.onCreateView needs them. loadSongs asks SongLoader for the songs
 * with that artist_id, names the toolbar after them, and shows them in the activity's list mode.
 * Each row's menu button opens SongMenuClickListener, and the static accessors let the outer
 * listener classes reach this fragment's state.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.PlaybackService;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/** One artist's songs, with shuffle above them and the song menu on each row. */
public class ArtistFragment extends BaseListFragment {
    public long artistId;

    /**
     * The id travels in the arguments, so it is still there when the framework builds the fragment
     * again.
     */
    public static ArtistFragment newInstance(long artistId) {
        Bundle args = new Bundle();
        args.putLong("artist_id", artistId);
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MainActivity getHostActivity(ArtistFragment fragment) {
        return fragment.activity;
    }

    public static List<Song> getSongs(ArtistFragment fragment) {
        return fragment.songs;
    }

    public static SongAdapter getSongAdapter(ArtistFragment fragment) {
        return fragment.songAdapter;
    }

    /** What plays the songs: the bound service, null until it is bound. */
    public static PlaybackService getPlaybackService(ArtistFragment fragment) {
        return PlaybackHolder.service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold artist_id, so the fragment is created through newInstance.
        artistId = getArguments().getLong("artist_id");
        // Both are created here because the base onCreateView hands songAdapter to the list and
        // then calls loadSongs straight away.
        songs = new ArrayList<>();
        // activity is already set here, because onAttach runs before onCreate.
        songAdapter = new SongAdapter(activity, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The header is inflated after the base view, because recyclerView is only set there. The
        // list is passed for layout parameters but the header is not attached to it.
        View header = inflater.inflate(R.layout.item_shuffle, recyclerView, false);
        header.setOnClickListener(new ShuffleClickListener(this));
        songAdapter.setHeaderView(header);
        return view;
    }

    @Override
    public void loadSongs() {
        // Without storage permission the list keeps its old contents.
        if (!PermissionChecker.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        // The same list object is cleared and refilled, so the adapter and the static getSongs
        // accessor keep pointing at current data.
        songs.clear();
        songs.addAll(SongLoader.getInstance(activity).getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id",
                "artist_id = ?", new String[]{String.valueOf(artistId)}));
        // With no songs the toolbar keeps whatever title it had.
        if (!songs.isEmpty()) {
            toolbar.setTitle(songs.get(0).getArtist());
        }
        // The list mode is the column count that BaseListFragment.showSongs uses.
        showSongs(songs, activity.getListMode());
    }

    public void reloadSongs() {
        loadSongs();
    }

    @Override
    public RecyclerView.ViewHolder createSongHolder(View view) {
        // This replaces the base FragmentHolder, so this list's menu button goes to
        // SongMenuClickListener instead.
        SongViewHolder holder = new SongViewHolder(view, this);
        SongViewHolder.getMoreIcon(holder).setOnClickListener(new SongMenuClickListener(holder, this));
        return holder;
    }

    /**
     * Once the user picks a playlist in the dialog, AddToPlaylistListener gets it along with the
     * song to add.
     */
    public static void addToPlaylist(ArtistFragment fragment, Song song) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
        dialog.setListener(new AddToPlaylistListener(fragment, song, dialog));
        dialog.show(fragment.getFragmentManager(), "choose_playlist");
    }

    public static class SongShuffler {
        public static List<Song> shuffle(List<Song> songs) {
            // The copy is shuffled and the caller's list is left in its order.
            List<Song> shuffled = new ArrayList<>(songs);
            Collections.shuffle(shuffled);
            return shuffled;
        }
    }

    /** A song row of an artist's list. */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public final View moreIcon;
        public final ArtistFragment fragment;
        public boolean menuEnabled = true;
        public PopupMenu popupMenu;

        public static View getMoreIcon(SongViewHolder holder) {
            return holder.moreIcon;
        }

        public SongViewHolder(View view, ArtistFragment fragment) {
            super(view);
            this.fragment = fragment;
            // The view must contain a song_menu view; otherwise moreIcon is null and
            // createSongHolder fails when it sets the listener.
            moreIcon = view.findViewById(R.id.song_menu);
        }
    }
}
