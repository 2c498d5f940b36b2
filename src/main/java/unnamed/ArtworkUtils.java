/*
 * Stores and looks up album artwork through the media store's album-art content URI and an
 * "artworks" folder under the public Music directory. saveBitmap writes a bitmap as a PNG temp
 * file in that folder, and insertAlbumArt then deletes the album's existing row and inserts a new
 * one that points at the file. getArtworkPath reads the stored file path back for an album id. The
 * two fallback drawables are loaded once into static fields, and each call returns a fresh mutable
 * copy built from them.
 */
package unnamed;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import audio.music.mp3player.musicplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ArtworkUtils {
    public static final Uri ALBUM_ART_URI =  Uri.parse("content://media/external/audio/albumart");

    public static Drawable unknownAlbumDrawable;
    public static Drawable unknownSongDrawable;

    public static Uri getAlbumArtUri() {
        return ALBUM_ART_URI;
    }

    public static Drawable getUnknownAlbumArt(Context context) {
        if (unknownAlbumDrawable == null) {
            Resources resources = context.getResources();
            unknownAlbumDrawable = resources.getDrawable(R.drawable.ic_album_unknown);
        }
        // Each call builds a new drawable from the shared constant state and mutates it, so
        // tinting or changing one copy leaves the cached instance and other copies untouched.
        return unknownAlbumDrawable.getConstantState()
                .newDrawable(context.getResources())
                .mutate();
    }

    public static Drawable getUnknownSongArt(Context context) {
        if (unknownSongDrawable == null) {
            Resources resources = context.getResources();
            unknownSongDrawable = resources.getDrawable(R.drawable.ic_song_unknown);
        }
        return unknownSongDrawable.getConstantState()
                .newDrawable(context.getResources())
                .mutate();
    }

    public static Uri saveBitmap(Context context, long id, String key, Bitmap bitmap)
            throws IOException {
        // Returns null without writing a file when the external-storage write permission is
        // missing, so callers must treat null as "not saved".
        if (!PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }
        File dir = getArtworkDirectory();
        // Each run of non-word characters in the key becomes one underscore, e.g. "AC/DC" gives
        // the prefix "albumAC_DC". createTempFile adds a unique part, so repeated saves never
        // overwrite each other. A null key throws here.
        File img = File.createTempFile("album" + key.replaceAll("\\W+", "_"), ".png", dir);
        FileOutputStream os = new FileOutputStream(img);
        // The stream is closed in the finally block even when compression fails.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } finally {
            os.close();
        }
        return insertAlbumArt(context, id, img.getAbsolutePath());
    }

    public static String getArtworkPath(Context context, long albumId) {
        // A missing row or a failed query returns this initial value instead of null.
        String artworkPath = "";
        String[] projection =
                new String[]{"_data"};
        String selection = "album_id=?";
        String[] selectionArgs = new String[]{String.valueOf(albumId)};

        // The query targets the album's own URI and also filters by album_id, and both come from
        // the same id.
        Uri artworkUri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(artworkUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                artworkPath = cursor.getString(cursor.getColumnIndex("_data"));
            }
        } catch (Exception e) {
            // Query failures are swallowed; they are logged only in debug mode.
            if (PermissionChecker.DEBUG) {
                AppLogger.log(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return artworkPath;
    }

    public static File getArtworkDirectory() {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File dir = new File(root, "artworks");
        // mkdirs also returns false when the directory already exists, so this error is logged on
        // most calls after the first, and the directory is returned either way.
        if (!dir.mkdirs()) {
            Log.e("ArtworkHelper", "Directory not created");
        }
        return dir;
    }

    public static Uri insertAlbumArt(Context context, long id, String filePath) {
        // Removing the previous row first makes the insert replace this album's entry instead of
        // adding a second one.
        deleteAlbumArt(context, id);
        ContentValues values = new ContentValues();
        values.put("album_id", id);
        values.put("_data", filePath);
        return context.getContentResolver().insert(ALBUM_ART_URI, values);
    }

    public static boolean deleteAlbumArt(Context context, long id){
        // True only when at least one row was deleted.
        return context.getContentResolver().delete(ContentUris.withAppendedId(ALBUM_ART_URI, id), null, null) > 0;
    }
}
