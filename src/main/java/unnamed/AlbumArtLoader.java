package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.api.lastfm.AlbumInfo;
import audio.music.mp3player.musicplayer.api.lastfm.Image;
import audio.music.mp3player.musicplayer.api.lastfm.LastFm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads album art bitmaps keyed by album id. It tries the media store first, then last.fm, and
 * keeps results in caches split by bitmap size.
 */
public class AlbumArtLoader extends BitmapLoader<Long> {

    // cache for bitmaps that are at least [minWidth] in both dimensions
    public static final LruCache<Long, Bitmap> largeBitmapCache = new LargeBitmapCache(
            (int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    /**
     * Each cache is sized at maxMemory / 1024 / 8, an eighth of the maximum heap counted in
     * kilobytes. A 256 MB heap gives 262144 / 8 = 32768 for each cache.
     */
    public static final LruCache<Long, Bitmap> scaledBitmapCache = new ScaledBitmapCache(
            (int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    // cache for smaller bitmaps
    public static final LruCache<Long, Bitmap> smallBitmapCache = new SmallBitmapCache(
            (int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    public static final LruCache<Long, Bitmap> fallbackBitmapCache = new FallbackBitmapCache(
            (int) (Runtime.getRuntime().maxMemory() / 1024) / 8);

    // lowest size of bitmap to be considered as large bitmap
    // large bitmap will be stored in [largeBitmapCache]
    public int minWidth;
    /**
     * Both this and minWidth are read from the same dimension, so they start out equal. Requests
     * larger than this look in largeBitmapCache first.
     */
    public int thresholdSize;
    public final Context context;

    // hold missing albums that cannot be found
    public final List<String> missingAlbumKeys = new ArrayList<>();

    /**
     * Stays null until init() has been called; getInstance() does not create it.
     */
    public static AlbumArtLoader sInstance;

    public AlbumArtLoader(Context context) {
        this.context = context;
        minWidth = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
        thresholdSize = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
    }

    // initialize singleton instance
    public static void init(Context context) {
        sInstance = new AlbumArtLoader(context);
        LastFm.init(context);
    }
    // get singleton instance
    public static AlbumArtLoader getInstance() {
        return sInstance;
    }

    @Override
    public Bitmap decodeBitmap(Long id, int thumbWidth, int thumbHeight) {
        // -1 means no album, so neither the resolver nor the network is touched.
        if (id == -1L) return null;
        Uri uri = ContentUris.withAppendedId(ArtworkUtils.getAlbumArtUri(), id);
        ContentResolver res = context.getContentResolver();
        if (uri != null) {
            // The stream is decoded at the requested size first. Any exception falls back to the
            // full media store bitmap scaled to exactly thumbWidth x thumbHeight, which does not
            // keep the aspect ratio. A null from decodeStream is returned as is and does not reach
            // last.fm.
            try {
                return BitmapDecoder.decodeStream(res.openInputStream(uri), thumbWidth, thumbHeight);
            } catch (Exception e) {
                try {
                    // try bitmap
                    return Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(res, uri),
                            thumbWidth, thumbHeight, false);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached only after both local reads threw. An IOException from the network path also
        // ends in null.
        try {
            // try from last.fm
            Bitmap bm;
            bm = fetchFromLastFm(context, id, thumbWidth, thumbHeight);
            if (bm != null) {
                return bm;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Get bitmap from its cache
     *
     * @param key bitmap identifier
     * @return bitmap object
     */
    @Override
    public synchronized Bitmap getCachedBitmap(Long key, int width, int height) {
        // Id -1 is never cached, so it is answered without a lookup.
        if (key == -1L) {
            return null;
        }
        Bitmap cached = null;
        // The large cache is only consulted when a requested side exceeds thresholdSize. The small
        // cache is the fallback for every request.
        if (width > thresholdSize || height > thresholdSize) {
            cached = largeBitmapCache.get(key);
        }
        if (cached == null) {
            cached = smallBitmapCache.get(key);
        }
        return cached;
    }

    /**
     * Cache a bitmap to its cache
     *
     * @param key    bitmap identifier
     * @param bitmap bitmap object
     */
    @Override
    public synchronized void cacheBitmap(Long key, Bitmap bitmap) {
        // Placement depends on the bitmap's own size. If either side is below minWidth it goes to
        // the small cache: with minWidth 16, a 300x12 bitmap is stored as small.
        if (bitmap.getWidth() < minWidth || bitmap.getHeight() < minWidth) {
            smallBitmapCache.put(key, bitmap);
        } else {
            largeBitmapCache.put(key, bitmap);
        }
    }

    /**
     * Load album art into image view
     *
     * @param albumId album identifier
     * @param imageView   image view that will contain the art
     * @param thumbWidth  width of art
     * @param thumbHeight height of art
     */
    public void loadInto(final Long albumId, final ImageView imageView, int thumbWidth,
                         int thumbHeight, Drawable preDrawable) {
        // getArtworkPath returns an empty string rather than null when no row is found, so this
        // check still passes and a request is made.
        String path = ArtworkUtils.getArtworkPath(context, albumId);
        if (path != null) {
            BitmapTypeRequest<Uri> request = Glide.with(context)
                    .load(Uri.fromFile(new File(path)))
                    .asBitmap();
            request.override(thumbWidth, thumbHeight);
            request.transform(new RoundedCornerTransform(context, 15, 0));
            request.listener(new AlbumArtRequestListener(this, albumId, thumbWidth, thumbHeight, imageView));
            request.placeholder(preDrawable);
            request.error(R.drawable.ic_album_unknown);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(imageView);
        }
    }

    /**
     * Get drawable for artwork loader
     *
     * @param context    activity context
     * @param thumbWidth thumb width
     * @param thumbHeight thumb height
     * @return drawable for fallback art
     */
    @Override
    public Drawable getFallbackDrawable(Context context, int thumbWidth, int thumbHeight) {
        // When both sides are within thresholdSize, the song placeholder is used; otherwise the
        // album placeholder is used.
        if (thumbWidth <= thresholdSize && thumbHeight <= thresholdSize) {
            return ArtworkUtils.getUnknownSongArt(context);
        } else {
            return ArtworkUtils.getUnknownAlbumArt(context);
        }
    }

    /**
     * fetch artwork from net last.fm service
     *
     * @param context
     *            activity context
     * @param id
     *            id of the album
     * @param thumbWidth
     *            width of the art
     * @param thumbHeight
     *            height of the art
     * @return bitmap of the art
     * @throws IOException
     *             if some error is encountered
     */
    public Bitmap fetchFromLastFm(Context context, long id, int thumbWidth,
                                  int thumbHeight) throws IOException {
        // only fetch from internet if wifi is available
        if (ConnectivityChecker.isNetworkAvailable(context) && ConnectivityChecker.isDownloadAllowed(context)) {
            // Artist and album stay null if the lookup finds nothing, and are passed on that way.
            String albumName = null;
            String artist = null;
            AlbumInfo2 info = SongInfoLookup.getAlbumInfo(context, id);
            if (info != null) {
                artist = info.getArtist();
                albumName = info.getName();
            }
            try {
                // Misses are recorded per artist, not per album. Once an artist is listed, every
                // album by that artist is skipped for the life of this loader.
                if (missingAlbumKeys.contains(artist)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            AlbumInfo albumInfo = LastFm.getAlbumInfo(artist, albumName).execute().body();
            if (albumInfo != null) {
                AlbumInfo.Album album = albumInfo.getAlbum();
                if (album != null && album.getImageList() != null
                        && album.getImageList().size() > 0) {
                    String url = null;
                    // look for the appropriate image size
                    for (Image image : album.getImageList()) {
                        // Only the "mega" image is accepted. If there is none, or its URL is
                        // blank, null is returned and the artist is not marked missing.
                        if (image.getSize().equals("mega")) {
                            url = image.getUrl();
                            break;
                        }
                    }
                    if (url == null || "".equals(url.trim())) {
                        return null;
                    }
                    Bitmap bitmap = AlbumArtCache.getInstance().fetchBitmap(url, thumbWidth, thumbHeight);
                    if (bitmap != null) {
                        // The file is saved under the artist name as its key. The bitmap is
                        // returned whether or not saving succeeds.
                        saveArtwork(id, artist, bitmap);
                    } else {
                        // Only a failed download marks the artist as missing.
                        missingAlbumKeys.add(artist);
                    }
                    return bitmap;
                }
            }
        }
        return null;
    }

    public static Context getContext(AlbumArtLoader loader) {
        return loader.context;
    }

    /**
     * Save artwork to file
     * @param id album id
     * @param artist artist name
     * @param bitmap bitmap artwork
     */
    public void saveArtwork(long id, String artist, Bitmap bitmap) {
        // Save failures are swallowed, and the resulting media store URI is discarded.
        try {
            ArtworkUtils.saveBitmap(context, id, artist, bitmap);
        } catch (IOException ignored) {
        }
    }
}
