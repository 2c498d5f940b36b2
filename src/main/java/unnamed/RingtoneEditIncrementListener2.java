/*
 * Button handler that moves the ringtone end time forward by 0.01 seconds, limited by the
 * activity's maximum offset. It updates the end marker in waveform pixels, rewrites the end text
 * with two decimals and refreshes the display.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditIncrementListener2 implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditIncrementListener2(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A parse failure resets the end time instead.
        try {
            double value = Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()) + 0.01;
            if (value < 0) {
                value = 0;
            }
            // The limit is checked in waveform pixels: the new end is converted with
            // secondsToPixels and compared with getMaxOffset, and a larger pixel position leaves
            // everything unchanged.
            if (RingtoneEditActivity.getMaxOffset(activity) < RingtoneEditActivity.getWaveformView(activity).secondsToPixels(value)) {
                return;
            }

            RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(value));
            // The dot replacement keeps the text parseable for the next click in locales that
            // write decimal commas.
            RingtoneEditActivity.getEndTimeText(activity).setText(String.format("%.2f", value).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.onPositionsChanged(activity);
        } catch (Exception ignored) {
            // make sure it wont crash here
            activity.resetEndTime();
        }
    }
}
