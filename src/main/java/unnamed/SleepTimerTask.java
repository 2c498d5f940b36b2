/*
 * Runs on the dialog's handler: each run reads the time left, updates the label and the bar, and
 * reposts itself one second later.
 */
package unnamed;

/**
 * Shows the time left on the dialog, every second until the timer runs out.
 */
public class SleepTimerTask implements Runnable {
    public final SleepTimerDialog dialog;

    public SleepTimerTask(SleepTimerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        long left = SleepTimerPrefs.getSleepTime(SleepTimerDialog.getPrefs(dialog));
        SleepTimerDialog.getTimeText(dialog).setText(PermissionChecker.formatTime(left) + " ");
        // The bar is in seconds, matching SleepSeekBarListener's progress * 1000.
        SleepTimerDialog.getSeekBar(dialog).setProgress((int) (left / 1000));
        // At 0 it stops reposting, so the loop ends when the timer expires.
        if (left > 0) {
            SleepTimerDialog.getHandler(dialog).postDelayed(this, 1000);
        }
    }
}
