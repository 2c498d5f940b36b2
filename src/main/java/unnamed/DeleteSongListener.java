package unnamed;

import audio.music.mp3player.musicplayer.model.Song;

/**
 * Runs once the user confirms. It resets the fragment mode to 0, deletes the song and then reloads
 * the list.
 */
public class DeleteSongListener implements ConfirmDialog.ConfirmListener {
    public final SongLoaderCallbacks host;
    public final Song song;

    public DeleteSongListener(SongLoaderCallbacks host, Song song) {
        this.host = host;
        this.song = song;
    }
    @Override
    public void onConfirm() {
        SongsFragment.setMode(host.host, 0);
        host.host.hostActivity.deleteSong(song);

        // The reload holds syncLock so it cannot overlap other code that holds the same lock.
        synchronized (SongsFragment.syncLock) {
            SongsFragment.reloadSongs(host.host, host.host.dataSource, SongsFragment.getLoadOptions(host.host));
        }
    }
}
