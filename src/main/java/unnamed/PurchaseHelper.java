/*
 * Answers the app's purchase and usage queries from a static flag and the calling activity's
 * private preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** The purchase check. The app has no purchase flow, so only a test's own call sets purchased. */
public class PurchaseHelper {
    /**
     * Static and mutable; it stays false unless code sets it.
     */
    public static boolean purchased;

    public static boolean isPurchased(Context context) {
        return purchased;
    }

    /** Files the editor has saved (its "success_count"). */
    public static int getUsageCount(Activity activity) {
        // getPreferences is per activity, so an activity other than the editor reads its own file
        // and gets 0.
        return activity.getPreferences(0).getInt("success_count", 0);
    }
}
