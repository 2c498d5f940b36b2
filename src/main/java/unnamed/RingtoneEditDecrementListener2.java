/*
 * Button handler that moves the ringtone end time back by 0.01 seconds, clamped at zero, and
 * refuses to move it below the start time. It updates the end marker in waveform pixels, rewrites
 * the end text with two decimals and refreshes the display.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditDecrementListener2 implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditDecrementListener2(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A parse failure in either field resets the end time instead.
        try {
            double value = Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()) - 0.01;
            if (value < 0) {
                value = 0;
            }
            // With start 2.00 and end 2.00, the new end 1.99 is below the start, so nothing
            // changes; reaching exactly the start is allowed.
            if (value < Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString().trim())) {
                return;
            }
            RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(value));
            // The comma is swapped for a dot so the text parses on the next click even in locales
            // that write decimal commas.
            RingtoneEditActivity.getEndTimeText(activity).setText(String.format("%.2f", value).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.onPositionsChanged(activity);
        } catch (Exception ignored) {
            // make sure it wont crash here
            activity.resetEndTime();
        }
    }
}
