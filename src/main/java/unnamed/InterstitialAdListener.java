/*
 * Handles full-screen ad events for the main activity. Closing an ad that was flagged as showing
 * hides the ad container and requests a new ad. A failed load schedules one retry and shows a
 * message, and a later failure clears the ad and resets the retry count. Opening an ad records the
 * current time.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener extends AdListener {
    public final MainActivity activity;

    public InterstitialAdListener(MainActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Acts only when the activity flagged the ad as showing. A close without that flag leaves
        // the container and the next request alone.
        if (MainActivity.isInterstitialShowing(activity)) {
            MainActivity.setInterstitialShowing(activity, false);
            activity.adContainer.setVisibility(View.GONE);
            activity.requestNewInterstitial();
        }
    }

    @Override
    public void onAdFailedToLoad(int reason) {
        super.onAdFailedToLoad(reason);
        // A retry count of 0 schedules a retry. A count of 1 or more ends the attempts.
        if (MainActivity.getInterstitialRetryCount(activity) < 1) {
            MainActivity.scheduleInterstitialRetry(activity);
            MainActivity.showAdMessage(activity, activity.getString(R.string.inter_open_app_retry1));
        } else {
            // cancel load
            MainActivity.setInterstitialAd(activity, null);
            MainActivity.setInterstitialRetryCount(activity, 0);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // save ad shown timestamp
        PermissionChecker.saveInterstitialOpenTime(activity.getAppContext(), System.currentTimeMillis());
    }
}
