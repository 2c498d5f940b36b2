/*
 * Holds one static banner ad view that any screen can read.
 */
package unnamed;

import com.google.android.gms.ads.AdView;

public class BannerAdHolder {
    public static AdView bannerAd;
}
