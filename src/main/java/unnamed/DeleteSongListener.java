/*
 * Runs when the user confirms deleting a song. It clears the fragment's pending mode, asks the
 * host activity to delete the song, then reloads the fragment's songs while holding
 * SongsFragment.syncLock.
 */
package unnamed;

import audio.music.mp3player.musicplayer.model.Song;

public class DeleteSongListener implements ConfirmDialog.ConfirmListener {
    public final SongLoaderCallbacks callbacks;
    public final Song song;

    public DeleteSongListener(SongLoaderCallbacks callbacks, Song song) {
        this.callbacks = callbacks;
        this.song = song;
    }
    @Override
    public void onConfirm() {
        // With mode 0, a load that finishes later matches none of the mode branches in
        // SongLoaderCallbacks, so it only shows the list.
        SongsFragment.setMode(callbacks.host, 0);
        callbacks.host.hostActivity.deleteSong(song);

        synchronized (SongsFragment.syncLock) {
            SongsFragment.reloadSongs(callbacks.host, callbacks.host.dataSource, SongsFragment.getLoadOptions(callbacks.host));
        }
    }
}
