/*
 * On connect, it stores the service in PlaybackHolder for every screen. It then has the activity
 * start monitoring and refresh its track info and play state. On disconnect, it clears the holder
 * and stops monitoring.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import audio.music.mp3player.musicplayer.activities.BaseMusicActivity;

/**
 * Publishes the bound service in PlaybackHolder and starts the activity's monitoring of it.
 */
public class ServiceConnectionCallback implements ServiceConnection {
    public final BaseMusicActivity activity;

    public ServiceConnectionCallback(BaseMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder type is ignored, and PlaybackHolder.service stays as it was.
        if (!(binder instanceof ServiceBinder)) {
            return;
        }
        // Set before the activity calls below, so they can read the service from PlaybackHolder.
        PlaybackHolder.service = ((ServiceBinder) binder).service;
        activity.onResumeMonitoring();
        activity.onMetaChanged();
        activity.onPlayStateChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PlaybackHolder.service = null;
        activity.onPauseMonitoring();
    }
}
