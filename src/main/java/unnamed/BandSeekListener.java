/*
 * Turns a band slider's position into an equalizer band level. It applies the level through
 * EqualizerHelper and updates the slider's dB label.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.activities.EqualizerActivity;

/** A band's slider: progress is the level above the lowest of the range (see initBands). */
public class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EqualizerActivity activity;
    /**
     * bandRange[0] is the lowest level of the equalizer's range.
     */
    public final short[] bandRange;
    public final TextView levelLabel;

    public BandSeekListener(EqualizerActivity activity, short[] bandRange, TextView levelLabel) {
        this.activity = activity;
        this.bandRange = bandRange;
        this.levelLabel = levelLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, with a range of -1500 to 1500, progress 1000 gives level -500.
        short level = (short) (progress + bandRange[0]);
        // The slider's tag must hold the band number as a Short.
        EqualizerHelper.setBandLevel((Short) seekBar.getTag(), level);
        // A level moved by hand makes the first entry (no preset) the current one.
        if (fromUser) EqualizerHelper.currentPreset = 0;
        // Levels are in millibels, and the division rounds toward zero. So 250 shows "+2dB", -500
        // shows "-5dB", and -50 shows "0dB" with no sign.
        levelLabel.setText((level > 0 ? "+" : "") + level / 100 + "dB");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
