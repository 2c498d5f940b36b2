/*
 * Page-change listener for MainActivity's pager. On each selection it looks up the fragment at
 * that position in activity.tabs and calls updateEmptyState only when that fragment is a
 * BaseAdsFragment. Other tabs are left untouched.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import audio.music.mp3player.musicplayer.MainActivity;

/** A tab that comes into view shows its empty state, which it updates only while visible. */
public class TabChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.tabs.get(position) instanceof BaseAdsFragment) {
            ((BaseAdsFragment) activity.tabs.get(position)).updateEmptyState();
        }
    }
}
