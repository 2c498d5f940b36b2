/*
 * Title-less dialog for the sleep timer. The constructor reads the stored time from the default
 * shared preferences, shows it as formatted text, sets the seek bar from it, attaches the seek bar
 * listener and runs timeUpdater once. Static accessors expose the handler, preferences, views and
 * runnable to code outside the class.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;

public class SleepTimerDialog extends Dialog {
    public Handler handler;
    public SharedPreferences prefs;
    public TextView timeText;
    public SeekBar seekBar;
    /**
     * Built during field setup, before the constructor body assigns the views, handler and
     * preferences; it is only run at the end of the constructor, once all of them exist.
     */
    public Runnable timeUpdater = new SleepTimerTask(this);

    // constructor
    public SleepTimerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_sleep_time);
        timeText = (TextView) findViewById(R.id.tv_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long time = SleepTimerPrefs.getSleepTime(prefs);
        timeText.setText(PermissionChecker.formatTime(SleepTimerPrefs.getSleepTime(prefs)) + " ");
        // The bar spans 0 to 7200, and its progress is the stored time divided by 1000: 1,800,000
        // gives 1800.
        seekBar.setMax(7200);
        seekBar.setProgress((int) time / 1000);
        seekBar.setOnSeekBarChangeListener(new SleepSeekBarListener(this, context));
        // Created after the views and listener and just before timeUpdater runs, so the runnable
        // finds a handler bound to the constructing thread's looper.
        handler = new Handler();
        timeUpdater.run();
    }

    public static SharedPreferences getPrefs(SleepTimerDialog dialog) {
        return dialog.prefs;
    }

    public static Runnable getTimeUpdater(SleepTimerDialog dialog) {
        return dialog.timeUpdater;
    }

    public static Handler getHandler(SleepTimerDialog dialog) {
        return dialog.handler;
    }

    public static TextView getTimeText(SleepTimerDialog dialog) {
        return dialog.timeText;
    }

    public static SeekBar getSeekBar(SleepTimerDialog dialog) {
        return dialog.seekBar;
    }
}
