/*
 * Process-wide setup that runs before any activity or service: it keeps the application context in
 * a static field, creates the playback notification channel, then initialises the shared helpers.
 */
package audio.music.mp3player.musicplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import unnamed.AppSetup;
import unnamed.AlbumArtLoader;
import unnamed.EqualizerHelper;
import unnamed.SortPreferences;

public class PlayerApplication extends MultiDexApplication {

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getAppContext returns this context from here on; before this line it
        // returns null.
        appContext = this;
        ensureNotificationChannel(this);

        SortPreferences.init(this);
        AlbumArtLoader.init(this);
        AppSetup.init(this);
        EqualizerHelper.init(this);
    }


    public void ensureNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "mp3_musicplayer_v6_api26_id",
                    "Mp3 Musicplayer V6 API26 Name",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            serviceChannel.setDescription("Mp3 MusicPlayer V6");
            // A null sound keeps posts on this channel silent. Creating the channel again with the
            // same id on later launches does not change the sound of the channel that already
            // exists.
            serviceChannel.setSound(null, null);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
