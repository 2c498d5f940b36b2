/*
 * Hosts the main screen: a ViewPager of six tabs (songs, artists, genres, albums, folders,
 * playlists) under a toolbar whose menu starts the other screens. onCreate fills tabs and
 * tabTitles before giving the pager its adapter, may open an artist or album page over them from
 * intent extras, loads a banner and an opening interstitial, and asks for storage permission if it
 * is missing. When permission is granted, the tabs already on screen reload their data. It also
 * offers helpers that the list screens call: reading favourites, deleting a song, redrawing a song
 * list, queueing a song and pausing playback.
 */
package audio.music.mp3player.musicplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.InterstitialAd;

import audio.music.mp3player.musicplayer.activities.BaseMusicActivity;

import unnamed.AdUtils;
import unnamed.AlbumFragment;
import unnamed.AlbumListFragment;
import unnamed.ArtistFragment;
import unnamed.ArtistListFragment;
import unnamed.BackgroundHelper;
import unnamed.BannerAdHolder;
import unnamed.BaseAdsFragment;
import unnamed.BaseListFragment;
import unnamed.DialogCancelListener;
import unnamed.DialogUtils;
import unnamed.FoldersFragment;
import unnamed.GenreListFragment;
import unnamed.ContextDialogClickListener;
import unnamed.InterstitialAdListener;
import unnamed.PermissionChecker;
import unnamed.MediaScanListener;
import unnamed.Navigator;
import unnamed.SleepTimerDialog;
import unnamed.TabChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.PlaybackHolder;
import unnamed.PlaylistsFragment;
import unnamed.SongDatabase;
import unnamed.SongsFragment;
import audio.music.mp3player.musicplayer.model.Song;

public class MainActivity extends BaseMusicActivity {

    /**
     * Request code shared by handleDialogClick and onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE = 1;

    /**
     * Passed to the search screen when it is started for a result.
     */
    public static final int REQUEST_SEARCH = 2;

    public int bannerRetryCount;

    /**
     * Views of the banner area, looked up in onCreate; getBannerView hands the container out.
     */
    public ViewGroup bannerContainer;

    public View adContainer;

    public InterstitialAd interstitialAd;

    /**
     * Whether the interstitial is on screen; it is read and set through the static accessors
     * below.
     */
    public boolean interstitialShowing;

    /**
     * Incremented by scheduleInterstitialRetry each time it queues a new request.
     */
    public int interstitialRetryCount;

    /**
     * Its adapter and page listener both get this activity, which owns tabs and tabTitles.
     */
    public ViewPager pager;

    /** The action bar of the tabs; a nested list may put its own in its place. */
    public Toolbar toolbar;

    /** What the genre list asks the media scanner to scan when it finds no genres. */
    public static String[] mediaScanPaths;

    public static String[] mediaScanTypes = {"audio/*"};

    /**
     * Static, so it outlives this activity; it is built with the application context, not with the
     * activity.
     */
    public static MediaScannerConnection.OnScanCompletedListener mediaScanCallback;

    /** The main screen's tabs in order, each with its title. */
    public final List<Fragment> tabs = new ArrayList<>();

    /**
     * Runs parallel to tabs: entry i is the title of tab i, so both lists must be filled together
     * through addTab.
     */
    public final List<CharSequence> tabTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BackgroundHelper.apply(this, findViewById(R.id.layout_main));
        // Its menu opens the other screens.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Scans start at the root of external storage. The field is static, so it is set again on
        // every onCreate.
        mediaScanPaths = new String[]{Environment.getExternalStorageDirectory().getPath()};
        mediaScanCallback = new MediaScanListener(getApplicationContext());
        pager = findViewById(R.id.pager);
        // Each tab is added here with addTab(fragment, title) before the pager gets its adapter.
        addTab(new SongsFragment(), R.string.songs_tab);
        addTab(ArtistListFragment.newInstance(), R.string.tab_artists);
        addTab(GenreListFragment.newInstance(), R.string.tab_genres);
        addTab(new AlbumListFragment(), R.string.albums_tab);
        addTab(new FoldersFragment(), R.string.folders_tab);
        addTab(new PlaylistsFragment(), R.string.playlists_tab);
        pager.setAdapter(new TabPagerAdapter(this));
        pager.addOnPageChangeListener(new TabChangeListener(this));
        // Opened from the now-playing screen on the playing song's artist or album.
        if ("open_artist".equals(getIntent().getStringExtra("open_tab"))) {
            // A missing _id extra gives 0.
            addFragment(ArtistFragment.newInstance(getIntent().getLongExtra("_id", 0)));
        } else if ("open_album".equals(getIntent().getStringExtra("open_tab"))) {
            addFragment(AlbumFragment.newInstance(getIntent().getLongExtra("_id", 0)));
        }
        bannerContainer = findViewById(R.id.ll_ads_root);
        adContainer = findViewById(R.id.fl_ads_area);
        // Calls the inherited loader with this screen's container and banner unit id.
        loadBanner(bannerContainer, getString(R.string.banner_id));
        // The interstitial shown on opening the app; InterstitialAdListener retries it once.
        if (PermissionChecker.adsEnabled) {
            requestNewInterstitial();
        }
        // Without read permission, the reason is explained first; the system request itself is
        // made by handleDialogClick once the dialog is confirmed.
        if (!checkPermission(this)) {
            DialogUtils.showMessageDialog(this, getString(R.string.permission_storage), new ContextDialogClickListener(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches look only at the current read permission, not at grantResults, so a grant
        // of read access alone counts as success.
        if (requestCode == REQUEST_STORAGE && !checkPermission(this)) {
            // Denied: say why again, with a retry and a way out.
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.permission)
                    .setMessage(R.string.permission_storage)
                    .setPositiveButton(R.string.retry, new ContextDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new DialogCancelListener(this))
                    .show();
        } else if (requestCode == REQUEST_STORAGE) {
            // Granted: the tabs that loaded without it load again.
            for (Fragment tab : tabs) {
                // Only tabs that are attached or have a view are reloaded. The checks run in
                // order, so a BaseAdsFragment never reaches the other branches.
                if (tab instanceof BaseAdsFragment && tab.isAdded()) {
                    ((BaseAdsFragment) tab).loadData();
                } else if (tab instanceof SongsFragment && tab.getView() != null) {
                    SongsFragment.reloadSongs((SongsFragment) tab, ((SongsFragment) tab).dataSource, null);
                } else if (tab instanceof FoldersFragment && tab.getView() != null) {
                    ((FoldersFragment) tab).adapter.openFolder(((FoldersFragment) tab).adapter.root);
                }
            }
        }
    }

    /** Song lists show one column, two when the screen is wide. */
    public int getListMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_search:
                Navigator.startSearchForResult(this, REQUEST_SEARCH);
                return true;
            case R.id.action_now_playing:
                Navigator.startPlayback(this);
                return true;
            case R.id.action_cutter:
                Navigator.startChooseSong(this);
                return true;
            case R.id.action_equalizer:
                Navigator.startEqualizer(this);
                return true;
            case R.id.action_streams:
                Navigator.startPlayUrl(this);
                return true;
            case R.id.action_sleep_timer:
                new SleepTimerDialog(this).show();
                return true;
            case R.id.action_settings:
                Navigator.startPreferences(this);
                return true;
            case R.id.action_about:
                Navigator.startAboutUs(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resolves the title string now and keeps it beside the fragment at the same index.
     */
    public void addTab(Fragment fragment, int title) {
        tabs.add(fragment);
        tabTitles.add(getString(title));
    }

    /** Shows a fragment over the tabs; Back returns to them. */
    public void addFragment(Fragment fragment) {
        // Adds the fragment over R.id.container rather than replacing what is there, so the tabs
        // stay underneath. The back-stack entry is what lets Back pop it.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, although handleDialogClick asks for write access as well.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The storage prompt's OK: asks the system for the permission. */
    public static void handleDialogClick(Context context) {
        // The context must be a MainActivity or the cast throws; the result comes back to
        // onRequestPermissionsResult with REQUEST_STORAGE.
        ActivityCompat.requestPermissions((MainActivity) context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public static View getBannerView(MainActivity activity) {
        return activity.bannerContainer;
    }

    /** Loads a new banner under the given unit id, replacing the one that failed. */
    public static void loadBanner(MainActivity activity, String unitId) {
        // Clears the held banner first, so the load below starts from none.
        BannerAdHolder.bannerAd = null;
        activity.loadBanner(activity.bannerContainer, unitId);
    }

    public void requestNewInterstitial() {
        // Builds a fresh InterstitialAd on each call, so every retry creates and loads a new one
        // with the same listener.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullads_id_open_app));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        interstitialAd.loadAd(AdUtils.createAdRequest(this));
    }

    public static boolean isInterstitialShowing(MainActivity activity) {
        return activity.interstitialShowing;
    }

    public static void setInterstitialShowing(MainActivity activity, boolean showing) {
        activity.interstitialShowing = showing;
    }

    public static int getInterstitialRetryCount(MainActivity activity) {
        return activity.interstitialRetryCount;
    }

    public static void setInterstitialRetryCount(MainActivity activity, int count) {
        activity.interstitialRetryCount = count;
    }

    public static void setInterstitialAd(MainActivity activity, InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    /**
     * Counts the attempt, then requests a new interstitial after 5000 ms on a Handler bound to the
     * calling thread's looper.
     */
    public static void scheduleInterstitialRetry(final MainActivity activity) {
        activity.interstitialRetryCount++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.requestNewInterstitial();
            }
        }, 5000);
    }

    public static void showAdMessage(MainActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** The favourite songs, as loadFavourites last read them. */
    public List<Song> favourites = new ArrayList<>();

    public void loadFavourites() {
        SongDatabase database = new SongDatabase(this);
        // Replaces the list with a fresh read, so anything still holding the old list keeps the
        // old contents.
        favourites = database.getSongs();
        database.close();
    }

    /** The song list showing these songs loads them again (reload) or only redraws them. */
    public void updateSongList(List<Song> songs, boolean reload) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Matches by identity (==), so only the fragment whose adapter holds this exact list
            // object is updated.
            if (fragment instanceof BaseListFragment && ((BaseListFragment) fragment).songAdapter.getSongs() == songs) {
                if (reload) {
                    ((BaseListFragment) fragment).loadSongs();
                } else {
                    ((BaseListFragment) fragment).songAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** Removes the song's file and its media-store row. */
    public void deleteSong(Song song) {
        // The result of the file delete is ignored; the media-store row is removed by id either
        // way.
        new File(song.getPath()).delete();
        getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{String.valueOf(song.getId())});
    }

    /** Whether the app may write system settings (the default ringtone); if not, opens the screen that allows it. */
    public static boolean canWriteSettings(Context context) {
        // Before Android M the permission is granted at install, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            return true;
        }
        // Opens the system screen for this package; the caller gets false and has to try again
        // later.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        return false;
    }

    /** Appends the song to the playback service's queue. */
    public void addToNowPlaying(Song song) {
        // The queue change is broadcast so screens that show the queue can refresh.
        PlaybackHolder.service.queue.add(song);
        PlaybackHolder.service.notifyChange(PlaybackService.QUEUE_CHANGED);
    }

    /** Pauses playback so the ringtone editor can play the song. */
    public void stopPlaybackForEdit() {
        if (PlaybackHolder.service != null) {
            PlaybackHolder.service.pause("stopPlaybackForEdit");
        }
    }
}
