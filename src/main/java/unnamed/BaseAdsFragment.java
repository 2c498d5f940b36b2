/*
 * Base for tab fragments that carry ads. onCreateView takes the view from the subclass's
 * onCreateContentView and looks up the ad root, ad message and ad area inside it; a layout without
 * those ids leaves the fields null. onAttach keeps the host only when it is a BaseActivity and
 * then calls its onSettingsChanged. Subclasses must supply loadData, and updateEmptyState does
 * nothing unless it is overridden.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.BaseActivity;

/**
 * class = BaseFragment + AdsBanner
 */
public abstract class BaseAdsFragment extends Fragment implements TabFragment {

    public interface Callback {

    }

    public FrameLayout adsArea;

    public LinearLayout adsRoot;

    public LinearLayout adsMessage;


    /**
     * Null when the host is not a BaseActivity.
     */
    public BaseActivity activity;

    public void updateEmptyState() {
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    public abstract void loadData();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
            this.activity.onSettingsChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is off by default. A subclass turns it on after calling super.onCreate.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container, savedInstanceState);

        adsRoot = (LinearLayout) view.findViewById(R.id.ll_ads_root);
        adsMessage = (LinearLayout) view.findViewById(R.id.ll_ads_msg);
        adsArea = (FrameLayout) view.findViewById(R.id.fl_ads_area);

        return view;

    }

}
