/*
 * Reacts to banner ad events for the main activity. The banner is hidden when it closes or fails
 * and shown when it loads, and closing also records the time. A failed load retries up to two
 * times, each with a different ad unit string, counted in the activity's bannerRetryCount. The
 * count resets to zero after a successful load or when a failure comes after the second retry.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (MainActivity.getBannerView(activity) != null) {
            MainActivity.getBannerView(activity).setVisibility(View.GONE);
        }
        // save ad close time
        PermissionChecker.saveBannerCloseTime(activity.getAppContext(), System.currentTimeMillis());
    }

    @Override
    public void onAdFailedToLoad(int reason) {
        super.onAdFailedToLoad(reason);
        if (MainActivity.getBannerView(activity) != null) {
            MainActivity.getBannerView(activity).setVisibility(View.GONE);
        }
        // Trace: the first failure raises the count to 1 and loads the retry-1 id, and the second
        // raises it to 2 and loads the retry-2 id. A third failure resets the count to 0 and loads
        // nothing.
        if (activity.bannerRetryCount < 2) {
            activity.bannerRetryCount++;
            String id = activity.getString(R.string.banner_id);
            if (activity.bannerRetryCount == 1) {
                id = activity.getString(R.string.banner_id_retry_1);
            } else if (activity.bannerRetryCount == 2) {
                id = activity.getString(R.string.banner_id_retry_2);
            }
            MainActivity.loadBanner(activity, id);
        } else {
            activity.bannerRetryCount = 0;
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (MainActivity.getBannerView(activity) != null) {
            MainActivity.getBannerView(activity).setVisibility(View.VISIBLE);
        }
        activity.bannerRetryCount = 0;
    }
}
