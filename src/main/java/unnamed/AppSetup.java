/*
 * Reports crashes. init installs an instance as the default uncaught-exception handler and keeps
 * the handler it replaces. When a crash happens, the stack trace is sent as a one-key JSON object
 * to HttpSenderService, and then the crash goes on to the old handler. init must run before a
 * crash can be caught, because it fills every field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.acra.HttpSenderService;

/** Crash reporting: an uncaught exception's stack trace goes to HttpSenderService as JSON. */
public class AppSetup implements Thread.UncaughtExceptionHandler {

    public Context context;
    public Thread.UncaughtExceptionHandler previous;
    public String url;
    public String login;
    public String password;

    public static void init(Context context) {
        AppSetup setup = new AppSetup();
        // The application context is kept rather than the caller's, so the handler holds no
        // activity for the life of the process.
        setup.context = context.getApplicationContext();
        setup.url = context.getString(R.string.crash_report_url);
        setup.login = context.getString(R.string.crash_report_login);
        setup.password = context.getString(R.string.crash_report_password);
        setup.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(setup);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            // An empty report URL turns off sending, but the old handler still runs.
            if (!url.isEmpty()) {
                context.startService(new Intent(context, HttpSenderService.class)
                        .setAction(HttpSenderService.ACTION_SEND)
                        .putExtra(HttpSenderService.EXTRA_URL, url)
                        .putExtra(HttpSenderService.EXTRA_LOGIN, login)
                        .putExtra(HttpSenderService.EXTRA_PASSWORD, password)
                        .putExtra(HttpSenderService.EXTRA_CONTENT,
                                "{\"STACK_TRACE\":" + JSONObject.quote(Log.getStackTraceString(e)) + "}"));
            }
        } finally {
            // This call sits in finally, so the old handler still gets the crash if starting the
            // service throws.
            if (previous != null) previous.uncaughtException(thread, e);
        }
    }
}
