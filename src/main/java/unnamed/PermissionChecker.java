package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class PermissionChecker {
    public static boolean adsEnabled = true;

    public static void saveBannerCloseTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("banner_close_time", time).apply();
    }

    public static void saveInterstitialOpenTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("interstitial_open_time", time).apply();
    }
}
