/*
 * Runs after the user confirms a delete. It asks the host activity of the menu listener's fragment
 * to delete the song, then reloads that fragment's song list.
 */
package unnamed;

import audio.music.mp3player.musicplayer.model.Song;

public class SongDeleteListener implements ConfirmDialog.ConfirmListener {
    public final Song song;
    public final SongMenuItemClickListener parent;

    public SongDeleteListener(SongMenuItemClickListener parent, Song song) {
        this.parent = parent;
        this.song = song;
    }

    @Override
    public void onConfirm() {
        SongListHelper.getHost(parent.holder.fragment).deleteSong(song);
        parent.holder.fragment.loadSongs();
    }
}
