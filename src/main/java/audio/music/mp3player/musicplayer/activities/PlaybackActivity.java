/*
 * Shows the song the playback service is on, its progress and the queue, and routes the controls
 * back to the service. onCreate binds the views, gives every id in CONTROLS one shared
 * PlaybackClickListener, attaches the seek arc and panel listeners, and starts the transition
 * fade. The base class's callbacks read PlaybackHolder.service and PlaybackHolder.getSong() and
 * redraw the texts, artwork, icons and queue. refreshProgress copies the position and duration
 * into the arc, the bar and the time texts, and reposts progressRunnable every second while the
 * song plays. onPause cancels that tick and onResume starts it again.
 */
package audio.music.mp3player.musicplayer.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import audio.music.mp3player.musicplayer.PlaybackService;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.custom.SeekArc;
import audio.music.mp3player.musicplayer.custom.dragrecyclerview.DragRecyclerView;
import audio.music.mp3player.musicplayer.model.Song;
import audio.music.mp3player.musicplayer.widgets.FastScroller;
import unnamed.AlbumArtLoader;
import unnamed.ArtworkPanelCallback;
import unnamed.ArtworkUtils;
import unnamed.FastScrollerHideListener;
import unnamed.FastScrollerShowListener;
import unnamed.PanelCallback;
import unnamed.PanelView;
import unnamed.PermissionChecker;
import unnamed.PlaybackAnimatorListener;
import unnamed.PlaybackClickListener;
import unnamed.PlaybackHolder;
import unnamed.PlaybackLayoutListener;
import unnamed.PlaybackPanelCallback;
import unnamed.PlaybackProgressRunnable;
import unnamed.PlaybackSeekListener;
import unnamed.QueueAdapter;
import unnamed.SleepTimerDialog;
import unnamed.SongStore;

/**
 * Now playing: the song, its progress on the arc and the bar, the controls, and the queue.
 */
public class PlaybackActivity extends BaseMusicActivity {
    /**
     * Each id listed here gets the shared click listener. Every id must exist in
     * activity_playback, because the result of findViewById is used without a null check.
     */
    public static final int[] CONTROLS = {R.id.song_album, R.id.song_artist, R.id.repeat, R.id.shuffle,
            R.id.next, R.id.prev, R.id.play_pause_toggle, R.id.action_next_60, R.id.action_next_30,
            R.id.action_next_5, R.id.action_prev_60, R.id.action_prev_30, R.id.action_prev_5,
            R.id.action_favorite, R.id.action_volum, R.id.action_take_screen_shot};

    public View rootView;
    public static View getRootView(PlaybackActivity a) { return a.rootView; }
    public TextView titleText;
    public TextView artistText;
    public TextView albumText;
    public TextView durationText;
    public TextView progressText;
    public static TextView getProgressText(PlaybackActivity a) { return a.progressText; }
    public SeekArc seekArc;
    public static SeekArc getSeekArc(PlaybackActivity a) { return a.seekArc; }
    public ProgressBar progressBar;
    public static ProgressBar getProgressBar(PlaybackActivity a) { return a.progressBar; }
    public ImageButton repeatButton;
    public ImageButton playPauseButton;
    public ImageButton favoriteButton;
    public View shuffleButton;
    public static View getShuffleButton(PlaybackActivity a) { return a.shuffleButton; }
    public View artworkView;
    public static View getArtworkView(PlaybackActivity a) { return a.artworkView; }
    public View transitionView;
    public static View getTransitionView(PlaybackActivity a) { return a.transitionView; }
    public PanelCallback panelCallback;
    public static PanelCallback getPanelCallback(PlaybackActivity a) { return a.panelCallback; }
    public PanelView queuePanel;
    public DragRecyclerView queueList;
    public QueueAdapter queueAdapter;
    public FastScroller fastScroller;
    /**
     * The handler is created with the activity on the main thread, so the posted progress ticks
     * run on the UI thread.
     */
    public final Handler handler = new Handler();
    public static Handler getHandler(PlaybackActivity a) { return a.handler; }
    /**
     * A single instance is kept so that removeCallbacks can find and cancel the pending tick.
     */
    public final Runnable progressRunnable = new PlaybackProgressRunnable(this);
    public static Runnable getProgressRunnable(PlaybackActivity a) { return a.progressRunnable; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        rootView = findViewById(R.id.playback_root);
        titleText = findViewById(R.id.song_title);
        artistText = findViewById(R.id.song_artist);
        albumText = findViewById(R.id.song_album);
        durationText = findViewById(R.id.song_duration);
        progressText = findViewById(R.id.progress_text);
        seekArc = findViewById(R.id.seek_arc);
        progressBar = findViewById(R.id.progress_bar);
        repeatButton = findViewById(R.id.repeat);
        playPauseButton = findViewById(R.id.play_pause_toggle);
        favoriteButton = findViewById(R.id.action_favorite);
        shuffleButton = findViewById(R.id.shuffle);
        artworkView = findViewById(R.id.artwork);
        transitionView = findViewById(R.id.transition_view);
        queuePanel = findViewById(R.id.queue_panel);
        queueList = findViewById(R.id.queue_list);
        fastScroller = findViewById(R.id.fast_scroller);
        // The fast scroller follows the queue list; onOptionsItemSelected shows or hides it with
        // the panel.
        fastScroller.setRecyclerView(queueList);
        PlaybackClickListener clickListener = new PlaybackClickListener(this);
        for (int id : CONTROLS) {
            findViewById(id).setOnClickListener(clickListener);
        }
        seekArc.setOnSeekArcChangeListener(new PlaybackSeekListener(this));
        seekArc.getViewTreeObserver().addOnGlobalLayoutListener(new PlaybackLayoutListener(this));
        // This callback is kept in a field and read through getPanelCallback; the queue panel gets
        // its own PlaybackPanelCallback below.
        panelCallback = new ArtworkPanelCallback(this);
        queuePanel.callback = new PlaybackPanelCallback(this);
        // The transition view fades into the artwork as the screen opens.
        transitionView.animate().alpha(0f).setDuration(300).setListener(new PlaybackAnimatorListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_queue) {
            // The panel toggles: opening it passes a listener that shows the fast scroller, and
            // closing it passes one that hides it.
            boolean open = !queuePanel.isOpen();
            queuePanel.setOpen(open, open ? new FastScrollerShowListener(fastScroller)
                    : new FastScrollerHideListener(fastScroller));
            return true;
        } else if (item.getItemId() == R.id.action_sleep_timer) {
            new SleepTimerDialog(this).show();
            return true;
        }
        // Any other menu item goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the progress tick that onPause cancelled, and brings the views up to the
        // current position.
        refreshProgress(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, the handler would keep posting a tick every second while the screen is not
        // visible.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        Song song = PlaybackHolder.getSong();
        // With no current song, every view keeps what it last showed.
        if (song == null) {
            return;
        }
        titleText.setText(song.getTitle());
        artistText.setText(song.getArtist());
        albumText.setText(song.getAlbum());
        // The same dimension is used for width and height, so the art is loaded as a square.
        int artSize = getResources().getDimensionPixelSize(R.dimen.art_size);
        AlbumArtLoader.getInstance().loadInto(song.getAlbumId(), (ImageView) artworkView, artSize, artSize,
                ArtworkUtils.getUnknownAlbumArt(this));
        // The favorite icon shows as pressed when SongStore holds the song's path.
        favoriteButton.setImageResource(SongStore.containsPath(this, song.getPath())
                ? R.drawable.ic_add_to_favorite_pressed : R.drawable.ic_add_to_favorite_normal);
        updateRepeatIcon(this);
        shuffleButton.setSelected(PlaybackHolder.service.isShuffle());
        // A new song also reloads the queue and the progress, because the position and duration
        // belong to the new song.
        onQueueChanged();
        refreshProgress(this);
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
        // A missing service reads as not playing, so the Play icon is shown.
        boolean playing = PlaybackHolder.service != null && PlaybackHolder.service.isPlaying();
        playPauseButton.setImageResource(playing ? R.drawable.ic_pause_notifi : R.drawable.ic_play_small);
        refreshProgress(this);
    }

    /** Stopped (the queue's end, the notification, a file that cannot open): the song the queue is on, and Play. */
    @Override
    public void onPlaybackStopped() {
        // Both refreshes read the service's current state, so a stop needs no code of its own.
        onMetaChanged();
        onPlayStateChanged();
    }

    @Override
    public void onQueueChanged() {
        if (PlaybackHolder.service == null) {
            return;
        }
        // The adapter is created on the first call that finds a service, starting with an empty
        // list; it is then filled below like on every later call.
        if (queueAdapter == null) {
            queueAdapter = new QueueAdapter(new ArrayList<Song>(), PlaybackHolder.service);
            queueList.setAdapter(queueAdapter);
        }
        // The adapter gets a copy of the queue, so later changes in the service appear only after
        // the next onQueueChanged.
        queueAdapter.replaceItems(new ArrayList<>(PlaybackHolder.service.getQueue()));
        queueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderChanged() {
        // A reorder is handled as a full reload of the queue.
        onQueueChanged();
    }

    /** The icon's level is the repeat mode: none, all, the current song. */
    public static void updateRepeatIcon(PlaybackActivity a) {
        a.repeatButton.setImageLevel(PlaybackHolder.service.getRepeatMode());
    }

    /** Shows where the song is, and keeps doing so every second while it plays. */
    public static void refreshProgress(PlaybackActivity a) {
        // Cancelling first keeps at most one tick pending, however often onResume, onMetaChanged
        // and onPlayStateChanged call this.
        a.handler.removeCallbacks(a.progressRunnable);
        PlaybackService service = PlaybackHolder.service;
        // When the service is stopped, nothing is updated and no tick is posted, so the views keep
        // their last values.
        if (service == null || !(service.isPlaying() || service.isPaused())) {
            return;
        }
        int position = service.getPosition();
        int duration = service.getDuration();
        // Max is set before progress so that SeekArc clamps against the new max. With duration 200
        // and position 50, both the arc and the bar show a quarter, and the arc sweeps 90 degrees.
        // setProgress also calls the arc's listener with fromUser false, so PlaybackSeekListener
        // sees these updates as well as touches.
        a.seekArc.setMax(duration);
        a.seekArc.setProgress(position);
        a.progressBar.setMax(duration);
        a.progressBar.setProgress(position);
        ((TextView) a.findViewById(R.id.current_position)).setText(PermissionChecker.formatTime(position));
        a.progressText.setText(PermissionChecker.formatTime(position));
        a.durationText.setText(PermissionChecker.formatTime(duration));
        // A paused song shows its position once and posts no tick.
        if (service.isPlaying()) {
            a.handler.postDelayed(a.progressRunnable, 1000);
        }
    }

    public Bitmap captureView(View view) {
        // Bitmap.createBitmap rejects a width or height of zero, so a view that has not been laid
        // out yet gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Renders the view's current content onto the bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
