/*
 * Holds one AdView in a static field, so it is shared app-wide and outlives any single screen.
 */
package unnamed;

import com.google.android.gms.ads.AdView;

/** The ad shown in an empty list's place; none is loaded while it is null. */
public class AdViews {
    public static AdView emptyStateAdView;
}
