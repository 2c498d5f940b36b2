/*
 * Static slots holding up to three ad views for reuse across screens.
 */
package unnamed;

import com.google.android.gms.ads.AdView;

/**
 * Ads shared between screens; AdUtils wraps these in a scroll view when it shows them.
 */
public class SharedAds {
    public static AdView firstAd;
    public static AdView secondAd;
    public static AdView thirdAd;
}
