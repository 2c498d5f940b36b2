/*
 * Shared base for the app's activities. It picks the theme from preferences before the activity
 * builds its views. It also shows a single banner ad view that is kept in a static holder and
 * reused across screens. onSettingsChanged is an empty hook for subclasses.
 */
package audio.music.mp3player.musicplayer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;

import com.google.android.gms.ads.AdView;

import unnamed.AdUtils;
import unnamed.PermissionChecker;
import unnamed.BaseAdsFragment;
import unnamed.BannerAdHolder;
import unnamed.BannerAdListener;
import unnamed.ThemeHelper;
import unnamed.Themeable;

public abstract class BaseActivity extends AppCompatActivity implements Themeable, BaseAdsFragment.Callback {

    public Context getActivityContext() {
        return this;
    }

    /**
     * Does nothing when ads are off. The first caller creates the banner and stores it in
     * BannerAdHolder, and later calls from any activity reuse that same view. Only a MainActivity
     * passes a BannerAdListener; other activities create the banner with none.
     */
    public void loadBanner(ViewGroup container, String unitId) {
        if (PermissionChecker.adsEnabled) {
            AdView adView = BannerAdHolder.bannerAd;
            if(adView != null) {
                AdUtils.showAdInGroupDefault(container, adView);
            } else {
                BannerAdHolder.bannerAd = AdUtils.createBannerAd(this, unitId, this instanceof MainActivity ? new BannerAdListener((MainActivity) this) : null);
                AdUtils.showAdInGroupDefault(container, BannerAdHolder.bannerAd);
            }
        }
    }

    @Override
    public void applyTheme() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean dark = ThemeHelper.isDarkTheme(this);
        // Preference values 0, 1 and 2 pick a colour family, and the dark flag picks its variant.
        // Any other value calls no setTheme, so the theme given in the manifest stays.
        int theme = prefs.getInt(getString(R.string.pref_theme_key), 0);
        switch(theme){
            case 0:
                if(dark) {
                    setTheme(R.style.AppThemeDarkBlueGreyDark);
                } else {
                    setTheme(R.style.AppThemeDarkBlueGreyLight);
                }
                break;
            case 1:
                if(dark) {
                    setTheme(R.style.AppThemeBlueGreyDark);
                } else {
                    setTheme(R.style.AppThemeBlueGreyLight);
                }
                break;
            case 2:
                if(dark) {
                    setTheme(R.style.AppThemeBlueDark);
                } else {
                    setTheme(R.style.AppThemeBlueLight);
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, which builds the window and decor from
        // the current theme.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSettingsChanged() { }
}
