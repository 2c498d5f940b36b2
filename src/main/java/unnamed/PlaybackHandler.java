/*
 * Handler that, for any message regardless of its content, stops the playback service when nothing
 * is playing and the service is not in use.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import audio.music.mp3player.musicplayer.PlaybackService;

public class PlaybackHandler extends Handler {
    public final PlaybackService service;

    public PlaybackHandler(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // stop the service once it is idle
        if (!service.isPlaying() && !(PlaybackService.isInUse(service))) {
            // stopSelf with the last start id stops the service only if no newer start request has
            // arrived since, so a later start keeps it running.
            service.stopSelf(PlaybackService.getLastStartId(service));
        }
    }
}
