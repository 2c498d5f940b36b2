package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Songs tab: every song in the media store. A tap and the row menu's actions set a mode and reload
 * the list; SongLoaderCallbacks then runs the mode's action on the song at that row of the fresh list.
 */
public class SongsFragment extends Fragment implements TabFragment {
    public static final Object syncLock = new Object();

    public MainActivity hostActivity;
    public LoaderManager dataSource;
    public final SongLoaderCallbacks callbacks = new SongLoaderCallbacks(this);

    public Bundle loadOptions;
    public static Bundle getLoadOptions(SongsFragment f) { return f.loadOptions; }

    public int mode;
    public static int getMode(SongsFragment f) { return f.mode; }
    public static void setMode(SongsFragment f, int mode) { f.mode = mode; }

    public List<Song> songs = new ArrayList<>();
    public static List<Song> getSongList(SongsFragment f) { return f.songs; }

    public ListView listView;
    public Adapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_songs, container, false);
        adapter = new Adapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SongRowClickListener(this));
        dataSource = getLoaderManager();
        // A new view only shows the songs; no earlier action runs again.
        mode = 0;
        reloadSongs(this, dataSource, null);
        return listView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_songs, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_all_to_playlist) {
            runOnReload(this, 2, -1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Runs the mode's action after a reload, on the song at this row (-1: on the whole list). */
    public static void runOnReload(SongsFragment f, int mode, int position) {
        f.mode = mode;
        f.loadOptions = new Bundle();
        f.loadOptions.putInt("key_current_pos", position);
        if (position >= 0) {
            f.loadOptions.putString("key_item_path", f.songs.get(position).getPath());
        }
        reloadSongs(f, f.dataSource, f.loadOptions);
    }

    public static void reloadSongs(SongsFragment f, LoaderManager dataSource, Bundle loadOptions) {
        dataSource.restartLoader(0, loadOptions, f.callbacks);
    }

    /** Null: the tab lists every song. */
    public static String getLoaderQuery(SongsFragment f) {
        return null;
    }

    public static void setSongs(SongsFragment f, List<Song> songs) {
        f.songs = songs;
        f.adapter.notifyDataSetChanged();
    }

    /** The row of the song with this path; the first row when none has it. */
    public static int indexOfPath(List<Song> songs, String path) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return 0;
    }

    /** Plays the list from this row. */
    public static void playAt(SongsFragment f, int position) {
        PlaybackHolder.service.playSongs(f.songs, position);
    }

    public static void addToPlaylist(SongsFragment f, Song song) {
        addAllToPlaylist(f, Collections.singletonList(song));
    }

    public static void addAllToPlaylist(SongsFragment f, List<Song> songs) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
        dialog.setListener(new AddSongsToPlaylistListener(f, songs));
        dialog.show(f.getFragmentManager(), "choose_playlist");
    }

    public static void addToFavourites(SongsFragment f, Song song) {
        SongStore.addSong(f.hostActivity, song);
        Toast.makeText(f.hostActivity, f.getString(R.string.added_to_favourites, song.getTitle()), Toast.LENGTH_SHORT).show();
    }

    public static void editMetadata(SongsFragment f, Song song) {
        new TagEditorOwner(f.hostActivity, song, new TagsSavedListener(f)).show();
    }

    public static class Adapter extends BaseAdapter {
        public final SongsFragment fragment;

        public Adapter(SongsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.songs.size();
        }

        @Override
        public Song getItem(int position) {
            return fragment.songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
            }
            ((TextView) view.findViewById(R.id.song_title)).setText(getItem(position).getTitle());
            ((TextView) view.findViewById(R.id.song_artist)).setText(getItem(position).getArtist());
            view.findViewById(R.id.song_menu).setOnClickListener(new SongRowMenuListener(fragment, position));
            return view;
        }
    }
}
