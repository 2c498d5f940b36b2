/*
 * Turns headset broadcasts into PlaybackService calls. Unplugging a headset while playing pauses
 * playback, and four app-specific actions toggle play and pause, skip forward or back, or stop;
 * any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import audio.music.mp3player.musicplayer.PlaybackService;

public class HeadsetReceiver extends BroadcastReceiver {
    public final PlaybackService service;

    public HeadsetReceiver(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored.
        if (intent.getAction() == null) {
            return;
        }
        // A plug event matters only while playing; a state extra of 1 means plugged, and a missing
        // extra reads as 0, so it counts as unplugged.
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && service.isPlaying()) {
            boolean plugged = (intent.getIntExtra("state", 0) == 1);
            if (!plugged) {
                // headset removed
                service.pause("onReceive");
            }
        } else if (intent.getAction().equals("com.music.mp3player.musicplayer.HEADPHONE_AUDIO_TOGGLE")) {
            // Playing pauses with the action as reason, paused resumes, and a service in neither
            // state is left alone.
            if (service.isPlaying()) {
                service.pause("com.music.mp3player.musicplayer.HEADPHONE_AUDIO_TOGGLE");
            } else if (service.isPaused()) {
                service.play();
            }
        } else if (intent.getAction().equals("com.music.mp3player.musicplayer.HEADPHONE_AUDIO_NEXT")) {
            service.playNext(true);
        } else if (intent.getAction().equals("com.music.mp3player.musicplayer.HEADPHONE_AUDIO_PREV")) {
            service.playPrevious(true);
        } else if (intent.getAction().equals("com.music.mp3player.musicplayer.HEADPHONE_AUDIO_STOP")) {
            service.stop();
        }
    }
}
