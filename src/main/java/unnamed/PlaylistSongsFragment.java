/*
 * Shows one playlist's songs as a nested list. newInstance packs the id and name into arguments,
 * onCreate reads the id back, and loadSongs fills the list from getSongs. The static getSongs also
 * serves the Playlists tab's play action: it reads the favourites from MainActivity and any other
 * id from the media store's members table. Adding songs round-trips through MusicPicker under
 * request code 1, and onActivityResult writes each chosen song through PlaylistStore before firing
 * the change listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.MusicPicker;
import audio.music.mp3player.musicplayer.model.Song;

/** A playlist's songs, or the favourites, over the tabs; a playlist's menu adds songs chosen in MusicPicker. */
public class PlaylistSongsFragment extends BaseListFragment {
    /** The id under which the Playlists tab lists the favourites. */
    public static final long FAVOURITES = -1;

    /**
     * Read from the arguments in onCreate; FAVOURITES selects MainActivity's favourites instead of
     * a store query.
     */
    public long playlistId;
    /**
     * Notified once, after all picked songs have been written.
     */
    public PlaylistActions.PlaylistChangeListener changeListener = new PlaylistCallback(this);

    public static PlaylistSongsFragment newInstance(PlaylistItem playlist) {
        Bundle args = new Bundle();
        args.putLong("playlist_id", playlist.getId());
        args.putString("playlist_name", playlist.getName());
        PlaylistSongsFragment fragment = new PlaylistSongsFragment();
        fragment.setArguments(args);
        fragment.setNested(true);
        return fragment;
    }

    public static List<Song> getSongs(MainActivity activity, long playlistId) {
        if (playlistId == FAVOURITES) {
            // loadFavourites refreshes the activity's list before it is returned; the reference
            // returned is the activity's own favourites object.
            activity.loadFavourites();
            return activity.favourites;
        }
        // Any other id reads the external members table of that playlist.
        return SongLoader.getInstance(activity).getSongs(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                "audio_id", null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistId = getArguments().getLong("playlist_id");
        // Starts empty; loadSongs refills this same list in place.
        songs = new ArrayList<>();
        songAdapter = new SongAdapter(activity, false);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The title comes from the arguments, so it stays the name passed to newInstance even
        // after a rename.
        toolbar.setTitle(getArguments().getString("playlist_name"));
        activity.setSupportActionBar(toolbar);
        return view;
    }

    @Override
    public void loadSongs() {
        // Cleared and refilled rather than replaced, so the list object stays the same.
        songs.clear();
        songs.addAll(getSongs(activity, playlistId));
        showSongs(songs, activity.getListMode());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the playlist's own entries: the tabs' menu doesn't apply to it.
        menu.clear();
        // The favourites get no menu, so songs can only be added to store playlists.
        if (playlistId != FAVOURITES) {
            inflater.inflate(R.menu.menu_playlist_songs, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_songs) {
            startActivityForResult(new Intent(activity, MusicPicker.class), 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The songs chosen in MusicPicker join the playlist. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the MusicPicker start above; other results and cancels are left
        // alone.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
            return;
        }
        long[] ids = data.getLongArrayExtra("song_ids");
        // The outer loop walks the library, so songs are appended in library order, not pick
        // order. An id listed twice adds its song twice, and an id that matches no library song
        // adds nothing.
        for (Song song : SongUtils.loadSongs(activity)) {
            for (long id : ids) {
                if (song.getId() == id) {
                    PlaylistStore.addSongToPlaylist(activity, playlistId, song);
                }
            }
        }
        // Fired once after all inserts, even when nothing matched.
        changeListener.onPlaylistChanged();
    }
}
