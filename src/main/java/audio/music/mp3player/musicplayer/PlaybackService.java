/*
 * Keeps a queue of songs and one MediaPlayer for the song at position. It is driven by intent
 * actions through onStartCommand and by direct calls from bound clients. playCurrent is the only
 * place a player is built: it releases the old one, prepares the current song synchronously, takes
 * audio focus and starts it, and pause, resume, stop, next and previous move between states using
 * the paused and active flags. Each change goes out through notifyChange as a broadcast; metadata,
 * play-state and stop changes also refresh the notification and home-screen widgets. A delayed
 * IDLE_STOP message is armed again whenever playback pauses or stops or a client unbinds, and it
 * is cleared when playback starts.
 */
package audio.music.mp3player.musicplayer;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import audio.music.mp3player.musicplayer.activities.PlaybackActivity;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.DragListener;
import unnamed.EqualizerHelper;
import unnamed.HeadsetReceiver;
import unnamed.PauseRunnable;
import unnamed.PlaybackAudioFocusListener;
import unnamed.PlaybackControlHolder;
import unnamed.PlaybackHandler;
import unnamed.PlaybackNotification;
import unnamed.ServiceBinder;
import unnamed.ServicePhoneStateListener;
import unnamed.SongCompletionListener;

/**
 * Plays a queue of songs. Commands arrive as intent actions (widget, notification) or as calls on
 * the bound service; every change is broadcast for BaseMusicActivity.
 */
public class PlaybackService extends Service implements DragListener {
    /**
     * Prefix for every action and broadcast name.
     */
    public static final String PREFIX = "audio.music.mp3player.musicplayer.";
    public static final String ACTION_TOGGLE = PREFIX + "ACTION_TOGGLE";
    public static final String ACTION_NEXT = PREFIX + "ACTION_NEXT";
    public static final String ACTION_PREVIOUS = PREFIX + "ACTION_PREVIOUS";
    public static final String ACTION_STOP = PREFIX + "ACTION_STOP";
    public static final String ACTION_PLAY = PREFIX + "ACTION_PLAY";
    public static final String ACTION_PAUSE = PREFIX + "ACTION_PAUSE";
    public static final String ACTION_CHOOSE_SONG = PREFIX + "ACTION_CHOOSE_SONG";
    public static final String META_CHANGED = PREFIX + "META_CHANGED";
    public static final String PLAYSTATE_CHANGED = PREFIX + "PLAYSTATE_CHANGED";
    public static final String REPEAT_MODE_CHANGED = PREFIX + "REPEAT_MODE_CHANGED";
    public static final String SHUFFLE_MODE_CHANGED = PREFIX + "SHUFFLE_MODE_CHANGED";
    public static final String QUEUE_CHANGED = PREFIX + "QUEUE_CHANGED";
    public static final String ORDER_CHANGED = PREFIX + "ORDER_CHANGED";
    public static final String POSITION_CHANGED = PREFIX + "POSITION_CHANGED";

    /**
     * setRepeatMode cycles through these in order: none, all, current, then none again.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_ALL = 1;
    public static final int REPEAT_CURRENT = 2;

    /** Message of PlaybackHandler; posted runnables (what 0) must not be caught by its removal. */
    public static final int IDLE_STOP = 1;
    /**
     * Five minutes, in milliseconds, before the idle-stop message fires.
     */
    public static final int IDLE_DELAY = 5 * 60 * 1000;

    public final ArrayList<Song> queue = new ArrayList<>();
    /**
     * -1 means there is no current song; getCurrentSong returns null for any index outside the
     * queue.
     */
    public int position = -1;
    public MediaPlayer player;
    public static MediaPlayer getPlayer(PlaybackService service) { return service.player; }
    /**
     * active means a song was started and not yet stopped; paused means the player holds a paused
     * song.
     */
    public boolean active;
    public boolean paused;
    public int repeatMode = REPEAT_NONE;
    public boolean shuffle;
    public final Random random = new Random();
    /**
     * True while a client is bound; it is set in onBind and onRebind and cleared in onUnbind.
     */
    public boolean inUse;
    public static boolean isInUse(PlaybackService service) { return service.inUse; }
    public int lastStartId;
    public static int getLastStartId(PlaybackService service) { return service.lastStartId; }
    public boolean pausedByFocusLoss;
    public static boolean isPausedByFocusLoss(PlaybackService service) { return service.pausedByFocusLoss; }
    public static void setPausedByFocusLoss(PlaybackService service, boolean value) { service.pausedByFocusLoss = value; }
    public boolean forcePause;
    public static boolean isForcePause(PlaybackService service) { return service.forcePause; }
    public static void setForcePause(PlaybackService service, boolean value) { service.forcePause = value; }
    public PlaybackHandler handler;
    public AudioManager audioManager;
    public PlaybackAudioFocusListener focusListener;
    public HeadsetReceiver headsetReceiver;
    public ServicePhoneStateListener phoneListener;
    /**
     * A single instance, so setSleepTimer can remove the pending run before posting it again.
     */
    public Runnable sleepTask;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new PlaybackHandler(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        focusListener = new PlaybackAudioFocusListener(this);
        headsetReceiver = new HeadsetReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        for (String a : new String[]{"TOGGLE", "NEXT", "PREV", "STOP"}) {
            // Besides headset plug events, the receiver gets four custom actions built with this
            // different prefix.
            filter.addAction("com.music.mp3player.musicplayer.HEADPHONE_AUDIO_" + a);
        }
        registerReceiver(headsetReceiver, filter);
        phoneListener = new ServicePhoneStateListener(this);
        // Listens for call state; onDestroy turns this off with LISTEN_NONE.
        telephony().listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        sleepTask = new PauseRunnable(new PlaybackControlHolder(this));
    }

    public TelephonyManager telephony() {
        return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    }

    @Override
    public void onDestroy() {
        stop();
        // Drops the idle-stop message that stop() just queued, along with any sleep timer, so
        // nothing runs on the destroyed service.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(headsetReceiver);
        telephony().listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        inUse = true;
        return new ServiceBinder(this);
    }

    @Override
    public void onRebind(Intent intent) {
        inUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        inUse = false;
        idleStop();
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null && intent.getAction() != null) {
            // A null intent comes when the system restarts the sticky service; in that case only
            // the idle timer is armed.
            processAction(this, intent.getAction());
        }
        idleStop();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public static void processAction(PlaybackService service, String action) {
        if (ACTION_TOGGLE.equals(action)) {
            service.togglePlayPause();
        } else if (ACTION_NEXT.equals(action)) {
            service.playNext(true);
        } else if (ACTION_PREVIOUS.equals(action)) {
            service.playPrevious(true);
        } else if (ACTION_STOP.equals(action)) {
            service.stop();
        } else if (ACTION_PLAY.equals(action)) {
            service.play();
        } else if (ACTION_PAUSE.equals(action)) {
            service.pause(action);
        } else if (ACTION_CHOOSE_SONG.equals(action)) {
            // The widget's song area: the song playing, or the list to choose one from.
            Class<?> screen = service.getCurrentSong() != null ? PlaybackActivity.class : MainActivity.class;
            // NEW_TASK is required to start an activity from a service context.
            service.startActivity(new Intent(service, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Replaces the queue and plays it from the given position. */
    public void playSongs(List<Song> songs, int start) {
        queue.clear();
        queue.addAll(songs);
        // An out-of-range start leaves getCurrentSong null, so playCurrent only releases the old
        // player.
        position = start;
        notifyChange(QUEUE_CHANGED);
        playCurrent();
    }

    public List<Song> getQueue() {
        return queue;
    }

    /** Opens the song at the queue position and plays it from its start. */
    public void playCurrent() {
        // Releases first, even when there is no song, so a failed or empty start leaves no player
        // behind.
        releasePlayer();
        Song song = getCurrentSong();
        if (song == null) {
            return;
        }
        player = new MediaPlayer();
        // Hands the new audio session to the equalizer before playback starts.
        EqualizerHelper.attach(player.getAudioSessionId());
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new SongCompletionListener(this));
        try {
            player.setDataSource(song.getPath());
            // prepare blocks the calling thread until the file is ready; audio focus is requested
            // only after it succeeds.
            player.prepare();
        } catch (Exception e) {
            Log.e("PlaybackService", "cannot play " + song.getPath(), e);
            // Any failure, such as a missing file or an unreadable format, stops playback entirely
            // instead of moving on to the next song.
            stop();
            return;
        }
        requestFocus();
        player.start();
        active = true;
        paused = false;
        // A song that starts playing cancels the pending idle stop.
        handler.removeMessages(IDLE_STOP);
        notifyChange(META_CHANGED);
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Resumes a paused song, else starts the one at the queue position. */
    public void play() {
        // paused is checked before isPlaying, so a paused player resumes from its position instead
        // of starting over.
        if (paused) {
            resume();
        } else if (!isPlaying()) {
            playCurrent();
        }
    }

    public void resume() {
        // Does nothing without a paused player, so a stopped service is never restarted here.
        if (player == null || !paused) {
            return;
        }
        requestFocus();
        player.start();
        paused = false;
        handler.removeMessages(IDLE_STOP);
        notifyChange(PLAYSTATE_CHANGED);
    }

    /** The reason only goes to the log. */
    public void pause(String reason) {
        Log.d("PlaybackService", "pause: " + reason);
        // Does nothing when not playing, so a second pause sends no broadcast.
        if (!isPlaying()) {
            return;
        }
        player.pause();
        paused = true;
        notifyChange(PLAYSTATE_CHANGED);
        // A paused service arms the idle timer.
        idleStop();
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause("togglePlayPause");
        } else {
            play();
        }
    }

    public void stop() {
        releasePlayer();
        active = false;
        paused = false;
        audioManager.abandonAudioFocus(focusListener);
        // Broadcasts ACTION_STOP itself as the change name, which also refreshes the notification
        // and widgets.
        notifyChange(ACTION_STOP);
        idleStop();
    }

    /** force: asked by the user, so repeating the current song does not hold it. */
    public void playNext(boolean force) {
        if (queue.isEmpty()) {
            return;
        }
        int next;
        // Without force, REPEAT_CURRENT replays the same position; a forced skip falls through to
        // the rules below.
        if (!force && repeatMode == REPEAT_CURRENT) {
            next = position;
        } else if (shuffle && queue.size() > 1) {
            // Draws again until the result differs from position; for example, a queue of 3 at
            // position 1 yields 0 or 2. The size check above keeps a one-song queue from looping
            // forever.
            do {
                next = random.nextInt(queue.size());
            } while (next == position);
        } else if (position + 1 < queue.size()) {
            next = position + 1;
        } else if (repeatMode != REPEAT_NONE) {
            next = 0;
        } else {
            // End of the queue without repeat: a finished song stops, a skip does nothing.
            if (!force) {
                stop();
            }
            return;
        }
        position = next;
        playCurrent();
    }

    /** Goes back one song; before the first it wraps to the last when repeating, else restarts. */
    public void playPrevious(boolean force) {
        if (queue.isEmpty()) {
            return;
        }
        // Example with position 0 in a queue of 4: REPEAT_NONE stays at 0 and restarts the song,
        // while any repeat mode goes to 3.
        position = position > 0 ? position - 1 : repeatMode == REPEAT_NONE ? 0 : queue.size() - 1;
        playCurrent();
    }

    public void seekTo(int millis) {
        if (player == null) {
            return;
        }
        // Clamps the target to 0..duration; for example, 90000 on a 60000 ms song seeks to 60000.
        player.seekTo(Math.max(0, Math.min(millis, player.getDuration())));
        notifyChange(POSITION_CHANGED);
    }

    public int getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isActive() {
        return active;
    }

    public Song getCurrentSong() {
        return position >= 0 && position < queue.size() ? queue.get(position) : null;
    }

    public String getSongName() {
        Song song = getCurrentSong();
        return song != null ? song.getTitle() : null;
    }

    public String getArtistName() {
        Song song = getCurrentSong();
        return song != null ? song.getArtist() : null;
    }

    public long getAlbumId() {
        Song song = getCurrentSong();
        return song != null ? song.getAlbumId() : -1;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /** The repeat button hands in the current mode; the next one in the cycle is taken. */
    public void setRepeatMode(int current) {
        // For example, passing REPEAT_CURRENT (2) gives (2+1)%3 = 0, which is REPEAT_NONE. The
        // mode passed in decides, not the field.
        repeatMode = (current + 1) % 3;
        notifyChange(REPEAT_MODE_CHANGED);
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
        notifyChange(SHUFFLE_MODE_CHANGED);
    }

    /** Pauses playback after the given time; 0 cancels. */
    public void setSleepTimer(long millis) {
        // Always cancels the old timer first, so a new value replaces it and a value of 0 or less
        // only cancels.
        handler.removeCallbacks(sleepTask);
        if (millis > 0) {
            handler.postDelayed(sleepTask, millis);
        }
    }

    /** A dragged row was dropped: the queue follows, keeping the current song. */
    @Override
    public void moveItem(int from, int to) {
        // Removes, then inserts: after the removal, to is an index into the shortened list.
        queue.add(to, queue.remove(from));
        if (position == from) {
            position = to;
        } else if (from < position && to >= position) {
            position--;
        } else if (from > position && to <= position) {
            position++;
        }
        notifyChange(ORDER_CHANGED);
    }

    @Override
    public void onMove(int from, int to) {
    }

    /** A row was swiped away; removing the current song goes on with the one after it. */
    @Override
    public void removeItem(int index) {
        boolean current = index == position;
        queue.remove(index);
        // Example with a queue of 3 at position 2: removing index 2 leaves position equal to the
        // size (2), so it becomes 1, the new last song. Removing index 0 would also move position
        // to 1.
        if (index < position || (current && position == queue.size())) {
            position--;
        }
        if (current) {
            if (queue.isEmpty()) {
                stop();
            } else if (active) {
                playCurrent();
            }
        }
        notifyChange(QUEUE_CHANGED);
    }

    public void idleStop() {
        handler.removeMessages(IDLE_STOP);
        // Re-arms the timer from now; any earlier idle message is removed, so only the latest
        // delay counts.
        handler.sendEmptyMessageDelayed(IDLE_STOP, IDLE_DELAY);
    }

    public void notifyChange(String what) {
        sendBroadcast(new Intent(what));
        // Only these three also redraw the notification and widgets; position, queue and mode
        // changes are only broadcast.
        if (what.equals(META_CHANGED) || what.equals(PLAYSTATE_CHANGED) || what.equals(ACTION_STOP)) {
            PlaybackNotification.show(this);
            PlaybackWidget.updateWidgets(this, AppWidgetManager.getInstance(this)
                    .getAppWidgetIds(new ComponentName(this, PlaybackWidget.class)));
        }
    }
}
