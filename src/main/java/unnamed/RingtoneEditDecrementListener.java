/*
 * Button handler that moves the ringtone start time back by 0.01 seconds. It parses the start text
 * field, clamps at zero, converts the seconds to a waveform pixel position for the start marker,
 * rewrites the text with two decimals and refreshes the display.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

public class RingtoneEditDecrementListener implements View.OnClickListener {
    public final RingtoneEditActivity activity;

    public RingtoneEditDecrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A parse failure or any other exception resets the start time instead.
        try {
            // With "1.25" in the field the new value is 1.24; with "0.00" it would be -0.01 and is
            // clamped to 0.
            double value = Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString()) - 0.01;
            if (value < 0) {
                value = 0;
            }
            RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(value));
            // Some locales format the decimal with a comma; replacing it with a dot keeps the text
            // readable by Double.parseDouble on the next click.
            RingtoneEditActivity.getStartTimeText(activity).setText(String.format("%.2f", value).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.onPositionsChanged(activity);
        } catch (Exception ignored) {
            // make sure it wont crash here
            activity.resetStartTime();
        }
    }
}
