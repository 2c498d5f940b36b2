/*
 * Forwards each MediaPlayer completion to the PlaybackService it was built with, by calling
 * playNext(false); the listener keeps no state beyond that service.
 */
package unnamed;

import android.media.MediaPlayer;

import audio.music.mp3player.musicplayer.PlaybackService;

/**
 * A finished song moves the queue on, as its repeat mode says.
 */
public class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlaybackService service;

    public SongCompletionListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        service.playNext(false);
    }
}
