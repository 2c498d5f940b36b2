package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

public class PermissionChecker {
    public static boolean DEBUG = BuildConfig.DEBUG;
    public static boolean adsEnabled = true;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void saveBannerCloseTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("banner_close_time", time).apply();
    }

    public static void saveInterstitialOpenTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("interstitial_open_time", time).apply();
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatTime(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
