/*
 * Pauses playback while a call rings or is answered, and resumes it at idle only if it was playing
 * when the call began; the service's force-pause flag records this. Example: while playing,
 * ringing sets the flag and pauses; off-hook finds playback paused and leaves the flag as it is;
 * idle resumes and clears the flag. If the user had paused first, the flag stays false and idle
 * does not resume.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import audio.music.mp3player.musicplayer.PlaybackService;

public class ServicePhoneStateListener extends PhoneStateListener {
    public final PlaybackService service;

    public ServicePhoneStateListener(PlaybackService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("isForcePause", PlaybackService.isForcePause(service) + "");

                if (PlaybackService.isForcePause(service)) {
                    service.resume();

                    PlaybackService.setForcePause(service, false);
                }
                Log.d("onCallStateChanged", "CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if(!service.isPaused())
                    PlaybackService.setForcePause(service, true);

                // pause is called even when playback is already paused; only the flag depends on
                // the prior state.
                service.pause("onCallStateChanged CALL_STATE_RINGING");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if(!service.isPaused())
                    PlaybackService.setForcePause(service, true);

                service.pause("onCallStateChanged CALL_STATE_RINGING");
                break;
        }
    }
}
