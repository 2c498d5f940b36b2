/*
 * Static helpers used across screens: a runtime-permission check, sharing a song by its
 * media-store content URI, storing ad timestamps in the default preferences, time and dp
 * conversion, file-name cleanup, and opening the ringtone editor. The class has no instance state;
 * its two flags are plain mutable static fields.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;
import audio.music.mp3player.musicplayer.model.Song;

public class PermissionChecker {
    public static boolean DEBUG = BuildConfig.DEBUG;
    public static boolean adsEnabled = true;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Offers the song's file to the apps that take audio, through its media-store address. */
    public static void shareSong(Context context, Song song) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
        context.startActivity(Intent.createChooser(intent, song.getTitle()));
    }

    public static void saveBannerCloseTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("banner_close_time", time).apply();
    }

    public static void saveInterstitialOpenTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("interstitial_open_time", time).apply();
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatTime(long millis) {
        // The time is cut to whole seconds. For example, 3725000 ms gives s=3725 and "1:02:05",
        // while 59999 ms gives "0:59". Locale.US keeps the digits ASCII.
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    public static float dpToPx(float dp, Context context) {
        // The result is not rounded; for example, 16 dp at density 2.0 gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A file name without the characters file systems refuse (path separators, wildcards, controls). */
    public static String sanitize(String name) {
        // Removes backslash, slash, colon, star, question mark, quote, angle brackets, bar and
        // control characters, then trims. For example, " a/b?.mp3 " becomes "ab.mp3", and "???"
        // becomes an empty string.
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "").trim();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Opens the ringtone editor on the song; its result comes back with request code 1. */
    public static void checkAndCut(MainActivity activity, Song song) {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()));
        intent.putExtra("song_name", song.getTitle());
        intent.putExtra("artist_name", song.getArtist());
        intent.putExtra("album_id", song.getAlbumId());
        // Setting the class name sends ACTION_EDIT to this package's editor activity and no other
        // app.
        intent.setClassName(activity.getPackageName(), RingtoneEditActivity.class.getName());
        activity.startActivityForResult(intent, 1);
    }
}
