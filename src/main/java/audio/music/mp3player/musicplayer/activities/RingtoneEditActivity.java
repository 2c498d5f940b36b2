/*
 * Lets the user pick a range of an audio file on a zoomable waveform and save it as a new file
 * registered with the media store. loadFile starts two background threads: one decodes the file
 * into soundFile and one prepares mediaPlayer. They report back through weakHandler, whose empty
 * messages dismiss the progress dialog. Marker positions, scroll offsets and zoom are all kept in
 * waveform pixels. updateUi alone turns them into view positions, and each waveform draw runs it
 * again while scrolling or playback goes on. editMode chooses how saveRingtone joins the parts,
 * and SaveThread writes them off the main thread.
 */
package audio.music.mp3player.musicplayer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.cutfile.MarkerView;
import audio.music.mp3player.musicplayer.cutfile.WaveformView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Locale;

import unnamed.BackClickListener;
import unnamed.BackgroundHelper;
import unnamed.CutRingtoneClickListener;
import unnamed.FfwdClickListener;
import unnamed.FileSaveDialog;
import unnamed.FinishOnClickListener;
import unnamed.GuideEditorDialog;
import unnamed.HideControlsTask;
import unnamed.MiddleClickListener;
import unnamed.PermissionChecker;
import unnamed.PlayClickListener;
import unnamed.PlaybackCompletionListener;
import unnamed.PlaybackController;
import unnamed.PurchaseHelper;
import unnamed.RewindClickListener;
import unnamed.RingtoneCompletionListener;
import unnamed.RingtoneCompletionListenerAlt;
import unnamed.RingtoneEditClickListener;
import unnamed.RingtoneEditDecrementListener;
import unnamed.RingtoneEditDecrementListener2;
import unnamed.RingtoneEditDialogClick;
import unnamed.RingtoneEditHandler;
import unnamed.RingtoneEditIncrementListener;
import unnamed.RingtoneEditIncrementListener2;
import unnamed.RingtoneEditRunnable;
import unnamed.RingtoneEditTouchListener;
import unnamed.RingtoneSeekListener;
import unnamed.SoundFile;
import unnamed.StopClickListener;
import unnamed.TimeTextWatcher;
import unnamed.TrackInfo;
import unnamed.TrimClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;

/**
 * Receives the marker and waveform touch and key callbacks. Every marker and scroll field below is
 * a pixel position on the full waveform at the current zoom, from 0 up to maxOffset.
 */
public class RingtoneEditActivity extends Activity implements
        MarkerView.Listener, WaveformView.Listener {
    /**
     * When true, range playback marks the playback controller's range active, which lets
     * updatePlaybackProgress move the preview seek bar, and the pause icon goes on the preview
     * button instead of the main play button.
     */
    public boolean previewMode = false;

    /**
     * This getter and the similar static getters and setters below each read or write one field of
     * the given activity and do nothing else.
     */
    public static boolean isPreviewMode(RingtoneEditActivity activity) {
        return activity.previewMode;
    }

    public static void setPreviewMode(RingtoneEditActivity activity, boolean previewMode) {
        activity.previewMode = previewMode;
    }

    /**
     * Set to this activity at the end of onCreate.
     */
    public Context appContext;

    /**
     * Time of the last progress-bar update while decoding; ProgressReporter resets it whenever it
     * updates, so the bar changes at most once per 100 ms.
     */
    public long loadStartTime;
    /**
     * True while a decode is wanted. Cancelling the loading dialog clears it; ProgressReporter
     * returns it to the decoder, and SoundFileLoader finishes the activity instead of showing the
     * waveform if it is false once decoding returns.
     */
    public boolean loading;
    public SoundFile soundFile;
    public File sourceFile;
    /**
     * Path of a freshly recorded file. onDestroy deletes this file and its media-store entry
     * whenever it is non-null, so it stays null for files opened from the intent.
     */
    public String tempPath;
    /**
     * The intent's data as a string, or the literal "record", which makes onCreate start a
     * recorder instead of loading a file.
     */
    public String sourcePath;
    public String outputPath;
    /**
     * File extension including its dot, or ".null"; saveRingtone appends it to the output name.
     */
    public String extension;
    public String displayName;
    public String artistName;
    /**
     * Kept on the activity so setupViews can put the same text back into the new info view after a
     * configuration change.
     */
    public String infoMessage = "";

    /**
     * playStartPos and playEndPos are milliseconds in the whole file; playBasePos is the file time
     * that the player's own position 0 stands for, 0 when the player holds the whole file and
     * playStartPos when it holds only a byte range.
     */
    public int playStartPos;
    public int playEndPos;
    public int playBasePos;
    /**
     * Set by pausePlayback and cleared by stopPlayback; when set, startPlayback resumes the paused
     * player instead of reloading the file.
     */
    public boolean resumeFromPause = false;
    public MediaPlayer mediaPlayer;

    public static MediaPlayer getMediaPlayer(RingtoneEditActivity activity) {
        return activity.mediaPlayer;
    }

    public Uri ringtoneUri;
    public boolean playing;

    public static boolean isPlaying(RingtoneEditActivity activity) {
        return activity.playing;
    }

    public static void setPlaying(RingtoneEditActivity activity, boolean playing) {
        activity.playing = playing;
    }

    /**
     * While false, the next updateUi sets the layout params of the waveform and its background
     * once; setupViews clears it after recreating the views.
     */
    public boolean layoutApplied;
    /**
     * Measured waveform width, refreshed on every waveform draw; subtracting half of it from a
     * position centres that position on screen.
     */
    public int viewWidth;

    public int startMarkerPos;

    public static int getStartMarkerPos(RingtoneEditActivity activity) {
        return activity.startMarkerPos;
    }

    public static void setStartPos(RingtoneEditActivity activity, int pos) {
        activity.startMarkerPos = pos;
    }

    public int endMarkerPos;

    public static int getEndMarkerPos(RingtoneEditActivity activity) {
        return activity.endMarkerPos;
    }

    public static void setEndPos(RingtoneEditActivity activity, int pos) {
        activity.endMarkerPos = pos;
    }

    /**
     * Marker positions captured when a drag starts; onMarkerDrag adds the finger's movement to
     * these, not to the current positions.
     */
    public int startDragStartPos;
    public int endDragStartPos;
    /**
     * scrollOffset is the waveform pixel at the left edge of the view; targetOffset is where
     * updateUi eases it to; flingVelocity, when non-zero, drives scrolling instead and decays
     * toward 0.
     */
    public int scrollOffset;
    public int targetOffset;
    public int flingVelocity;
    /**
     * Touch x where the last waveform or marker drag began; onWaveformTap also uses it as the tap
     * position.
     */
    public float dragStartX;
    public int scrollDragStart;
    public boolean dragging;
    /**
     * Set when a marker is moved by its arrow callbacks; while set, onWaveformDraw does not keep
     * easing the scroll toward targetOffset.
     */
    public boolean markerTouched;

    /**
     * 0 to 3; onSaveComplete sets exactly one of the music, alarm, notification or ringtone flags
     * of the saved entry from it.
     */
    public int outputKind;

    public static void setOutputKind(RingtoneEditActivity activity, int kind) {
        activity.outputKind = kind;
    }

    public float density;
    public int screenWidth;
    public int screenHeight;
    public int topMargin;
    public int bottomMargin;
    /**
     * Full waveform width in pixels at the current zoom, 0 until a sound file is attached; markers
     * and scrolling are clamped to it.
     */
    public int maxOffset;

    public static int getMaxOffset(RingtoneEditActivity activity) {
        return activity.maxOffset;
    }

    public static void setMaxOffset(RingtoneEditActivity activity, int maxOffset) {
        activity.maxOffset = maxOffset;
    }

    /**
     * Marker positions last written into the time fields; -1 makes FocusPollTask rewrite the field
     * on its next run.
     */
    public int lastStartPos;
    public int lastEndPos;
    /**
     * Track whether each marker is currently shown, so updateUi changes its alpha only when it
     * crosses the view's left edge.
     */
    public boolean startMarkerVisible;
    public boolean endMarkerVisible;
    /**
     * When the last touch began; onWaveformTap ignores touches that lasted 300 ms or more.
     */
    public long dragStartTime;
    /**
     * Delay in ms before hideControlsTask runs after updateHideTimer schedules it.
     */
    public int hideDelayMs;
    public Handler uiHandler;
    public Runnable hideControlsTask;

    /**
     * Shared by loading and saving; dismissProgress and any empty message to weakHandler close
     * whichever is showing.
     */
    public ProgressDialog progressDialog;

    public WaveformView waveform;

    public static WaveformView getWaveformView(RingtoneEditActivity activity) {
        return activity.waveform;
    }

    public MarkerView startMarker;

    public static MarkerView getStartMarker(RingtoneEditActivity activity) {
        return activity.startMarker;
    }

    public MarkerView endMarker;

    public static MarkerView getEndMarker(RingtoneEditActivity activity) {
        return activity.endMarker;
    }

    public TextView timerPreviewText;
    public TextView sizePreviewText;
    public TextView startTimeText;

    public static TextView getStartTimeText(RingtoneEditActivity activity) {
        return activity.startTimeText;
    }

    public TextView endTimeText;

    public static TextView getEndTimeText(RingtoneEditActivity activity) {
        return activity.endTimeText;
    }

    public TextView infoText;
    public TextView audioNameText;
    /**
     * 0 keeps the part between the markers, 1 removes it, and 2 inserts a copy of it;
     * updateDurationLabel, updateButtonBackgrounds and saveRingtone each branch on it.
     */
    public int editMode;

    public static int getEditMode(RingtoneEditActivity activity) {
        return activity.editMode;
    }

    public static void setEditMode(RingtoneEditActivity activity, int mode) {
        activity.editMode = mode;
    }

    public ImageView playButton;

    public static ImageView getPlayButton(RingtoneEditActivity activity) {
        return activity.playButton;
    }

    public ImageView stopButton;
    public ImageView rewindButton;
    public ImageView ffwdButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;

    public ImageView backButton;
    public LinearLayout trimButton;
    public LinearLayout middleButton;
    public ImageView playPreviewButton;
    public ImageView guideButton;
    public ImageView savePreviewButton;
    public ImageView waveBackground;
    public SeekBar previewSeekBar;

    public static SeekBar getProgressBar(RingtoneEditActivity activity) {
        return activity.previewSeekBar;
    }

    public InterstitialAd interstitialAd;
    /**
     * Created in onCreate on the main thread, so Runnables posted to it by the loader and save
     * threads run on the main thread.
     */
    public WeakHandler weakHandler;

    public PlaybackController playbackController;

    public static PlaybackController getPlaybackController(RingtoneEditActivity activity) {
        return activity.playbackController;
    }

    /**
     * updatePlaybackProgress reposts progressTask on this handler every 100 ms; onDestroy removes
     * it.
     */
    public Handler progressHandler = new Handler();
    public Runnable progressTask = new RingtoneEditRunnable(this);
    public NativeExpressAdView nativeAdView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // Request 2 ends the editor on any result; request 1 is the recorder started in onCreate.
        if (requestCode == 2) {
            closeEditor();
            return;
        }
        if (requestCode == 1) {
            // A cancelled recording or one without data leaves nothing to edit, so the activity
            // closes.
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
            if (dataIntent == null) {
                finish();
                return;
            }
            ringtoneUri = dataIntent.getData();
            // The recording's path comes from the _data column of its content URI; keeping it in
            // tempPath makes onDestroy delete the recording and its entry again.
            tempPath = getPathFromUri(ringtoneUri);
            sourcePath = tempPath;
            loadFile();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The zoom level is read first because setupViews calls setContentView, which replaces the
        // waveform view with a new one.
        int currentZoom = waveform.getZoomLevel();
        super.onConfigurationChanged(newConfig);
        layoutApplied = false;
        setupViews();
        updateZoomButtons();
        // The old zoom is restored after 500 ms, once the new layout has been measured.
        weakHandler.postDelayed(new ZoomTask(currentZoom), 500L);
    }

    /**
     * Sets up state and views, then either starts a recorder or begins loading the intent's file.
     * The intent must carry data and extras, as both are read here and in setupViews without null
     * checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        tempPath = null;

        hideDelayMs = 300;
        uiHandler = new Handler();
        hideControlsTask = new HideControlsTask(this);

        ringtoneUri = null;
        mediaPlayer = null;
        playing = false;
        layoutApplied = false;
        // The data URI's string form serves as a file path directly, or as the "record" request.
        sourcePath = getIntent().getData().toString();

        soundFile = null;
        markerTouched = false;
        editMode = 0;

        if (sourcePath.equals("record")) {
            try {
                Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(intent, 1);
            } catch (Exception ex) {
                // A failure to start the recorder shows an alert whose OK button gets a
                // FinishOnClickListener.
                showAlertRes(ex, R.string.record_error);
            }
        }

        weakHandler = new WeakHandler(this);

        playbackController = new PlaybackController();

        setupViews();
        appContext = this;

        // Starts the 200 ms loop that keeps the time fields in step with the markers.
        weakHandler.postDelayed(focusPollTask, 200L);
        if (!sourcePath.equals("record")) {
            loadFile();
        }
        // Before the sound file is loaded formatTime returns an empty string, so this label is
        // blank until then.
        updateDurationLabel();
        // The guide dialog shows only when the purchase check fails and the usage count is below
        // 3.
        if (!PurchaseHelper.isPurchased(this) && PurchaseHelper.getUsageCount(this) < 3) {
            new GuideEditorDialog(this, false).show();
        }

        // The interstitial ad is loaded now so that onSaveComplete can show it once it is ready.
        if (PermissionChecker.adsEnabled) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_fullads_id_save_cut));
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }

    /**
     * Stops the loops and the player, then removes a recorded temp file. Any failure while
     * deleting it shows an alert instead of throwing.
     */
    @Override
    public void onDestroy() {
        dismissProgress();
        Log.i("RingtoneMaker", "EditActivity OnDestroy");

        // The self-posting polls would otherwise keep running on the destroyed activity.
        weakHandler.removeCallbacks(focusPollTask);
        progressHandler.removeCallbacks(progressTask);
        // isPlaying is checked first; stop runs only on a playing player, and release runs on any
        // existing one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;

        try {
            if (tempPath != null) {

                File file = new File(tempPath);
                if (!file.delete()) {
                    showAlertRes(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(ringtoneUri, null, null);
            }
        } catch (Exception ex) {
            showAlertRes(ex, R.string.delete_tmp_error);
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only the space key is handled here; it plays from the start marker, or stops playback if it
     * is already playing, the way seekAndPlay toggles.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_SPACE) {
            return super.onKeyDown(keyCode, event);
        }
        playbackController.setRangeActive(false);
        updateHideTimer(1);
        seekAndPlay(startMarkerPos);
        return true;
    }

    @Override
    public void onPause() {
        if (nativeAdView != null) {
            nativeAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background is reapplied on every resume to the root editor layout.
        BackgroundHelper.apply(this, findViewById(R.id.layout_editor));

        if (nativeAdView != null) {
            nativeAdView.resume();
        }
    }

    /**
     * Decoding and player setup run on two separate threads started here. Until SeekTestThread
     * stores the prepared player, every playback method returns at once because mediaPlayer is
     * null. The waveform appears only after SoundFileLoader has posted onSoundFileLoaded.
     */
    public final void loadFile() {
        sourceFile = new File(sourcePath);
        // The extension must be known before saving, since saveRingtone uses it as the output
        // file's suffix.
        extension = getFileExtension(sourceFile);
        TrackInfo trackInfo = new TrackInfo(this, sourcePath);
        displayName = trackInfo.title;
        artistName = trackInfo.artist;
        String title = displayName;
        // The window title is "title - artist", or just the title when the artist is null or
        // empty.
        if (artistName != null && artistName.length() > 0) {
            title = title + " - " + artistName;
        }
        setTitle(title);

        loadStartTime = System.currentTimeMillis();
        loading = true;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        // A cancelable dialog: cancelling it clears loading through CancelListener, which makes
        // the decoder's progress callback return false.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener());
        progressDialog.show();

        SoundFile.ProgressListener listener = new ProgressReporter();
        SeekTestThread seekTestThread = new SeekTestThread();
        seekTestThread.start();

        SoundFileLoader loader = new SoundFileLoader(listener);
        loader.start();
    }

    /**
     * Called from onCreate and again after each configuration change. It inflates the layout,
     * reattaches every listener to the new views and resets offsets, so all view fields point at
     * the newest views afterwards.
     */
    public final void setupViews() {
        setContentView(R.layout.editor);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (PermissionChecker.adsEnabled) {
            // Screen height in dp decides whether the ad row is shown; for example 1280 px at
            // density 2 gives 640 dp, which keeps the ads visible.
            float dp = screenHeight / density;
            updateAdVisibility(dp);
        }
        // 10 dp margins in pixels, e.g. 20 px at density 2; updateUi uses them to place the start
        // marker near the top and the end marker near the bottom.
        topMargin = (int) (10 * density);
        bottomMargin = (int) (10 * density);
        startTimeText = (TextView) findViewById(R.id.starttext);
        startTimeText.addTextChangedListener(timeTextWatcher);
        endTimeText = (TextView) findViewById(R.id.endtext);
        endTimeText.addTextChangedListener(timeTextWatcher);

        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(playListener);
        (findViewById(R.id.layout_play)).setOnClickListener(playListener);
        stopButton = (ImageView) findViewById(R.id.stop);
        stopButton.setOnClickListener(stopListener);

        playPreviewButton = (ImageView) findViewById(R.id.play_preview);
        playPreviewButton.setOnClickListener(playPreviewListener);
        sizePreviewText = (TextView) findViewById(R.id.time_size_preview);
        timerPreviewText = (TextView) findViewById(R.id.timer_current_preview);

        rewindButton = (ImageView) findViewById(R.id.rew);
        rewindButton.setOnClickListener(rewindListener);
        ffwdButton = (ImageView) findViewById(R.id.ffwd);
        ffwdButton.setOnClickListener(ffwdListener);

        zoomInButton = (ImageView) findViewById(R.id.zoom_in);
        zoomInButton.setOnClickListener(zoomInListener);
        zoomInButton.bringToFront();
        zoomOutButton = (ImageView) findViewById(R.id.zoom_out);
        zoomOutButton.setOnClickListener(zoomOutListener);
        zoomOutButton.bringToFront();

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(backListener);
        trimButton = (LinearLayout) findViewById(R.id.btn_trim);
        trimButton.setOnClickListener(trimListener);

        previewSeekBar = (SeekBar) findViewById(R.id.seekbar_preview);
        previewSeekBar.setOnTouchListener(previewTouchListener);
        previewSeekBar.setOnSeekBarChangeListener(previewSeekListener);

        middleButton = (LinearLayout) findViewById(R.id.btn_middle);
        middleButton.setOnClickListener(middleListener);

        guideButton = (ImageView) findViewById(R.id.btn_guide);
        guideButton.setOnClickListener(guideListener);

        savePreviewButton = (ImageView) findViewById(R.id.btn_save_preview);
        savePreviewButton.setOnClickListener(savePreviewListener);

        startBackButton = (ImageView) findViewById(R.id.start_time_back);
        startBackButton.setOnClickListener(startBackListener);
        startAheadButton = (ImageView) findViewById(R.id.start_time_ahead);
        startAheadButton.setOnClickListener(startAheadListener);
        endBackButton = (ImageView) findViewById(R.id.end_time_back);
        endBackButton.setOnClickListener(endBackListener);
        endAheadButton = (ImageView) findViewById(R.id.end_time_ahead);
        endAheadButton.setOnClickListener(endAheadListener);

        waveBackground = (ImageView) findViewById(R.id.wave_background);

        updatePlayButtonIcons();

        waveform = (WaveformView) findViewById(R.id.waveform);
        waveform.setListener(this);

        infoText = (TextView) findViewById(R.id.info);
        infoText.setText(infoMessage);

        // Cleared here so a waveform without a sound file cannot be scrolled; the next block
        // restores it from an already loaded file after a configuration change.
        maxOffset = 0;
        lastStartPos = -1;
        lastEndPos = -1;

        // After rotation soundFile is already decoded, so the new waveform gets it at once instead
        // of loading again.
        if (soundFile != null) {
            waveform.setSoundFile(soundFile);
            waveform.setDensity(density);
            maxOffset = waveform.getMaxPixels();
        }

        startMarker = (MarkerView) findViewById(R.id.startmarker);
        startMarker.setListener(this);
        startMarker.setAlpha(255.0f);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerVisible = true;

        endMarker = (MarkerView) findViewById(R.id.endmarker);
        endMarker.setListener(this);
        endMarker.setAlpha(255.0f);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;

        audioNameText = (TextView) findViewById(R.id.audio_name);
        // The song name comes from the intent's "song_name" extra, not from the file's own tags.
        String name = getIntent().getExtras().getString("song_name");
        audioNameText.setText(name);

        updateUi();
    }


    /**
     * Toggles playback. A paused player resumes where it was; otherwise the whole file is loaded
     * and played from the beginning up to the end marker.
     */
    public final synchronized void startPlayback() {
        if (playing) {
            pausePlayback(true);
            return;
        }

        // A null player means SeekTestThread has not finished, and the call does nothing.
        if (mediaPlayer != null) {
            if (resumeFromPause) {
                mediaPlayer.start();
                playing = true;
                updateUi();
                updatePlayButtonIcons();
                updateHideTimer(1);
            } else {
                try {
                    // The whole file is handed to the player, so its own position is already the
                    // file time and no base is added.
                    playBasePos = 0;
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    // The seek bar's range is the full file length in ms in this path.
                    previewSeekBar.setMax(mediaPlayer.getDuration());
                    mediaPlayer.start();
                    playing = true;
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                    // Set before updateUi, which stops playback once it reaches playEndPos.
                    playEndPos = waveform.pixelsToMillis(endMarkerPos);
                    playStartPos = waveform.pixelsToMillis(startMarkerPos);
                    updateUi();
                    updatePlayButtonIcons();
                } catch (Exception ex) {
                    showAlertRes(ex, R.string.play_error);
                }
            }
        }
    }

    /**
     * Stops playback, forces the soft keyboard open and shows a FileSaveDialog whose reply comes
     * back as a Message to a RingtoneEditHandler for this activity.
     */
    public final void showSaveDialog() {
        if (playing) {
            stopPlayback();
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // The proposed title is the source name up to its last dot, e.g. song.mp3 gives song.
        String title = sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf("."));
        new FileSaveDialog(this, getResources(), title,
                Message.obtain(new RingtoneEditHandler(this))).show();
    }

    /**
     * Places the markers at 0 and 15 seconds; onSoundFileLoaded then pulls the end marker back if
     * the file's waveform is shorter.
     */
    public final void setDefaultMarkers() {
        int startPos = waveform.secondsToPixels(0.0);
        int endPos = waveform.secondsToPixels(15.0);
        startMarkerPos = startPos;
        endMarkerPos = endPos;
    }

    /**
     * Moves the preview seek bar and timer only while the player runs and the controller's range
     * is active, and reposts itself every 100 ms in all cases.
     */
    public final void updatePlaybackProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && playbackController.isRangeActive()) {
            if (playbackController.isSeeking()) {
                // While seeking, the controller's offset is added to the player's position before
                // it is shown.
                int currentPos = mediaPlayer.getCurrentPosition() + playbackController.getOffset();
                previewSeekBar.setProgress(currentPos);
                // Seconds with two decimals. Some locales print a comma, which becomes a colon;
                // texts of four characters or fewer get a leading zero, e.g. 5.25 becomes 05.25
                // while 12.34 stays as it is.
                String time = String.format("%.2f", currentPos / 1000.0);
                try {
                    time = time.replace(",", ":");
                } catch (NullPointerException e) {
                }
                if (time.length() <= 4) {
                    time = "0" + time;
                }
                timerPreviewText.setText(time);
            } else {
                int currentPos = mediaPlayer.getCurrentPosition();
                previewSeekBar.setProgress(currentPos);
                String time = String.format("%.2f", currentPos / 1000.0);
                try {
                    time = time.replace(",", ":");
                } catch (NullPointerException e) {
                }
                if (time.length() <= 4) {
                    time = "0" + time;
                }
                timerPreviewText.setText(time);
            }
        }
        progressHandler.postDelayed(progressTask, 100L);
    }

    public final void closeEditor() {
        finish();
    }

    /**
     * Shows the length the saved file would have, from pixel distances. With maxOffset 1000 and
     * markers at 200 and 500, mode 0 shows 300 px, mode 1 shows 1000 - 300 = 700 px and mode 2
     * shows 1000 + 300 = 1300 px, each formatted as seconds.
     */
    public final void updateDurationLabel() {
        String label;
        switch (editMode) {
            case 0:
                int duration = endMarkerPos - startMarkerPos;
                label = formatTime(duration);
                break;
            case 1:
                int removedLength = endMarkerPos - startMarkerPos;
                int remainingLength = maxOffset - removedLength;
                label = formatTime(remainingLength);
                break;
            case 2:
                int addedLength = endMarkerPos - startMarkerPos;
                int totalLength = maxOffset + addedLength;
                label = formatTime(totalLength);
                break;
            default:
                label = "00:00";
                break;
        }
        // While playing, the label is left alone; dots become colons, e.g. 15.50 shows as 15:50.
        if (!playing) {
            sizePreviewText.setText(label.replace(".", ":"));
        }
    }

    public static void onPositionsChanged(RingtoneEditActivity activity) {
        activity.updateDurationLabel();
    }

    /**
     * The center methods move the target and redraw at once; the setTarget methods only set where
     * the next updateUi frames will ease to.
     */
    public final void centerOnEnd() {
        scrollToOffset(endMarkerPos - (viewWidth / 2));
    }

    public final void setTargetOnEnd() {
        setTargetOffset(endMarkerPos - (viewWidth / 2));
    }

    public final void centerOnStart() {
        scrollToOffset(startMarkerPos - (viewWidth / 2));
    }

    public final void setTargetOnStart() {
        setTargetOffset(startMarkerPos - (viewWidth / 2));
    }

    /**
     * Both buttons are cleared first, then one is highlighted; mode 1 highlights the middle button
     * and every other mode highlights the trim button.
     */
    public final void updateButtonBackgrounds() {
        trimButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        middleButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        switch (editMode) {
            case 0:
                trimButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_kind_editor));
                return;
            case 1:
                middleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_kind_editor));
                return;
            default:
                trimButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_kind_editor));
        }
    }

    public static void updateDisplay(RingtoneEditActivity activity) {
        activity.updateUi();
    }

    /**
     * Runs once per animation frame. It refills empty time fields, moves the playhead and stops
     * playback at playEndPos, advances fling or easing scroll, redraws the waveform and places
     * both markers at their screen positions. The waveform's draw callback calls it again while
     * motion remains, which keeps the animation going.
     */
    public final synchronized void updateUi() {
        String startTxt = startTimeText.getText().toString();
        if (startTxt.trim().equals("")) {
            resetStartTime();
        }
        String endTxt = endTimeText.getText().toString();
        if (endTxt.trim().equals("")) {
            resetEndTime();
        }
        if (mediaPlayer != null && playing) {
            // The player's position is relative to playBasePos, so the base is added back to get
            // the file time before it is turned into a waveform pixel.
            int now = mediaPlayer.getCurrentPosition() + playBasePos;
            int px = waveform.millisToPixels(now);
            waveform.setPlayback(px);
            setTargetOffset(px - (viewWidth / 2));
            // Looping playback runs past playEndPos; otherwise reaching it stops playback.
            if (now >= playEndPos && !playbackController.isLooping()) {
                stopPlayback();
            }
        }
        if (!dragging) {
            if (flingVelocity != 0) {
                // Each frame scrolls by a thirtieth of the velocity, and the velocity drops by 80
                // toward zero, e.g. 500 gives steps of 16, 14, 11, and so on. Hitting either end
                // stops the fling.
                int deltaScroll = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                scrollOffset += deltaScroll;
                if (scrollOffset + (viewWidth / 2) > maxOffset) {
                    scrollOffset = maxOffset - (viewWidth / 2);
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                targetOffset = scrollOffset;
            } else {
                // Eases toward the target by a tenth of the remaining distance, at least one pixel
                // per frame, e.g. 95 px away moves 9 px, and 5 px away moves 1 px.
                int distance = this.targetOffset - this.scrollOffset;
                int step;
                if (distance > 10) {
                    step = distance / 10;
                } else if (distance > 0) {
                    step = 1;
                } else if (distance < -10) {
                    step = distance / 10;
                } else if (distance < 0) {
                    step = -1;
                } else {
                    step = 0;
                }
                scrollOffset += step;
            }
        }
        waveform.setParameters(startMarkerPos, endMarkerPos, scrollOffset);
        waveform.invalidate();
        // The marker's left edge is its position on screen minus half its width; a marker entirely
        // left of the view is made transparent and pinned at x = 0.
        int startMarkerLeft = (startMarkerPos - scrollOffset) - (startMarker.getWidth() / 2);
        if (startMarker.getWidth() + startMarkerLeft < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0.0f);
                startMarkerVisible = false;
            }
            startMarkerLeft = 0;
        } else if (!startMarkerVisible) {
            // Making it visible again is posted rather than done here, so it runs after this
            // frame's layout update.
            weakHandler.postDelayed(new StartMarkerShowTask(), 0L);
        }
        int endMarkerLeft = (endMarkerPos - scrollOffset) - (endMarker.getWidth() / 2);
        if (endMarker.getWidth() + endMarkerLeft < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0.0f);
                endMarkerVisible = false;
            }
            endMarkerLeft = 0;
        } else if (!endMarkerVisible) {
            weakHandler.postDelayed(new EndMarkerShowTask(), 0L);
        }
        if (!layoutApplied) {
            waveBackground.setLayoutParams(new AbsoluteLayout.LayoutParams(screenWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
            waveform.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
            layoutApplied = true;
        }
        // The start marker sits topMargin below the top, and the end marker sits bottomMargin
        // above the waveform's measured bottom.
        startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startMarkerLeft, topMargin));
        endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endMarkerLeft, waveform.getMeasuredHeight() - endMarker.getHeight() - bottomMargin));
    }

    /**
     * Writes the end position into its field and records it, so FocusPollTask skips the field
     * until the marker moves again.
     */
    public final void resetEndTime() {
        endTimeText.setText(formatTime(endMarkerPos));
        lastEndPos = endMarkerPos;
    }

    public final void resetStartTime() {
        startTimeText.setText(formatTime(startMarkerPos));
        lastStartPos = startMarkerPos;
    }

    /**
     * While playing, only one pause icon is set, the preview one in preview mode and the main one
     * otherwise; when stopped, both buttons show play.
     */
    public final void updatePlayButtonIcons() {
        if (playing) {
            if (previewMode) {
                playPreviewButton.setImageResource(R.drawable.ic_pause_preview);
            } else {
                playButton.setImageResource(R.drawable.btn_pause_cut_file);
            }
        } else {
            playPreviewButton.setImageResource(R.drawable.ic_play_preview);
            playButton.setImageResource(R.drawable.btn_play_cut_file);
        }
    }

    public final void updateZoomButtons() {
        zoomInButton.setEnabled(waveform.canZoomIn());
        zoomOutButton.setEnabled(waveform.canZoomOut());
    }

    /**
     * Runs on the main thread once decoding has succeeded. It attaches the data to the waveform,
     * resets scrolling and markers, and shows format, rate, bitrate and length.
     */
    public final void onSoundFileLoaded() {
        waveform.setSoundFile(soundFile);
        waveform.setDensity(density);
        maxOffset = waveform.getMaxPixels();

        lastStartPos = -1;
        lastEndPos = -1;

        dragging = false;
        scrollOffset = 0;
        targetOffset = 0;
        flingVelocity = 0;

        setDefaultMarkers();

        // For a clip shorter than 15 seconds the default end marker lies beyond the waveform, so
        // it is pulled back to the last pixel.
        if (endMarkerPos > maxOffset) {
            endMarkerPos = maxOffset;
        }

        infoMessage = soundFile.getFileType() + ", " + soundFile.getSampleRate() + " Hz" + ", " + soundFile.getAvgBitrate() + " kbps" + ", " + formatTime(maxOffset) + " " + getResources().getString(R.string.time_seconds);
        infoText.setText(infoMessage);

        updateUi();
    }

    /**
     * Pauses rather than stops the player, so it can be started or reset again, and resets the
     * preview seek bar, timer and controller. With resumeFromPause cleared, the next startPlayback
     * reloads from the start.
     */
    public final synchronized void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        previewSeekBar.setProgress(0);
        timerPreviewText.setText("00:00");
        playbackController.setOffset(0);
        playbackController.setSeeking(false);
        playbackController.setRangeActive(false);
        waveform.setPlayback(-1);
        playing = false;
        resumeFromPause = false;
        updatePlayButtonIcons();
        updateUi();
        updateHideTimer(1);
    }

    @Override
    public void onWaveformTouchMove(float x) {
        // Dragging left scrolls forward: with the drag started at offset 100 and x 300, a finger
        // at x 250 gives offset 150.
        int px = (int) (scrollDragStart + (dragStartX - x));
        scrollOffset = clampOffset(px);
        updateUi();
    }

    @Override
    public void onMarkerLostFocus() {
        markerTouched = false;
        updateUi();
    }

    @Override
    public void onMarkerKeyUp(MarkerView marker) {
        markerTouched = false;
        if (marker == startMarker) {
            setTargetOnStart();
        } else {
            setTargetOnEnd();
        }
        // The redraw is delayed by 100 ms, after the marker's key handling has finished.
        weakHandler.postDelayed(new DisplayUpdateTask(), 100L);
    }

    /**
     * Mode 1 cancels a pending hide and shows the play button; any other mode schedules
     * hideControlsTask after hideDelayMs.
     */
    public final void updateHideTimer(int mode) {
        if (mode == 1) {
            uiHandler.removeCallbacks(hideControlsTask);
            playButton.setVisibility(View.VISIBLE);
        } else {
            uiHandler.postDelayed(hideControlsTask, hideDelayMs);
        }
    }

    /**
     * Background threads may send their dismiss message after the activity is gone, so nothing is
     * done once it is destroyed.
     */
    public final void dismissProgress() {
        if (isDestroyed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps the animation loop alive: each draw records the view width and, while easing, playing
     * or flinging, calls updateUi, whose invalidate causes the next draw.
     */
    @Override
    public void onWaveformDraw() {
        viewWidth = waveform.getMeasuredWidth();
        if (targetOffset != scrollOffset && !markerTouched) {
            updateUi();
        } else if (playing) {
            updateUi();
        } else if (flingVelocity != 0) {
            updateUi();
        }
    }

    /**
     * The ad row shows only on screens taller than 479 dp.
     */
    public final void updateAdVisibility(float dp) {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.layout_ads);
        adContainer.setVisibility(View.VISIBLE);
        if (dp <= 479.0f) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored during a drag; otherwise the target is clamped so the view centre stays within the
     * waveform, e.g. maxOffset 1000 and viewWidth 400 turn 900 into 800, and negative values into
     * 0.
     */
    public final void setTargetOffset(int offset) {
        if (dragging) {
            return;
        }
        targetOffset = offset;
        if (targetOffset + (viewWidth / 2) > maxOffset) {
            targetOffset = maxOffset - (viewWidth / 2);
        }
        if (targetOffset < 0) {
            targetOffset = 0;
        }
    }

    /**
     * Limits a position to 0 to maxOffset; used for markers and drag scrolling, which unlike
     * setTargetOffset do not subtract half the view width.
     */
    public final int clampOffset(int offset) {
        if (offset < 0) {
            return 0;
        }
        if (offset > maxOffset) {
            return maxOffset;
        }
        return offset;
    }

    public final void scrollToOffset(int newOffset) {
        setTargetOffset(newOffset);
        updateUi();
    }

    @Override
    public void onWaveformTouchStart(float x) {
        dragging = true;
        dragStartX = x;
        scrollDragStart = scrollOffset;
        flingVelocity = 0;
        dragStartTime = System.currentTimeMillis();
    }

    /**
     * The velocity is negated so that a leftward swipe scrolls forward through the waveform.
     */
    @Override
    public void onWaveformTouchEnd(float velocityPx) {
        dragging = false;
        targetOffset = scrollOffset;
        flingVelocity = (int) (-velocityPx);
        updateUi();
    }

    /**
     * Only touches shorter than 300 ms count as taps. While playing, a tap inside the playing
     * range seeks there and a tap outside stops playback; otherwise playback starts at the tapped
     * pixel.
     */
    @Override
    public void onWaveformTap() {
        dragging = false;
        targetOffset = scrollOffset;
        if (System.currentTimeMillis() - dragStartTime >= 300) {
            return;
        }
        if (playing) {
            int tapMillis = waveform.pixelsToMillis((int) (scrollOffset + this.dragStartX));
            if (tapMillis < playStartPos || tapMillis >= playEndPos) {
                stopPlayback();
                return;
            } else {
                // The player holds only the range from playBasePos onward, so the base is
                // subtracted, e.g. base 5000 ms and a tap at 7000 ms seek to 2000.
                mediaPlayer.seekTo(tapMillis - playBasePos);
                return;
            }
        }
        playbackController.setRangeActive(false);
        updateHideTimer(1);
        seekAndPlay((int) (scrollOffset + this.dragStartX));
    }

    @Override
    public void onMarkerDragStart(MarkerView marker, float x) {
        dragging = true;
        dragStartX = x;
        startDragStartPos = startMarkerPos;
        // Both positions are saved because moving the start marker also moves the end marker.
        endDragStartPos = endMarkerPos;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(marker.getWindowToken(), 0);
    }

    @Override
    public void onMarkerDrag(MarkerView marker, float x) {
        float deltaX = x - dragStartX;
        // Dragging the start marker shifts the whole selection by the same amount; dragging the
        // end marker moves only it, and never below the start marker.
        if (marker == startMarker) {
            startMarkerPos = clampOffset((int) (startDragStartPos + deltaX));
            endMarkerPos = clampOffset((int) (endDragStartPos + deltaX));
        } else {
            endMarkerPos = clampOffset((int) (endDragStartPos + deltaX));
            if (endMarkerPos < startMarkerPos) {
                endMarkerPos = startMarkerPos;
            }
        }
        updateUi();
    }

    @Override
    public void onMarkerDragEnd(MarkerView marker) {
        dragging = false;
        if (marker == startMarker) {
            centerOnStart();
        } else {
            centerOnEnd();
        }
    }

    @Override
    public void onMarkerFocus(MarkerView marker) {
    }

    /**
     * Moves a marker right by step pixels. The start marker carries the end marker with it, and
     * both stop at maxOffset.
     */
    @Override
    public void onMarkerRight(MarkerView marker, int step) {
        markerTouched = true;
        if (marker == startMarker) {
            int oldStart = startMarkerPos;
            // The end marker follows by the distance the start marker actually moved after clamping.
            startMarkerPos += step;
            if (startMarkerPos > maxOffset) {
                startMarkerPos = maxOffset;
            }
            // For example, with step 5, start at 998 and maxOffset 1000, the start marker stops at
            // 1000 and the end marker moves by only 2.
            endMarkerPos += startMarkerPos - oldStart;
            if (endMarkerPos > maxOffset) {
                endMarkerPos = maxOffset;
            }
            centerOnStart();
        }
        if (marker == endMarker) {
            endMarkerPos += step;
            if (endMarkerPos > maxOffset) {
                endMarkerPos = maxOffset;
            }
            centerOnEnd();
        }
        updateUi();
    }

    /**
     * Moves a marker left by step pixels. The start marker takes the end marker along by the
     * amount it actually moved after clamping at 0.
     */
    @Override
    public void onMarkerLeft(MarkerView marker, int step) {
        markerTouched = true;
        if (marker == startMarker) {
            int oldStart = startMarkerPos;
            startMarkerPos = clampOffset(startMarkerPos - step);
            endMarkerPos = clampOffset(endMarkerPos - (oldStart - startMarkerPos));
            centerOnStart();
        }
        if (marker == endMarker) {
            // When the markers coincide, moving the end marker left pushes the start marker back
            // with it, so both stay on the same pixel.
            if (endMarkerPos == startMarkerPos) {
                startMarkerPos = clampOffset(startMarkerPos - step);
                endMarkerPos = startMarkerPos;
            } else {
                endMarkerPos = clampOffset(endMarkerPos - step);
            }
            centerOnEnd();
        }
        updateUi();
    }

    @Override
    public void onMarkerKeyDownUnused() {
    }

    /**
     * Toggles playback from a waveform pixel. Before the start marker it plays up to the start
     * marker; past the end marker it plays to the end of the file; in between it plays up to the
     * end marker.
     */
    public final synchronized void seekAndPlay(int pixelPos) {
        if (playing) {
            stopPlayback();
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        try {
            playStartPos = waveform.pixelsToMillis(pixelPos);
            if (pixelPos < startMarkerPos) {
                playEndPos = waveform.pixelsToMillis(startMarkerPos);
            } else {
                if (pixelPos > endMarkerPos) {
                    playEndPos = waveform.pixelsToMillis(maxOffset);
                } else {
                    playEndPos = waveform.pixelsToMillis(endMarkerPos);
                }
            }
            playBasePos = 0;
            // Milliseconds become seconds, then frames, then byte offsets in the source. Only when
            // both offsets are non-negative is the player reset and given that byte range.
            int soundFileStartFrame = waveform.secondsToFrames(playStartPos * 0.001d);
            int soundFileEndFrame = waveform.secondsToFrames(playEndPos * 0.001d);
            int iStartByte = soundFile.getByteOffset(soundFileStartFrame);
            int iEndByte = soundFile.getByteOffset(soundFileEndFrame);
            if (iStartByte >= 0 && iEndByte >= 0) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Only the bytes between the two frame offsets are handed to the player, so
                    // its own position starts at zero at playStartPos; playBasePos is set to
                    // playStartPos just after this so updateUi can add it back to get the absolute
                    // time. The player keeps its own copy of the descriptor, so the stream closes.
                    try (FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath())) {
                        mediaPlayer.setDataSource(subsetInputStream.getFD(), iStartByte, iEndByte - iStartByte);
                    }
                    mediaPlayer.prepare();
                    playBasePos = playStartPos;
                    if (previewMode) {
                        playbackController.setRangeActive(true);
                    }
                    previewSeekBar.setMax(mediaPlayer.getDuration());
                    updatePlaybackProgress();
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playBasePos = 0;
                    previewSeekBar.setMax(mediaPlayer.getDuration());
                    updatePlaybackProgress();
                }
            }
            playing = true;
            // With base 0 the player holds the full file, so it must first seek to playStartPos; a
            // byte-range player already begins there.
            if (playBasePos == 0) {
                mediaPlayer.seekTo(playStartPos);
            }
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            updateUi();
            updatePlayButtonIcons();
        } catch (Exception ex) {
            showAlertRes(ex, R.string.play_error);
        }
    }

    /**
     * Turns a pixel position into "seconds.hundredths", or an empty string when no sound file is
     * attached yet.
     */
    public final String formatTime(int pixels) {
        if (waveform != null && waveform.hasSoundFile()) {
            return formatSeconds(waveform.pixelsToSeconds(pixels));
        }
        return "";
    }

    /**
     * Rounds to hundredths. 3.456 gives 3.46, 3.05 gives 3.05, and 3.999 rounds to 100 hundredths,
     * which carries over to 4.00.
     */
    public final String formatSeconds(double seconds) {
        int whole = (int) seconds;
        int frac = (int) ((seconds - whole) * 100.0d + 0.5d);
        if (frac >= 100) {
            whole++;
            frac -= 100;
            if (frac < 10) {
                frac *= 10;
            }
        }
        if (frac < 10) {
            return whole + ".0" + frac;
        }
        return whole + "." + frac;
    }

    /**
     * Pauses without rewinding and flags resumeFromPause, so startPlayback resumes at the same
     * position; the controls are then scheduled to hide.
     */
    public final synchronized void pausePlayback(boolean pauseOnly) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        resumeFromPause = true;
        playing = false;
        updateHideTimer(0);
    }

    /**
     * startPixels and endPixels are pixel positions, converted with pixelsToMillis. A new
     * MediaPlayer is created for each range.
     */
    public final synchronized void playRange(boolean playAtStartIfSinglePoint, int seekBarMax, int startPixels, int endPixels) {
        int fileStartFrame;
        int fileEndFrame;
        if (playing) {
            stopPlayback();
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        try {
            // With the flag set and both markers on the same pixel, the whole file is played
            // instead, by calling this method again with the flag off. playing is cleared first so
            // that call does not take the stop branch.
            if (playAtStartIfSinglePoint && endMarkerPos == startMarkerPos) {
                playing = false;
                playRange(false, seekBarMax, 0, maxOffset);
                return;
            }
            playStartPos = waveform.pixelsToMillis(startPixels);
            playEndPos = waveform.pixelsToMillis(endPixels);
            playBasePos = 0;
            fileStartFrame = waveform.secondsToFrames(playStartPos * 0.001d);
            fileEndFrame = waveform.secondsToFrames(playEndPos * 0.001d);
            int startByte = soundFile.getByteOffset(fileStartFrame);
            int endByte = soundFile.getByteOffset(fileEndFrame);
            if (startByte >= 0 && endByte >= 0) {
                try {
                    // The old player is released and a new one is made for each range.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    try (FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath())) {
                        mediaPlayer.setDataSource(subsetInputStream.getFD(), startByte, endByte - startByte);
                    }
                    mediaPlayer.prepare();
                    if (previewMode) {
                        playbackController.setRangeActive(true);
                    }
                    playBasePos = playStartPos;
                    // The seek bar maximum changes only for a positive seekBarMax.
                    if (seekBarMax > 0) {
                        previewSeekBar.setMax(seekBarMax);
                    }
                    updatePlaybackProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playBasePos = 0;
                }
            }
            playing = true;
            if (playBasePos == 0) {
                mediaPlayer.seekTo(playStartPos);
            }
            mediaPlayer.start();
            // The completion listener is handed the same flag this call received.
            mediaPlayer.setOnCompletionListener(new RingtoneCompletionListenerAlt(this, playAtStartIfSinglePoint));
            updateUi();
            updatePlayButtonIcons();
        } catch (Exception ex) {
            showAlertRes(ex, R.string.play_error);
        }
    }

    /**
     * Plays the second range of a mode-1 or mode-2 preview when the first has ended: from the end
     * marker (mode 1) or the start marker (mode 2) to the end, as saveRingtone joins them.
     */
    public static void updateStartPlayback(RingtoneEditActivity activity, int playbackPos, int seekBarMax, MarkerView marker, SeekBar progressBar) {
        // Marks the controller as past the first range before starting the second.
        activity.playbackController.setBeforeStart(false);
        activity.playbackController.setPastEnd(true);
        activity.playRange(false, seekBarMax, activity.editMode == 1 ? activity.endMarkerPos : activity.startMarkerPos, activity.maxOffset);
    }

    /**
     * Works like playRange but keeps its MediaPlayer settings at their defaults after construction
     * and uses RingtoneCompletionListener on completion.
     */
    public final synchronized void playRangeReset(boolean playAtStartIfSinglePoint, int seekBarMax, int startPixels, int endPixels) {
        int fileStartFrame;
        int fileEndFrame;
        if (playing) {
            stopPlayback();
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        try {
            // With the flag set and a request that starts at the start marker, this plays from the
            // end marker to the end of the file instead, again by calling itself with the flag
            // off.
            if (playAtStartIfSinglePoint && startPixels == startMarkerPos) {
                playing = false;
                playRangeReset(false, seekBarMax, endMarkerPos, maxOffset);
                return;
            }
            playStartPos = waveform.pixelsToMillis(startPixels);
            playEndPos = waveform.pixelsToMillis(endPixels);
            playBasePos = 0;
            fileStartFrame = waveform.secondsToFrames(playStartPos * 0.001d);
            fileEndFrame = waveform.secondsToFrames(playEndPos * 0.001d);
            int startByte = soundFile.getByteOffset(fileStartFrame);
            int endByte = soundFile.getByteOffset(fileEndFrame);
            if (startByte >= 0 && endByte >= 0) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try (FileInputStream subsetInputStream = new FileInputStream(sourceFile.getAbsolutePath())) {
                        mediaPlayer.setDataSource(subsetInputStream.getFD(), startByte, endByte - startByte);
                    }
                    mediaPlayer.prepare();
                    if (previewMode) {
                        playbackController.setRangeActive(true);
                    }
                    playBasePos = playStartPos;
                    if (seekBarMax > 0) {
                        previewSeekBar.setMax(seekBarMax);
                    }
                    updatePlaybackProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playBasePos = 0;
                }
            }
            playing = true;
            if (playBasePos == 0) {
                mediaPlayer.seekTo(playStartPos);
            }
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new RingtoneCompletionListener(this, playAtStartIfSinglePoint));
            updateUi();
            updatePlayButtonIcons();
        } catch (Exception ex) {
            showAlertRes(ex, R.string.play_error);
        }
    }

    /**
     * A non-null exception gives the failure title and sets RESULT_CANCELED; null gives the
     * success title. The OK button gets a FinishOnClickListener for this activity.
     */
    public final void showAlert(Exception ex, CharSequence message) {
        CharSequence titleText;
        if (ex != null) {
            titleText = getResources().getText(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            titleText = getResources().getText(R.string.alert_title_success);
        }
        new AlertDialog.Builder(this).setTitle(titleText).setMessage(message).setPositiveButton(R.string.ok, new FinishOnClickListener(this)).setCancelable(false).show();
    }

    public final void showAlertRes(Exception ex, int resId) {
        showAlert(ex, getResources().getText(resId));
    }

    /**
     * Returns a path in the cut-file directory for the sanitized title, or null when the title is
     * blank or all 100 names are taken; afterDot is appended as the extension.
     */
    public final String buildOutputPath(CharSequence title, String afterDot) {
        String parentDir = getCutFileDirectory(this);
        new File(parentDir).mkdirs();
        String baseName = PermissionChecker.sanitize(title.toString());
        if (PermissionChecker.isBlank(baseName)) {
            return null;
        }
        int attempt = 0;
        String result;
        // Numbers the name until a path is found that cannot be opened yet
        while (true) {
            if (attempt >= 100) {
                result = null;
                break;
            }
            if (attempt > 0) {
                result = parentDir + "/" + baseName + "_" + attempt + afterDot;
            } else {
                result = parentDir + "/" + baseName + afterDot;
            }
            try {
                // A name that can be opened for reading is taken, so the next number is tried; the
                // first one that fails to open is returned, e.g. ring.mp3 and ring_1.mp3 existing
                // gives ring_2.mp3.
                new RandomAccessFile(new File(result), "r").close();
                attempt++;
            } catch (Exception ignore) {
                return result;
            }
        }
        return result;
    }

    /**
     * Chooses one or two frame ranges from the markers and editMode, shows a non-cancelable
     * spinner and hands the write to SaveThread. The marker seconds are read before the thread
     * starts, so marker moves during the save do not change the result.
     */
    public final void saveRingtone(CharSequence title) {
        String filename = buildOutputPath(title, extension);
        if (filename == null) {
            showAlertRes(new Exception(), R.string.no_unique_filename);
            return;
        }
        outputPath = filename;
        double startTime = waveform.pixelsToSeconds(startMarkerPos);
        double endTime = waveform.pixelsToSeconds(endMarkerPos);
        // The earlier of the two marker times is used as the start, so an end marker left of the
        // start does not give a negative length.
        double startTime2 = startTime > endTime ? endTime : startTime;
        int startFrame;
        int endFrame;
        int duration;
        int startFrame2;
        int endFrame2;
        switch (editMode) {
            case 0:
                startFrame = waveform.secondsToFrames(startTime2);
                endFrame = waveform.secondsToFrames(endTime);
                // Mode 0 keeps only the selection, with its length rounded to whole seconds, e.g.
                // 2.3 to 17.8 s gives 15.5 + 0.5, truncated to 16.
                duration = (int) ((endTime - startTime2) + 0.5d);
                startFrame2 = 0;
                endFrame2 = 0;
                break;
            case 1: {
                // Mode 1 joins 0 to start and end to the file's end, dropping the selection; for a
                // 60 s file marked 10 to 20 s that is 10 + 40 = 50 s.
                double endTime2 = waveform.pixelsToSeconds(maxOffset);
                startFrame = waveform.secondsToFrames(0.0d);
                endFrame = waveform.secondsToFrames(startTime2);
                startFrame2 = waveform.secondsToFrames(endTime);
                endFrame2 = waveform.secondsToFrames(endTime2);
                duration = (int) (endTime2 - (endTime - startTime2));
                break;
            }
            case 2: {
                // Mode 2 joins 0 to end and start to the file's end, so the selection is heard
                // twice; for a 60 s file marked 10 to 20 s that is 20 + 50 = 70 s.
                double endTime2 = waveform.pixelsToSeconds(maxOffset);
                startFrame = waveform.secondsToFrames(0.0d);
                endFrame = waveform.secondsToFrames(endTime);
                startFrame2 = waveform.secondsToFrames(startTime2);
                endFrame2 = waveform.secondsToFrames(endTime2);
                duration = (int) (endTime2 + (endTime - startTime2));
                break;
            }
            default:
                startFrame = 0;
                endFrame = 0;
                startFrame2 = 0;
                duration = 0;
                endFrame2 = 0;
                break;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // SaveThread's first argument is editMode, which selects whether one segment or two are
        // written.
        SaveThread finalThread = new SaveThread(editMode, filename, startFrame, endFrame, startFrame2, endFrame2, title, duration);
        finalThread.start();
    }

    /**
     * Runs on the main thread after a successful write. Files of 512 bytes or less are deleted and
     * reported as too small, while the activity stays open. Otherwise it adds the file to the
     * media store with the chosen type flag and counts the success.
     */
    public final void onSaveComplete(CharSequence title, String filename, File file, int duration) {
        if (file.length() <= 512) {
            file.delete();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_failure)
                    .setMessage(R.string.too_small_error)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .show();
            return;
        }
        long fileSize = file.length();
        String mimeType = "audio/mpeg";
        String artistName = getIntent().getExtras().getString("artist_name");
        long albumId = getIntent().getExtras().getLong("album_id");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filename);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artistName);
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, albumId);
        // The media store takes duration in milliseconds, so the whole seconds are multiplied by
        // 1000.
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration * 1000);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, outputKind == 3);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, outputKind == 2);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, outputKind == 1);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, outputKind == 0);
        Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(filename), values);
        if (newUri != null) {
            // The entry is then updated by its _data path in the external audio table, but only
            // when the insert returned a URI.
            getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{filename});
        }
        setResult(RESULT_OK, new Intent().setData(newUri));
        SharedPreferences prefs = getPreferences(0);
        // Counts successful saves in this activity's preferences under "success_count".
        int successTimes = prefs.getInt("success_count", 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("success_count", successTimes + 1);
        editor.commit();
        if (PermissionChecker.adsEnabled) {
            // When an interstitial is loaded it is shown and the method returns at once, so the
            // broadcast, toast and closeEditor below run only when no ad is shown.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                return;
            }
        }
        sendBroadcast(new Intent("com.music.mp3player.musicplayer.CUT_FILE"));
        Intent intent = new Intent();
        intent.putExtra("result", outputPath);
        // This result replaces the one set above and carries the output path in "result".
        setResult(RESULT_OK, intent);
        Toast.makeText(this, R.string.save_success_message, Toast.LENGTH_SHORT).show();
        closeEditor();

    }

    /**
     * Shows the message under the failure title; the OK button gets a FinishOnClickListener for
     * this activity.
     */
    public final void showErrorDialog(CharSequence errorCode, CharSequence message, Exception ex) {
        new AlertDialog.Builder(this).setTitle(R.string.alert_title_failure).setMessage(message).setPositiveButton(R.string.ok, new FinishOnClickListener(this)).setCancelable(false).show();
    }

    /**
     * Returns the part from the last dot on, e.g. a.b.mp3 gives .mp3, or ".null" when the file
     * does not exist or has no dot.
     */
    public final String getFileExtension(File parsedFile) {
        if (parsedFile.exists() && parsedFile.getName() != null && parsedFile.getName().contains(".")) {
            return parsedFile.getName().substring(parsedFile.getName().lastIndexOf("."));
        }
        return ".null";
    }

    /**
     * Reads the _data column of the first row for the URI and returns null when the query has no
     * rows.
     */
    public final String getPathFromUri(Uri uri) {
        String[] filePathColumn = {"_data"};
        Cursor cursor = getContentResolver().query(uri, null, "", null, null);
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * The saved "location_cut_file" preference wins; otherwise the path is the external storage
     * root plus the file_path string resource.
     */
    public static String getCutFileDirectory(Context context) {
        String sdCard = Environment.getExternalStorageDirectory().toString();
        String directory = sdCard + "/" + context.getResources().getString(R.string.file_path);
        SharedPreferences sharedPreferences = context.getSharedPreferences("cutfile_preference", Context.MODE_PRIVATE);
        return sharedPreferences.getString("location_cut_file", directory);
    }

    public ImageView startBackButton;
    public ImageView startAheadButton;
    public ImageView endBackButton;
    public ImageView endAheadButton;
    /**
     * Listeners are created with the activity itself, before onCreate, so each setupViews call
     * reattaches the same instances to the newly inflated views.
     */
    public View.OnClickListener startAheadListener = new RingtoneEditIncrementListener(this);
    public View.OnClickListener endAheadListener = new RingtoneEditIncrementListener2(this);
    public View.OnClickListener startBackListener = new RingtoneEditDecrementListener(this);
    public View.OnClickListener endBackListener = new RingtoneEditDecrementListener2(this);

    public TextWatcher timeTextWatcher = new TimeTextWatcher(this);

    public View.OnTouchListener previewTouchListener = new RingtoneEditTouchListener(this);

    public SeekBar.OnSeekBarChangeListener previewSeekListener = new RingtoneSeekListener(this);

    public View.OnClickListener trimListener = new TrimClickListener(this);

    public View.OnClickListener middleListener = new MiddleClickListener(this);

    public View.OnClickListener savePreviewListener = new RingtoneEditClickListener(this);

    public View.OnClickListener guideListener = new RingtoneEditDialogClick(this);

    public View.OnClickListener playListener = new PlayClickListener(this);

    public View.OnClickListener stopListener = new StopClickListener(this);

    public View.OnClickListener playPreviewListener = new CutRingtoneClickListener(this);

    public View.OnClickListener backListener = new BackClickListener(this);

    public View.OnClickListener zoomInListener = new ZoomInClickListener(this);
    public View.OnClickListener zoomOutListener = new ZoomOutClickListener(this);
    public View.OnClickListener rewindListener = new RewindClickListener(this);
    public View.OnClickListener ffwdListener = new FfwdClickListener(this);
    /**
     * Created with the activity; onCreate posts it first, and it keeps reposting itself
     * afterwards.
     */
    public Runnable focusPollTask = new FocusPollTask();

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive.
     * Any message closes the progress dialog, while posted Runnables are run directly as the
     * callbacks they were posted with.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<RingtoneEditActivity> activityRef;

        WeakHandler(RingtoneEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RingtoneEditActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dismissProgress();
        }
    }

    /**
     * Posted from updateUi when the start marker scrolls back into view; it restores both the flag
     * and full opacity.
     */
    class StartMarkerShowTask implements Runnable {
        StartMarkerShowTask() {
        }

        @Override
        public void run() {
            startMarkerVisible = true;
            startMarker.setAlpha(255.0f);
        }
    }

    class EndMarkerShowTask implements Runnable {
        EndMarkerShowTask() {
        }

        @Override
        public void run() {
            endMarkerVisible = true;
            endMarker.setAlpha(255.0f);
        }
    }

    /** Refreshes the time fields from the markers unless the user is editing them. */
    class FocusPollTask implements Runnable {
        FocusPollTask() {
        }

        @Override
        public void run() {
            boolean hasPositionChanged = endMarkerPos != lastEndPos;
            boolean hasFocus = endTimeText.hasFocus();
            if (hasPositionChanged && !hasFocus) {
                resetEndTime();
            }

            int startPos = startMarkerPos;
            hasPositionChanged = startPos != lastStartPos;
            hasFocus = startTimeText.hasFocus();
            if (hasPositionChanged && !hasFocus) {
                resetStartTime();
            }
            // The loop posts itself again every 200 ms until onDestroy removes it. The reset
            // methods record the last written positions, so a field is rewritten only when its
            // marker moved.
            weakHandler.postDelayed(focusPollTask, 200L);
        }
    }

    /**
     * Posted 500 ms after a configuration change. It focuses the start marker, recentres on it
     * through onMarkerKeyUp and restores the zoom level saved before the views were rebuilt.
     */
    class ZoomTask implements Runnable {
        private final int zoomLevel;

        ZoomTask(int saveZoomLevel) {
            this.zoomLevel = saveZoomLevel;
        }

        @Override
        public void run() {
            startMarker.requestFocus();
            RingtoneEditActivity.this.onMarkerKeyUp(startMarker);
            waveform.setZoomLevel(this.zoomLevel);
            waveform.setDensity(density);
            updateUi();
        }
    }

    class DisplayUpdateTask implements Runnable {
        DisplayUpdateTask() {
        }

        @Override
        public void run() {
            RingtoneEditActivity.this.updateUi();
        }
    }

    /**
     * Cancelling the loading dialog clears loading, which ProgressReporter then reports back to
     * the decoder.
     */
    class CancelListener implements DialogInterface.OnCancelListener {
        CancelListener() {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            RingtoneEditActivity.this.loading = false;
        }
    }

    /**
     * Prepares a player for the whole file on its own thread and stores it in mediaPlayer only
     * after prepare succeeds, so playback stays off until then. An IOException is shown as a read
     * error on the main thread.
     */
    class SeekTestThread extends Thread {
        SeekTestThread() {
        }

        @Override
        public void run() {
            System.out.println("Seek test done, creating media player.");
            try {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(sourceFile.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                mediaPlayer = player;
            } catch (IOException ex) {
                weakHandler.post(new ReadErrorTask(ex));
            }
        }

        class ReadErrorTask implements Runnable {
            private final IOException ex;

            ReadErrorTask(IOException ex) {
                this.ex = ex;
            }

            @Override
            public void run() {
                showErrorDialog("ReadError", getResources().getText(R.string.read_error), ex);
            }
        }
    }

    /**
     * Decodes the source through SoundFile.create on this thread. Every exit first sends an empty
     * message to close the progress dialog, then posts either the loaded-file step, an error
     * dialog, or finishes the activity when loading was cancelled.
     */
    class SoundFileLoader extends Thread {
        private final SoundFile.ProgressListener listener;

        public SoundFileLoader(SoundFile.ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                RingtoneEditActivity.this.soundFile = SoundFile.create(RingtoneEditActivity.this.sourceFile.getAbsolutePath(), this.listener);
                if (RingtoneEditActivity.this.soundFile == null) {
                    RingtoneEditActivity.this.weakHandler.sendEmptyMessage(0);
                    String errorMessage = "";
                    // A null SoundFile is reported by extension: a name without a dot gives the
                    // no-extension message; otherwise the bad-extension message is followed by the
                    // last part of the lowercased name, e.g. Song.MP3 gives mp3.
                    String[] components = RingtoneEditActivity.this.sourceFile.getName().toLowerCase(Locale.getDefault()).split("\\.");
                    if (components.length < 2) {
                        errorMessage = RingtoneEditActivity.this.getResources().getString(R.string.no_extension_error);
                    } else {
                        errorMessage = (errorMessage + RingtoneEditActivity.this.getResources().getString(R.string.bad_extension_error)) + " " + components[components.length - 1];
                    }
                    RingtoneEditActivity.this.weakHandler.post(new UnsupportedExtensionTask(errorMessage));
                    return;
                }
                RingtoneEditActivity.this.weakHandler.sendEmptyMessage(0);
                if (RingtoneEditActivity.this.loading) {
                    RingtoneEditActivity.this.weakHandler.post(new PostLoadTask());
                } else {
                    RingtoneEditActivity.this.finish();
                }
            } catch (Exception ex) {
                RingtoneEditActivity.this.weakHandler.sendEmptyMessage(0);
                RingtoneEditActivity.this.weakHandler.post(new LoadErrorTask(ex));
            }
        }

        class PostLoadTask implements Runnable {
            PostLoadTask() {
            }

            @Override
            public void run() {
                RingtoneEditActivity.this.onSoundFileLoaded();
            }
        }

        class LoadErrorTask implements Runnable {
            private final Exception ex;

            LoadErrorTask(Exception ex) {
                this.ex = ex;
            }

            @Override
            public void run() {
                showErrorDialog("ReadError", getResources().getText(R.string.read_error), ex);
            }
        }

        class UnsupportedExtensionTask implements Runnable {
            private final String errorMessage;

            UnsupportedExtensionTask(String errorMessage) {
                this.errorMessage = errorMessage;
            }

            @Override
            public void run() {
                showErrorDialog("UnsupportedExtension", errorMessage, new Exception());
            }
        }
    }

    /**
     * Passed to SoundFile.create while decoding. It moves the bar to the same fraction of the
     * dialog's maximum, e.g. 0.25 of 100 gives 25, at most every 100 ms, and returns whether
     * loading is still wanted.
     */
    class ProgressReporter implements SoundFile.ProgressListener {
        ProgressReporter() {
        }

        @Override
        public boolean onProgress(double fractionComplete) {
            long now = System.currentTimeMillis();
            if (now - RingtoneEditActivity.this.loadStartTime > 100L) {
                RingtoneEditActivity.this.progressDialog.setProgress((int) (RingtoneEditActivity.this.progressDialog.getMax() * fractionComplete));
                RingtoneEditActivity.this.loadStartTime = now;
            }
            return RingtoneEditActivity.this.loading;
        }
    }

    /**
     * Writes the output file off the main thread and reports back through weakHandler. Its
     * outputKind field holds the editMode passed by saveRingtone, not the activity's outputKind.
     */
    class SaveThread extends Thread {
        private final CharSequence title;
        private final int startFrame;
        private final int endFrame;
        private final int durationSec;
        private final int startFrame2;
        private final int endFrame2;
        private final int outputKind;
        private final String path;

        SaveThread(int outputKind, String path, int startFrame, int endFrame, int startFrame2, int endFrame2, CharSequence title, int durationSec) {
            this.path = path;
            this.startFrame = startFrame;
            this.endFrame = endFrame;
            this.title = title;
            this.durationSec = durationSec;
            this.startFrame2 = startFrame2;
            this.endFrame2 = endFrame2;
            this.outputKind = outputKind;
        }

        @Override
        public void run() {
            File outFile = new File(path);
            try {
                // Mode 0 writes one segment and modes 1 and 2 write two joined segments, each
                // given as a start frame and a frame count; any other value writes nothing.
                switch (outputKind) {
                    case 0:
                        soundFile.writeSegment(outFile, startFrame, endFrame - startFrame);
                        break;
                    case 1:
                        soundFile.writeSegments(outFile, startFrame, endFrame - startFrame, startFrame2, endFrame2 - startFrame2);
                        break;
                    case 2:
                        soundFile.writeSegments(outFile, startFrame, endFrame - startFrame, startFrame2, endFrame2 - startFrame2);
                        break;
                }
                // The written file is decoded again with a progress callback that never asks to
                // stop, so an unreadable result fails here and takes the error path.
                SoundFile.create(path, new NoOpProgressCallback());
                weakHandler.sendEmptyMessage(0);
                weakHandler.post(new SaveDoneTask(outFile));
            } catch (Exception ex) {

                weakHandler.sendEmptyMessage(0);
                CharSequence finalMessage;
                Exception toPass = null;
                // An exception with exactly the message "No space left on device" gets the
                // no-space text and no exception; any other failure gets the write-error text
                // along with the exception.
                if ("No space left on device".equals(ex.getMessage())) {
                    finalMessage = getResources().getText(R.string.no_space_error);
                } else {
                    finalMessage = getResources().getText(R.string.write_error);
                    toPass = ex;
                }
                weakHandler.post(new SaveErrorTask(finalMessage, toPass));
            }
        }

        class SaveErrorTask implements Runnable {
            private final Exception ex;
            private final CharSequence message;

            SaveErrorTask(CharSequence toShow, Exception toPass) {
                this.message = toShow;
                this.ex = toPass;
            }

            @Override
            public void run() {
                showErrorDialog("WriteError", this.message, this.ex);
            }
        }

        class NoOpProgressCallback implements SoundFile.ProgressListener {
            NoOpProgressCallback() {
            }

            @Override
            public boolean onProgress(double progress) {
                return true;
            }
        }

        /**
         * Runs onSaveComplete on the main thread; any Throwable it raises is turned into a
         * write-error dialog instead of escaping.
         */
        class SaveDoneTask implements Runnable {
            private final File outFile;

            SaveDoneTask(File outFile) {
                this.outFile = outFile;
            }

            @Override
            public void run() {
                try {
                    onSaveComplete(SaveThread.this.title, SaveThread.this.path, this.outFile, SaveThread.this.durationSec);
                } catch (Throwable e) {
                    e.printStackTrace();
                    showErrorDialog("WriteError", getResources().getText(R.string.write_error), null);
                }
            }
        }
    }


}
