/*
 * Button handler that moves the ringtone start time forward by 0.01 seconds unless that would pass
 * the end time. It updates the start marker in waveform pixels, rewrites the start text with two
 * decimals and refreshes the display.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditIncrementListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditIncrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A parse failure in either field resets the start time instead.
        try {
            double value = Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString()) + 0.01;
            // Only a field holding less than -0.01 gets clamped here.
            if (value < 0) {
                value = 0;
            }
            // With start 3.00 and end 3.00, the new start 3.01 exceeds the end, so nothing
            // changes; equal to the end is allowed.
            if (value > Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString().trim())) {
                return;
            }

            RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(value));
            // The dot replacement keeps the text parseable for the next click in locales that
            // write decimal commas.
            RingtoneEditActivity.getStartTimeText(activity).setText(String.format("%.2f", value).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.onPositionsChanged(activity);
        } catch (Exception ignored) {
            // make sure it wont crash here
            activity.resetStartTime();
        }
    }
}
