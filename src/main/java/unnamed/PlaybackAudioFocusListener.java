/*
 * Turns audio focus changes into PlaybackService calls, using the service's paused-by-focus-loss
 * flag to tell a transient pause from any other pause. A transient loss while playing pauses and
 * sets the flag. A gain resumes only when playback is stopped and the flag is set, then clears the
 * flag. Example: playing, then a transient loss, then a gain gives a pause and then a resume; a
 * user pause followed by a gain stays paused.
 */
package unnamed;

import android.media.AudioManager;
import android.util.Log;

import audio.music.mp3player.musicplayer.PlaybackService;

/**
 * Pauses, ducks and restores playback on audio focus changes. A permanent AUDIOFOCUS_LOSS pauses
 * for good: only a transient loss is resumed on gain.
 */
public class PlaybackAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlaybackService service;

    public PlaybackAudioFocusListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("onAudioFocusChange", focusChange + " check");

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume/start playback
                Log.i("AUDIOFOCUS_GAIN", service.isPlaying() + " : " + PlaybackService.isPausedByFocusLoss(service));

                if (!service.isPlaying() && PlaybackService.isPausedByFocusLoss(service)) {

                    service.resume();
                    PlaybackService.setPausedByFocusLoss(service, false);
                }
                // Full volume is set on every gain, which also ends ducking even when nothing was
                // resumed.
                PlaybackService.getPlayer(service).setVolume(1.0f, 1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducks to a tenth of full volume only while playing. A paused player keeps its
                // volume.
                if (service.isPlaying())
                    PlaybackService.getPlayer(service).setVolume(0.1f, 0.1f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // focus lost for a while, pause playback now
                if (service.isPlaying()) {
                    service.pause("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    PlaybackService.setPausedByFocusLoss(service, true);

                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (service.isPlaying()) {
                    service.pause("onAudioFocusChange AUDIOFOCUS_LOSS");
                }
                break;
        }
    }
}
