/*
 * Robolectric tests of album art loading. They cover art from the album-art table, art from
 * Last.fm served by a MockWebServer, AlbumArtFetcher callbacks, loading into ImageViews, and the
 * size-based caches and fallbacks. setUp builds two one-song albums, Lit by Ann and Dark by Bob,
 * points LastFm.baseUrl at the local server, and clears the static bitmap caches and the shared
 * AlbumArtCache, so each test starts with nothing cached. network fakes the active connection
 * type, artFile puts a real PNG into the art table, and lastFmAnswers queues the two responses
 * that one lookup consumes.
 */
package audio.music.mp3player.musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import audio.music.mp3player.musicplayer.api.lastfm.LastFm;
import audio.music.mp3player.musicplayer.host.MediaLibrary;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import unnamed.AlbumArtCache;
import unnamed.AlbumArtFetcher;
import unnamed.AlbumArtLoader;
import unnamed.ArtworkUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    AlbumArtLoader loader;
    MockWebServer server = new MockWebServer();
    /**
     * Media-store album ids of Lit and Dark, resolved by name in setUp.
     */
    long lit, dark;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File music = tmp.newFolder("music");
        TestMedia.mp3(music, "a.mp3", 1, "Day", "Ann", "Lit", "Pop");
        TestMedia.mp3(music, "b.mp3", 1, "Night", "Bob", "Dark", "Pop");
        MediaLibrary.setUp(app, music);
        lit = albumId("Lit");
        dark = albumId("Dark");
        AlbumArtLoader.init(app);
        loader = AlbumArtLoader.getInstance();
        // These caches are static, so they are emptied here to keep one test's bitmaps out of the
        // next.
        AlbumArtLoader.largeBitmapCache.evictAll();
        AlbumArtLoader.smallBitmapCache.evictAll();
        // Drops the shared AlbumArtCache instance between tests.
        AlbumArtCache.sInstance = null;
        // Lowers the mock server's logging so only warnings are printed.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
        // Every Last.fm call now reaches the local server, so getRequestCount counts exactly the
        // network requests the loader made.
        LastFm.baseUrl = server.url("/2.0/").toString();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    long albumId(String album) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "album=?", new String[]{album}, null)) {
            // Assumes the album exists; with no row, moveToFirst returns false and getLong throws.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the given type, TYPE_WIFI or TYPE_MOBILE, the connected active network; the tests
        // switch it to show Last.fm is asked only over Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static byte[] png(int size, int color) throws IOException {
        // Fills a square bitmap with one color and PNG-encodes it, so a test can check any pixel's
        // color after decoding at another size.
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    void artFile(long album, int color) throws IOException {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(png(200, color));
        }
        // Registers the PNG file as the album's art, giving decodeBitmap a local source that needs
        // no network.
        ArtworkUtils.insertAlbumArt(app, album, f.getAbsolutePath());
    }

    /** Last.fm answers album.getinfo with a "mega" image on this server, then that image (or a 404). */
    void lastFmAnswers(MockResponse image) {
        // The JSON lists a small and a mega image. The later request for /mega.png shows the
        // loader picks the mega one.
        String json = "{\"album\":{\"name\":\"Dark\",\"image\":[{\"#text\":\"" + server.url("/small.png")
                + "\",\"size\":\"small\"},{\"#text\":\"" + server.url("/mega.png") + "\",\"size\":\"mega\"}]}}";
        server.enqueue(new MockResponse().setBody(json));
        // The server answers in queue order: the first response goes to the album.getinfo request,
        // the second to the image download.
        server.enqueue(image);
    }

    MockResponse image(int color) throws IOException {
        return new MockResponse().setBody(new Buffer().write(png(120, color)));
    }

    @Test
    public void albumArtTableGivesTheBitmapAtTheRequestedSize() throws Exception {
        artFile(lit, Color.RED);
        // A 200-pixel PNG decoded at 50x50 comes back 50 wide with its center still red, and the
        // count of 0 shows no request was made.
        Bitmap bm = loader.decodeBitmap(lit, 50, 50);
        assertEquals(50, bm.getWidth());
        assertEquals(Color.RED, bm.getPixel(25, 25));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void lastFmArtOnlyOverWifiThenSavedToTheAlbumArtTable() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data no request is made at all, so the result is null and the count stays 0.
        assertNull(loader.decodeBitmap(dark, 60, 60));
        assertEquals(0, server.getRequestCount());

        network(ConnectivityManager.TYPE_WIFI);
        lastFmAnswers(image(Color.GREEN));
        Bitmap bm = loader.decodeBitmap(dark, 60, 60);
        assertEquals(Color.GREEN, bm.getPixel(10, 10));
        // takeRequest returns requests in arrival order: first the album.getinfo query, built from
        // the song's artist and album, then the image download.
        String query = server.takeRequest().getRequestUrl().toString();
        assertTrue(query, query.contains("method=album.getinfo") && query.contains("artist=Bob")
                && query.contains("album=Dark") && query.contains("api_key="));
        assertEquals("/mega.png", server.takeRequest().getPath());

        String saved = ArtworkUtils.getArtworkPath(app, dark);
        // The download is stored as a file whose name starts with "albumBob", and getArtworkPath
        // now gives its path for Dark.
        assertTrue(saved, new File(saved).getName().startsWith("albumBob") && new File(saved).exists());
        // This second decode comes from the saved file: the count stays at 2, one lookup and one
        // image.
        assertEquals(Color.GREEN, loader.decodeBitmap(dark, 60, 60).getPixel(10, 10));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void loaderDoesNotAskAgainForAnArtistWhoseArtFailed() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        lastFmAnswers(new MockResponse().setResponseCode(404));
        // The image 404s, so the result is null. The second call makes no request, since the count
        // stays at 2 rather than growing.
        assertNull(loader.decodeBitmap(dark, 60, 60));
        assertNull(loader.decodeBitmap(dark, 60, 60));
        assertEquals(2, server.getRequestCount());
        // getArtworkPath gives the empty string when no art was saved for the album.
        assertEquals("", ArtworkUtils.getArtworkPath(app, dark));
    }

    @Test
    public void fetcherHandsTheBitmapOrTheErrorToItsCallbackAndSkipsFailedArtists() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final List<Object> results = new ArrayList<>();
        // Collects every callback result in arrival order, bitmaps and errors alike, so the final
        // size shows how many callbacks ran.
        AlbumArtCache.ArtCallback callback = new AlbumArtCache.ArtCallback() {
            public void onArtLoaded(Bitmap bitmap) { results.add(bitmap); }
            public void onArtError(IOException e) { results.add(e); }
        };
        AlbumArtCache cache = AlbumArtCache.getInstance();
        lastFmAnswers(image(Color.BLUE));
        new AlbumArtFetcher(cache, app, dark, 60, 60, callback).run();
        // Idling the main looper runs anything posted there before results is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLUE, ((Bitmap) results.get(0)).getPixel(5, 5));

        lastFmAnswers(new MockResponse().setResponseCode(404));
        // The first 404 run makes the lookup and image requests (count 2 to 4) and marks Bob as
        // failed. The second run makes none, as the count stays at 4. Since results ends with only
        // two entries, neither run delivers a callback.
        new AlbumArtFetcher(cache, app, dark, 60, 60, callback).run();
        new AlbumArtFetcher(cache, app, dark, 60, 60, callback).run();
        assertEquals(4, server.getRequestCount());
        assertTrue(AlbumArtCache.getFailedKeys(cache).contains("Bob"));

        // With the server shut down, fetching Lit, whose artist Ann never failed, hits a
        // connection error that reaches onArtError as an IOException.
        server.shutdown();
        new AlbumArtFetcher(cache, app, lit, 60, 60, callback).run();
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.size());
        assertTrue(results.get(1) instanceof IOException);
    }

    @Test
    public void loadIntoShowsRoundedArtAndCachesItElseTheFallbackForTheSize() throws Exception {
        artFile(lit, Color.RED);
        ImageView view = new ImageView(app);
        // Lit has art in the table; Dark has none, so its view is expected to end with the
        // fallback drawable for a 100-pixel size.
        loader.loadInto(lit, view, 100, 100, ArtworkUtils.getUnknownSongArt(app));
        ImageView none = new ImageView(app);
        loader.loadInto(dark, none, 100, 100, ArtworkUtils.getUnknownSongArt(app));
        // Loading completes asynchronously, so the loop polls up to 1000 times, 10 ms apart,
        // idling the main looper until the art is shown, Lit is cached and Dark shows the fallback
        // color.
        for (int i = 0; i < 1000 && (!(view.getDrawable() instanceof BitmapDrawable)
                || loader.getCachedBitmap(lit, 100, 100) == null || color(none.getDrawable()) != 0xFF3F51B5); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        // A fully transparent corner pixel shows the art was drawn rounded rather than copied
        // square.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertNotNull(loader.getCachedBitmap(lit, 100, 100));
        assertEquals(0xFF3F51B5, color(none.getDrawable()));
    }

    @Test
    public void failedMediaStoreLoadShowsCachesAndSavesTheLastFmArt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        lastFmAnswers(image(Color.GREEN));
        ImageView view = new ImageView(app);
        loader.loadInto(dark, view, 100, 100, ArtworkUtils.getUnknownSongArt(app));
        // Dark has no local art, so the bitmap can only come from the Last.fm answer queued above;
        // waitFor polls until the view holds it.
        SongsTest.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.GREEN, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10));
        assertEquals(Color.GREEN, loader.getCachedBitmap(dark, 100, 100).getPixel(10, 10));
        assertTrue(new File(ArtworkUtils.getArtworkPath(app, dark)).exists());
        // Two requests, one lookup and one image, and the file check above shows the downloaded
        // art was also saved.
        assertEquals(2, server.getRequestCount());
    }

    static int color(Drawable d) {
        // Fallbacks are GradientDrawables; any other drawable yields 0, which matches none of the
        // expected opaque colors.
        return d instanceof GradientDrawable ? ((GradientDrawable) d).getColor().getDefaultColor() : 0;
    }

    @Test
    public void cachesAndFallbacksAreChosenBySize() {
        // default_padding is 16px: the threshold for both the caches and the fallbacks
        Bitmap thin = Bitmap.createBitmap(300, 12, Bitmap.Config.ARGB_8888);
        Bitmap big = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // thin is only 12 high, below the threshold, so it goes to the small cache. It is still
        // returned for a 300x300 request, while big is found at 100x100.
        loader.cacheBitmap(1L, thin);
        loader.cacheBitmap(2L, big);
        assertSame(thin, AlbumArtLoader.smallBitmapCache.get(1L));
        assertSame(thin, loader.getCachedBitmap(1L, 300, 300));
        assertSame(big, loader.getCachedBitmap(2L, 100, 100));
        // A 16x16 request misses big, which sits in the other cache, and id -1 was never cached,
        // so both return null.
        assertNull(loader.getCachedBitmap(2L, 16, 16));
        assertNull(loader.getCachedBitmap(-1L, 100, 100));

        assertEquals(0xFFFF9800, color(loader.getFallbackDrawable(app, 16, 16)));
        // 17x16 already gets the other color, so one pixel past 16 in width switches to the larger
        // fallback.
        assertEquals(0xFF3F51B5, color(loader.getFallbackDrawable(app, 17, 16)));
    }
}
