/*
 * Shows one album's songs. newInstance stores the album id in the arguments, and onCreate reads it
 * back and prepares an empty list and a SongAdapter. loadSongs re-reads the album for the toolbar
 * title and replaces the list with that album's songs, sorted by _id. The menu holds only the
 * album's entries, and editing opens AlbumEditDialog with the album last loaded.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import audio.music.mp3player.musicplayer.R;

/** One album's songs over the tabs; its menu edits the album. */
public class AlbumFragment extends BaseListFragment {
    public long albumId;
    public AlbumInfo2 album;

    public static AlbumFragment newInstance(long albumId) {
        Bundle args = new Bundle();
        // The id travels in the arguments because Android restores a fragment's arguments when it
        // recreates the fragment, and onCreate reads it back under this same key.
        args.putLong("album_id", albumId);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        fragment.setNested(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getArguments().getLong("album_id");
        songs = new ArrayList<>();
        songAdapter = new SongAdapter(activity, false);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Making the toolbar the action bar is what puts the album menu into it.
        activity.setSupportActionBar(toolbar);
        return view;
    }

    @Override
    public void loadSongs() {
        // Without storage permission nothing is loaded, and the title and list keep whatever they
        // showed before.
        if (!PermissionChecker.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        // An empty artist matches every artist, so only the id narrows the query. An unknown id
        // gives the placeholder album with an empty title.
        album = AlbumDatabase.getInstance(activity, "").getAlbum(albumId);
        toolbar.setTitle(album.getName());
        // The list is cleared and refilled rather than replaced, so the object other code holds
        // stays the same.
        songs.clear();
        songs.addAll(SongLoader.getInstance(activity).getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id",
                "album_id = ?", new String[]{String.valueOf(albumId)}));
        showSongs(songs, activity.getListMode());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the album's own entries: the tabs' menu doesn't apply to it.
        menu.clear();
        inflater.inflate(R.menu.menu_album, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_album) {
            AlbumEditDialog dialog = AlbumEditDialog.newInstance(album);
            // The save listener receives this fragment, so the result of the edit can be applied
            // to this screen.
            dialog.setListener(new AlbumSaveListener(this));
            dialog.show(getFragmentManager(), "edit_album");
            return true;
        }
        // Other menu items go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
