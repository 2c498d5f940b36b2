package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdUtils {

    /**
     * Create ad request, registering this device as test device in test mode
     * 
     * @param context
     *            context
     * @return ad request
     */
    public static AdRequest createAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        /* test settings */
        if (BuildConfig.DEBUG) {
            // In debug builds this device is registered as a test device, so its requests get test
            // ads.
            builder.addTestDevice(DeviceUtils.getDeviceId(context));
        }

        AdRequest adRequest = builder.build();

        return adRequest;
    }

    /**
     * Create banner ad
     * 
     * @param context
     *            context
     * @param adUnitId
     *            ad unit id
     * @param adListener
     *            listener
     */
    public static AdView createBannerAd(Context context, String adUnitId,
            AdListener adListener) {

        /* use test banner ad unit id in test mode */
        adUnitId = BuildConfig.DEBUG ? context.getString(R.string.banner_test_id) : adUnitId;

        // The banner is built on the application context so the view is not tied to the lifetime
        // of the passed context, which may be an activity.
        AdView ad = new AdView(context.getApplicationContext());
        ad.setAdSize(AdSize.BANNER);
        ad.setAdUnitId(adUnitId);
        if (adListener != null) {
            ad.setAdListener(adListener);
        }
        // Ads start GONE and nothing in this class makes the ad itself visible again;
        // showAdInGroup only shows the hosting group.
        ad.setVisibility(View.GONE);
        ad.loadAd(AdUtils.createAdRequest(context));

        return ad;
    }

    /**
     * Returns null when context is null, which showAdInGroup handles by hiding the group. Unlike
     * the other builders, this one uses the passed context directly.
     */
    public static AdView createMediumRectangleAd(Context context, String adUnitId,
                                          AdListener adListener) {
        /* no context, back directly */
        if (context == null) {
            return null;
        }

        /* use test banner ad unit id in test mode */
        adUnitId = BuildConfig.DEBUG ? context.getString(R.string.banner_test_id) : adUnitId;

        AdView ad = new AdView(context);
        ad.setAdSize(AdSize.MEDIUM_RECTANGLE);
        ad.setAdUnitId(adUnitId);
        if (adListener != null) {
            ad.setAdListener(adListener);
        }
        ad.setVisibility(View.GONE);
        ad.loadAd(AdUtils.createAdRequest(context));

        return ad;
    }

    /**
     * Same as createMediumRectangleAd but on the application context and without the null check,
     * so a null context throws.
     */
    public static AdView createMediumRectangleAdForApp(Context context, String adUnitId,
            AdListener adListener) {

        /* use test banner ad unit id in test mode */
        adUnitId = BuildConfig.DEBUG ? context.getString(R.string.banner_test_id) : adUnitId;

        AdView ad = new AdView(context.getApplicationContext());
        ad.setAdSize(AdSize.MEDIUM_RECTANGLE);
        ad.setAdUnitId(adUnitId);
        ad.setVisibility(View.GONE);
        ad.loadAd(AdUtils.createAdRequest(context));

        /* listener is set after loading the ad */
        if (adListener != null) {
            ad.setAdListener(adListener);
        }

        return ad;
    }

    /**
     * Show ad and add ad to group
     * 
     * @param adGroup
     *            ad host
     * @param ad
     *            ad
     * @param listener
     *            listener
     */
    public static void showAdInGroup(ViewGroup adGroup, AdView ad, View.OnClickListener listener) {
        // Any exception is printed and swallowed, leaving the group in whatever state it had
        // reached.
        try {
            /* should show ad? */
            if (!BuildConfig.SHOW_ADS || ad == null) {
                adGroup.setVisibility(View.GONE);

                /* set the outer group gone too */
                if (adGroup.getParent() != null &&
                        ((View)adGroup.getParent()).getId() == R.id.fl_ads_area) {
                    ((View)adGroup.getParent()).setVisibility(View.GONE);
                }

                return;
            }

            /* detach the ad from its current parent, unless it is already in this group */
            if (ad.getParent() != null) {
                if (ad.getParent() == adGroup) {
                    return;
                }

                /* ad already on screen? we'll do nothing */
                if (ad == SharedAds.secondAd || ad == SharedAds.thirdAd
                        || ad == SharedAds.firstAd) {
                    /* in wrap-view, check the grand parent */
                    if (ad.getParent() != null &&
                        ad.getParent().getParent() != null &&
                        ad.getParent().getParent().getParent() == adGroup) {
                        // Wrapped shared ads hang as ad, then LinearLayout, then ScrollView, then
                        // adGroup, so finding adGroup three levels up means the ad is already
                        // shown here.
                        return;
                    }
                }

                ((ViewGroup)ad.getParent()).removeAllViews();
            }

            /* ok, we found the target ad, show them */
            adGroup.setVisibility(View.VISIBLE);

            /* set the outer group visible too */
            if (adGroup.getParent() != null &&
                    ((View)adGroup.getParent()).getId() == R.id.fl_ads_area) {
                ((View)adGroup.getParent()).setVisibility(View.VISIBLE);
            }

            // A view can have only one parent, which is why the old parent was emptied above;
            // clearing this group drops any earlier ad or wrapper before the new one goes in.
            adGroup.removeAllViews();
            /* the shared ads are wrapped in a scroll view below a label */
            if (ad == SharedAds.secondAd || ad == SharedAds.thirdAd ||
                    ad == SharedAds.firstAd) {
                ScrollView scrollView = new ScrollView(adGroup.getContext());
                LinearLayout layoutWrap = new LinearLayout(adGroup.getContext());
                TextView tv = new TextView(adGroup.getContext());
                tv.setTextColor(Color.GRAY);

                tv.setGravity(Gravity.RIGHT);
                tv.setTypeface(null, Typeface.BOLD);

                // This nesting must match the three-level parent check above; the label is added
                // before the scroll view, so it sits on top.
                layoutWrap.addView(ad);
                scrollView.addView(layoutWrap);

                adGroup.addView(tv);
                // Padding is in raw pixels, 8 on each side, and is not reset when a non-shared ad
                // is later shown in the same group.
                adGroup.setPadding(8,8,8,8);
                adGroup.addView(scrollView);
            } else {
                adGroup.addView(ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showAdInGroup but with no wrapper, no handling of the outer fl_ads_area, and exceptions
     * ignored without a trace.
     */
    public static void showAdInGroupSimple(ViewGroup adGroup, AdView ad) {
        try {
            /* should show ad? */
            if (!BuildConfig.SHOW_ADS || ad == null) {
                adGroup.setVisibility(View.GONE);
                return;
            }

            /* detach the ad from its current parent, unless it is already in this group */
            if (ad.getParent() != null) {
                if (ad.getParent() == adGroup) {
                    return;
                }

                ((ViewGroup)ad.getParent()).removeAllViews();
            }

            /* ok, we found the target ad, show them */
            adGroup.setVisibility(View.VISIBLE);
            adGroup.removeAllViews();
            adGroup.addView(ad);

        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Default show ad
     * 
     * @param adGroup
     *            ad group
     * @param ad
     *            ad to show
     */
    public static void showAdInGroupDefault(ViewGroup adGroup, AdView ad) {
        // A null group is skipped here, because showAdInGroup would throw on it and only print the
        // trace.
        if (adGroup == null) {
            return;
        }

        /* show without a click listener */
        AdUtils.showAdInGroup(adGroup, ad, null);
    }
}
