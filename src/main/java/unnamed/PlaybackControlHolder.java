/*
 * Wraps one PlaybackService reference, fixed at construction, so it can be passed around as one
 * object.
 */
package unnamed;

import audio.music.mp3player.musicplayer.PlaybackService;

/**
 * The service a PlayRunnable or PauseRunnable acts on.
 */
public class PlaybackControlHolder {
    public final PlaybackService service;

    public PlaybackControlHolder(PlaybackService service) {
        this.service = service;
    }
}
