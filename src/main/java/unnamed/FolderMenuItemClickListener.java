/*
 * Handles a folder row's popup menu. It resolves the row's file or folder to media-store songs and
 * runs the chosen action. Play and add-to-playlist use the whole list, while queue, tag edit, cut,
 * delete and share use only the first song. That song is kept in a field because deleting takes
 * two steps: the confirm dialog later calls onConfirm on this same object.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

/** A folder row's menu: the Songs tab's actions on the file's song, or on every song under the folder. */
public class FolderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener, ConfirmDialog.ConfirmListener {
    public final FolderPopupClickListener listener;
    public Song song;

    public FolderMenuItemClickListener(FolderPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The fragment's activity must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) FolderAdapter.getContext(listener.adapter);
        List<Song> songs = FolderAdapter.getSongs(activity, listener.file);
        // A file the media store hasn't scanned, or a folder without songs: nothing to act on.
        if (songs.isEmpty()) {
            return false;
        }
        song = songs.get(0);
        switch (item.getItemId()) {
            case R.id.action_play:
                // Playback starts at index 0 of the resolved list, that is, the file itself or the
                // first song under the folder.
                PlaybackHolder.service.playSongs(songs, 0);
                break;
            case R.id.action_add_to_playlist:
                SongsFragment.addAllToPlaylist(listener.adapter.fragment, songs);
                break;
            case R.id.action_add_to_queue:
                activity.addToNowPlaying(song);
                Toast.makeText(activity, song.getTitle() + " " + activity.getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_edit_tags:
                new TagEditorOwner(activity, song, null).show();
                break;
            case R.id.action_edit_song:
                // Playback is stopped before the editor is opened on the same song.
                activity.stopPlaybackForEdit();
                PermissionChecker.checkAndCut(activity, song);
                break;
            case R.id.action_delete:
                new ConfirmDialog(activity, activity.getString(R.string.delete_song_title),
                        activity.getString(R.string.delete_song_content) + " \"" + song.getTitle() + "\"?", this).show();
                break;
            case R.id.action_navigation_item_share:
                PermissionChecker.shareSong(activity, song);
                break;
            default:
                // Unknown item ids are reported as not handled, as is the empty case above.
                return false;
        }
        return true;
    }

    /** The deletion is confirmed: the file goes and the folder is listed again. */
    @Override
    public void onConfirm() {
        ((MainActivity) FolderAdapter.getContext(listener.adapter)).deleteSong(song);
        // The current directory is listed again so the deleted file's row disappears.
        listener.adapter.openFolder(listener.adapter.dir);
    }
}
