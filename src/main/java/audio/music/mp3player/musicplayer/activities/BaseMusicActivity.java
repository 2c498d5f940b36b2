/*
 * Base for activities that follow playback. In onCreate it binds to the playback service, and
 * while monitoring is on it holds a broadcast receiver for the player's state actions. Each
 * received action calls the matching hook on this activity. Meta and play-state changes, and the
 * pausing and resuming of monitoring, are also passed on to every registered MusicStateListener;
 * the other hooks are empty for subclasses to override. receiverRegistered tracks whether the
 * receiver is live, so the register and unregister paths can be called repeatedly in any order.
 */
package audio.music.mp3player.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.MusicStateListener;
import unnamed.ServiceBinder;
import unnamed.ServiceConnectionCallback;

public class BaseMusicActivity extends BaseActivity implements MusicStateListener {

    /**
     * Listeners are called in the order they were added; null is never stored.
     */
    public final ArrayList<MusicStateListener> listeners = new ArrayList<>();

    public ActivityReceiver receiver;

    public boolean receiverRegistered;

    /**
     * A listener that is added twice is stored twice and so notified twice.
     */
    public void addListener(MusicStateListener listener) {
        if (listener != null)
            listeners.add(listener);
    }
    public ServiceBinder.ServiceToken serviceToken;


    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void removeListener(MusicStateListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    @Override
    public void onPauseMonitoring() {
        // Unregisters only once, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        for (MusicStateListener listener : listeners) {
            if (listener != null)
                listener.onPauseMonitoring();
        }
    }

    @Override
    public void onResumeMonitoring() {
        if (!receiverRegistered) {
            // A new receiver is made each time monitoring resumes; at this point the old one, if
            // any, has already been unregistered.
            receiver = new ActivityReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("audio.music.mp3player.musicplayer.PLAYSTATE_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.SHUFFLE_MODE_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.REPEAT_MODE_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.META_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.QUEUE_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.MEDIA_STORE_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.POSITION_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.ITEM_ADDED");
            filter.addAction("audio.music.mp3player.musicplayer.ORDER_CHANGED");
            filter.addAction("audio.music.mp3player.musicplayer.ACTION_STOP");

            // Without a handler argument, onReceive runs on the main thread.
            registerReceiver(receiver, filter);

            receiverRegistered = true;
        }
        for (MusicStateListener listener : listeners) {
            if (listener != null)
                listener.onResumeMonitoring();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is kept so that onDestroy can unbind the same connection.
        serviceToken = ServiceBinder.bind(this, new ServiceConnectionCallback(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBinder.unbind(serviceToken);
        // Covers an activity destroyed while still monitoring, so its receiver does not stay
        // registered.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onMetaChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null)
                listener.onMetaChanged();
        }
    }

    @Override
    public void onPlayStateChanged() {
        for (MusicStateListener listener : listeners) {
            if (listener != null)
                listener.onPlayStateChanged();
        }
    }

    /**
     * Empty hooks called from ActivityReceiver; unlike meta and play-state changes, they are not
     * forwarded to listeners.
     */
    public void onPlaybackStopped() {
    }

    public void onItemAdded() { }

    public void onMediaStoreChanged() { }

    public void onOrderChanged() { }

    public void onPositionChanged() { }

    public void onQueueChanged() { }

    public void onRepeatModeChanged() { }

    public void onShuffleModeChanged() { }

    /**
     * Holds the activity weakly, so a registration still held by the system does not keep a
     * destroyed activity in memory. Once the activity is collected, broadcasts are ignored.
     */
    private static final class ActivityReceiver extends BroadcastReceiver {
        public final WeakReference<BaseMusicActivity> activityRef;

        public ActivityReceiver(BaseMusicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            BaseMusicActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Actions outside the list fall to the default case and are ignored.
            switch (action) {
                case "audio.music.mp3player.musicplayer.META_CHANGED":
                    activity.onMetaChanged();
                    break;
                case "audio.music.mp3player.musicplayer.PLAYSTATE_CHANGED":
                    activity.onPlayStateChanged();
                    break;
                case "audio.music.mp3player.musicplayer.REPEAT_MODE_CHANGED":
                    activity.onRepeatModeChanged();
                    break;
                case "audio.music.mp3player.musicplayer.SHUFFLE_MODE_CHANGED":
                    activity.onShuffleModeChanged();
                    break;
                case "audio.music.mp3player.musicplayer.QUEUE_CHANGED":
                    activity.onQueueChanged();
                    break;
                case "audio.music.mp3player.musicplayer.MEDIA_STORE_CHANGED":
                    activity.onMediaStoreChanged();
                    break;
                case "audio.music.mp3player.musicplayer.POSITION_CHANGED":
                    activity.onPositionChanged();
                    break;
                case "audio.music.mp3player.musicplayer.ITEM_ADDED":
                    activity.onItemAdded();
                    break;
                case "audio.music.mp3player.musicplayer.ORDER_CHANGED":
                    activity.onOrderChanged();
                    break;
                case "audio.music.mp3player.musicplayer.ACTION_STOP":
                    activity.onPlaybackStopped();
                    break;
                default:
                    break;
            }
        }
    }
}
