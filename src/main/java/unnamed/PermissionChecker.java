package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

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
}
