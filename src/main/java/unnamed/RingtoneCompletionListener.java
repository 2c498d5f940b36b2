package unnamed;

import android.media.MediaPlayer;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
    public final boolean restart;
    public final RingtoneEditActivity activity;

    public RingtoneCompletionListener(RingtoneEditActivity ringtoneEditActivity, boolean restart) {
        this.activity = ringtoneEditActivity;
        this.restart = restart;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
        // With restart set, the waveform is marked finished and not playing, then the second
        // range of the mode-1 or mode-2 preview plays; otherwise playback just stops.
        if (this.restart) {
            RingtoneEditActivity.getWaveformView(activity).setPlaybackFinished(true);
            RingtoneEditActivity.setPlaying(activity, false);
            RingtoneEditActivity.getWaveformView(activity).setPlaying(false);
            RingtoneEditActivity.updateStartPlayback(activity, RingtoneEditActivity.getWaveformView(activity).getPlaybackPosition(), 0, RingtoneEditActivity.getStartMarker(activity), RingtoneEditActivity.getProgressBar(activity));
        } else {
            activity.stopPlayback();
        }
    }
}
