/*
 * Passes the bass boost slider's position straight to EqualizerHelper as the strength, whether the
 * change came from the user or from code.
 */
package unnamed;

import android.widget.SeekBar;

import audio.music.mp3player.musicplayer.activities.EqualizerActivity;

public class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqualizerActivity activity;

    public BassBoostSeekListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is stored even when no effect exists yet, so attach applies it later.
        EqualizerHelper.setBassBoostStrength(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
