/*
 * One listener is built per row and serves three roles. Its click opens the popup, and its menu
 * callback plays the playlist or opens the rename dialog. As that dialog's confirm listener, it
 * then reloads the fragment's list.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

/** A playlist row's menu: play it, or rename it (not the favourites); the tab then lists the new name. */
public class PlaylistMenuListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, CreatePlaylistDialog.OnConfirmListener {
    public final PlaylistsFragment fragment;
    public final PlaylistItem playlist;

    public PlaylistMenuListener(PlaylistsFragment fragment, PlaylistItem playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.menu_playlist);
        // The favourites row has no store row to rename, so its menu drops that entry.
        if (playlist.getId() == PlaylistSongsFragment.FAVOURITES) {
            popup.getMenu().removeItem(R.id.action_rename);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any item other than play falls through to the rename dialog.
        if (item.getItemId() == R.id.action_play) {
            List<Song> songs = PlaylistSongsFragment.getSongs((MainActivity) fragment.getActivity(), playlist.getId());
            // An empty playlist starts nothing; otherwise playback begins at index 0, the
            // playlist's first song.
            if (!songs.isEmpty()) {
                PlaybackHolder.service.playSongs(songs, 0);
            }
            return true;
        }
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(playlist);
        // Without this call, confirm would create a new playlist instead of renaming this one.
        dialog.setRenameTarget(true, playlist);
        dialog.setListener(this);
        dialog.show(fragment.getFragmentManager(), "rename_playlist");
        return true;
    }

    @Override
    public void onConfirm() {
        fragment.loadPlaylists();
    }
}
