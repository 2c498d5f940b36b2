/*
 * Pager adapter that serves pages straight from MainActivity's tabs and tabTitles lists, so the
 * two lists must have the same length and order; the page count follows tabs.size().
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import audio.music.mp3player.musicplayer.MainActivity;

/** Pages through MainActivity's tabs. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final MainActivity activity;

    public TabPagerAdapter(MainActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance MainActivity already holds, rather than creating a new
        // one.
        return activity.tabs.get(position);
    }

    @Override
    public int getCount() {
        return activity.tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }
}
