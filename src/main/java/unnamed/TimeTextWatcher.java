/*
 * Text watcher shared by the ringtone editor's start and end time fields. After each edit it
 * parses the focused field as seconds, converts that to waveform pixels and moves the matching
 * marker. It then redraws the display and reports the position change. The two empty callbacks
 * exist only because TextWatcher requires them.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;

/** A time typed into the start or end field (the one with focus) moves its marker. */
public class TimeTextWatcher implements TextWatcher {
    public final RingtoneEditActivity activity;

    public TimeTextWatcher(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextView startText = RingtoneEditActivity.getStartTimeText(activity);
        TextView endText = RingtoneEditActivity.getEndTimeText(activity);
        try {
            // The Editable alone doesn't say which field changed, so focus decides. Text set while
            // neither field has focus returns early and moves no marker.
            if (startText.hasFocus()) {
                // For example, typing "2.5" into the focused start field places the start marker
                // at secondsToPixels(2.5) at the current zoom.
                RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity)
                        .secondsToPixels(Double.parseDouble(startText.getText().toString())));
            } else if (endText.hasFocus()) {
                RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity)
                        .secondsToPixels(Double.parseDouble(endText.getText().toString())));
            } else {
                return;
            }
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.onPositionsChanged(activity);
        } catch (NumberFormatException ignored) {
            // Not a number yet, e.g. while typing
        }
    }
}
