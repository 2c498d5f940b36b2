/*
 * Works with the dialog's time updater. Touching the bar removes the updater's pending run, so it
 * doesn't move the thumb under the finger. Releasing runs the updater once, and it then reposts
 * itself while time remains.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The chosen time (seconds on the bar) is stored and handed to the playback service, which stops
 * playing when it runs out.
 */
public class SleepSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SleepTimerDialog dialog;
    public final Context context;

    public SleepSeekBarListener(SleepTimerDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes, such as the updater's setProgress, are skipped so they don't reset
        // the timer.
        if (!fromUser) {
            return;
        }
        // Progress 90, for example, gives 90000 ms, which is saved as an end time 90 s from now.
        long millis = progress * 1000L;
        SleepTimerPrefs.setSleepTime(SleepTimerDialog.getPrefs(dialog), millis);
        SleepTimerDialog.getTimeText(dialog).setText(PermissionChecker.formatTime(millis) + " ");
        // Without a bound service, the time is still saved and shown.
        if (PlaybackHolder.service != null) {
            PlaybackHolder.service.setSleepTimer(millis);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SleepTimerDialog.getHandler(dialog).removeCallbacks(SleepTimerDialog.getTimeUpdater(dialog));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SleepTimerDialog.getTimeUpdater(dialog).run();
    }
}
