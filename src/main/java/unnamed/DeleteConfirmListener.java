/*
 * Runs when the user confirms deleting a song from the artist song menu: it asks the host activity
 * to delete the song, then reloads the fragment's song list so the row disappears.
 */
package unnamed;

import audio.music.mp3player.musicplayer.model.Song;

public class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {

    public final SongMenuItemListener menuListener;
    public final Song song;

    public DeleteConfirmListener(SongMenuItemListener menuListener, Song song) {
        this.menuListener = menuListener;
        this.song = song;
    }

    @Override
    public void onConfirm() {
        // The fragment is reached through the chain menu listener, click listener, view holder.
        ArtistFragment.getHostActivity(menuListener.menuOwner.holder.fragment).deleteSong(song);
        menuListener.menuOwner.holder.fragment.reloadSongs();
    }

}
