/*
 * Robolectric tests for app start-up: the splash hand-off, retries of failed banner and
 * interstitial ads, and the storage permission prompt. The ad tests advance the main looper clock
 * in steps and read MainActivity's retry counters and the static BannerAdHolder after each step,
 * so the order and lengths of the idles are part of what is checked. The permission test reuses
 * SongsTest.waitFor to wait for the artist tab to load after the grant.
 */
package audio.music.mp3player.musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import audio.music.mp3player.musicplayer.activities.SplashScreen;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import unnamed.ArtistListFragment;
import unnamed.BannerAdHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // bannerAd is static, so it is cleared so one test's banner cannot satisfy another's
        // checks.
        BannerAdHolder.bannerAd = null;
    }

    @Test
    public void splashOpensMainActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advancing the clock two seconds runs the splash screen's delayed step, which starts
        // MainActivity and finishes the splash.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void failedBannerRetriesTwiceWithItsOwnUnitsThenStops() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("banner-main", BannerAdHolder.bannerAd.adUnitId);
        // Each one-second step moves to the next unit id, banner-main, then banner-retry-1, then
        // banner-retry-2. A third step leaves the same AdView in place and resets the counter to
        // 0, so retries stop after two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("banner-retry-1", BannerAdHolder.bannerAd.adUnitId);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdView last = BannerAdHolder.bannerAd;
        assertEquals("banner-retry-2", last.adUnitId);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(last, BannerAdHolder.bannerAd);
        assertEquals(0, main.bannerRetryCount);
    }

    @Test
    public void failedInterstitialRetriesOnceThenIsDropped() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After one second the first retry is counted and announced by the retry1 toast; six
        // seconds later the ad is dropped and the count is back to 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.inter_open_app_retry1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.interstitialRetryCount);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(main.interstitialAd);
        assertEquals(0, main.interstitialRetryCount);
    }

    @Test
    public void storagePromptAsksForThePermissionAndItsGrantFillsTheTabs() throws Exception {
        TestMedia.mp3(folder.getRoot(), "a.mp3", 1, "Apple", "Amy", "A1", "Pop");
        MediaLibrary.setUp(app, folder.getRoot());
        // Storage is not granted here, so MainActivity shows its explanation dialog, and the
        // positive button leads to the system permission request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_storage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        ArtistListFragment artists = (ArtistListFragment) main.tabs.get(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is recorded on the shadow before the result is delivered, so the tabs can then
        // read the library; the artist tab ends with the single artist Amy.
        main.onRequestPermissionsResult(MainActivity.REQUEST_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        SongsTest.waitFor(() -> artists.adapter.getItemCount() == 1);
    }
}
