/*
 * Static helpers that reach into a BaseListFragment's activity and song adapter and open the row
 * menu's dialogs: the playlist picker, whose listener gets the fragment, the song and the dialog
 * itself, and the tag editor, with a TagsRefreshListener for the fragment.
 */
package unnamed;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.model.Song;

/** The song lists' row-menu actions that need the list itself. */
public class SongListHelper {
    public static MainActivity getHost(BaseListFragment fragment) {
        return fragment.activity;
    }

    public static SongAdapter getAdapter(BaseListFragment fragment) {
        return fragment.songAdapter;
    }

    public static void addToPlaylist(BaseListFragment fragment, Song song) {
        PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
        dialog.setListener(new AddToPlaylistListenerAlt(fragment, song, dialog));
        dialog.show(fragment.getFragmentManager(), "choose_playlist");
    }

    public static void editTags(BaseListFragment fragment, Song song) {
        new TagEditorOwner(fragment.getActivity(), song, new TagsRefreshListener(fragment)).show();
    }
}
