/*
 * A static slot for the bound playback service; getSong returns null while no service is set,
 * instead of throwing.
 */
package unnamed;

import audio.music.mp3player.musicplayer.PlaybackService;
import audio.music.mp3player.musicplayer.model.Song;

/**
 * The bound playback service, for screens that only need to reach it.
 */
public class PlaybackHolder {
    public static PlaybackService service;

    public static Song getSong() {
        return service != null ? service.getCurrentSong() : null;
    }
}
