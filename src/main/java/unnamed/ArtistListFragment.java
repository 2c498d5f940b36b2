/*
 * Shows the device's artists in a list tab, with a sort menu and an empty state that can hold an
 * ad. onCreate builds the adapter and calls loadData, which cancels any running LoadArtistsTask
 * and starts a new one. The task reads both artist loaders in the background, gives the result to
 * the adapter and then calls updateEmptyState. Sort menu choices are stored in SortPreferences,
 * then the menu is redrawn and the list reloaded. refreshReceiver is registered in onResume for
 * two file broadcast actions and unregistered in onDestroy.
 */
package unnamed;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is created in onCreate, before any view exists, so loading starts early.
 * onCreateContentView later gives it its listener and attaches it to the list.
 */
public class ArtistListFragment extends BaseAdsFragment {

    public RecyclerView recyclerView;
    public ArtistAdapter adapter;
    public TextView noDataText;
    public ImageView noDataImage;
    public LinearLayout adsContainerEmpty;
    public Menu menu;
    public boolean fastScrollEnabled = true;
    /**
     * Holds at most one load. loadData and onDestroy cancel it before dropping it.
     */
    public LoadArtistsTask loadTask;

    public static ArtistAdapter getAdapter(ArtistListFragment fragment) {
        return fragment.adapter;
    }

    public static ArtistListFragment newInstance() {
        return new ArtistListFragment();
    }

    /**
     * Built when the field is initialized, with this fragment, and given to the adapter in
     * onCreateContentView.
     */
    public ListAdapterBase.Listener adapterListener = new ArtistListAdapterListener(this);

    @Override
    public void updateEmptyState() {
        super.updateEmptyState();
        try {
            // Empty-state views are touched only while ads are enabled and the tab is
            // visible. Exceptions, such as views not yet created, are swallowed.
            if (PermissionChecker.adsEnabled && getUserVisibleHint()) {
                // Example: an empty adapter and a visible empty-state ad view leave the ad and
                // text showing but hide the no-data image, so the image and the ad are not shown
                // together here. With no ad view, or a hidden one, the image stays visible.
                if (adapter.isEmpty()) {
                    setEmptyVisible(adapter.isEmpty());
                    AdUtils.showAdInGroupDefault(adsContainerEmpty, AdViews.emptyStateAdView);
                    if (AdViews.emptyStateAdView != null && AdViews.emptyStateAdView.getVisibility() == View.VISIBLE) {
                        noDataImage.setVisibility(View.GONE);
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    setEmptyVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        if (loadTask != null) {
            // cancel(true) makes AsyncTask skip onPostExecute for the old task, so its result
            // cannot overwrite the new one in the adapter.
            loadTask.cancel(true);
            loadTask = null;

        }

        loadTask = new LoadArtistsTask(getActivity(), this, adapter);
        loadTask.execute();
    }

    /**
     * Loads artists off the main thread. Context, adapter and fragment are held through weak
     * references and read again with get() each time they are used.
     */
    class LoadArtistsTask extends AsyncTask<Void, Void, Void> {

        public WeakReference<Context> contextRef;
        public List<Artist> items;
        public WeakReference<ArtistAdapter> adapterRef;
        public WeakReference<ArtistListFragment> fragmentRef;

        public LoadArtistsTask(Context context, ArtistListFragment fragment, ArtistAdapter adapter) {
            contextRef = new WeakReference<>(context);
            adapterRef = new WeakReference<>(adapter);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            items = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Without storage read permission the list stays empty, so onPostExecute leaves the
            // adapter as it was and only updates the empty state.
            if (!PermissionChecker.hasPermission(contextRef.get(), Manifest.permission.READ_EXTERNAL_STORAGE))
                return null;

            items.clear();
            // Artists from ArtistLoader come first, then ExtraArtistLoader's are appended. Nothing
            // here removes entries that both loaders return.
            items.addAll(ArtistLoader.getInstance(contextRef.get()).getArtists());
            items.addAll(ExtraArtistLoader.getInstance(contextRef.get()).getArtists());
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (adapterRef.get() != null&&items!=null) {
                // An empty result does not replace the adapter's items, so artists from an earlier
                // load stay shown.
                if (items!=null&&items.size() > 0)
                    adapterRef.get().setItems(items);
            }
            // Runs whether or not new items were set, so the empty view follows the adapter's
            // current contents.
            if (fragmentRef.get() != null) {
                fragmentRef.get().updateEmptyState();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the menu on after BaseAdsFragment.onCreate has turned it off.
        setHasOptionsMenu(true);
        adapter = new ArtistAdapter(getActivity());
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        super.onCreateOptionsMenu(this.menu, inflater);
        // Cleared before inflating so that items already in the menu are not kept alongside the
        // sort items.
        this.menu.clear();
        inflater.inflate(R.menu.artist_sort_by, this.menu);
        updateSortMenu(this.menu);
    }

    /**
     * Each sort criterion has a plain item and a "_select" item. The current order shows its
     * select item and the other criteria show their plain items. Example: order "number_of_tracks"
     * shows the title and album plain items plus the songs select item. An unknown order leaves
     * all three plain items shown and no select item. Only the ascending or descending item that
     * matches the stored direction is visible.
     */
    public final void updateSortMenu(Menu menu) {
        menu.findItem(R.id.action_sort_by_title).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_albums).setVisible(true);

        menu.findItem(R.id.action_sort_by_title_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_albums_select).setVisible(false);

        if (SortPreferences.getInstance().getArtistSortOrder().equals("artist_key"))
            (menu.findItem(R.id.action_sort_by_title)).setVisible(false);
        else if (SortPreferences.getInstance().getArtistSortOrder().equals("number_of_tracks"))
            (menu.findItem(R.id.action_sort_by_number_of_songs)).setVisible(false);
        else if (SortPreferences.getInstance().getArtistSortOrder().equals("number_of_albums"))
            (menu.findItem(R.id.action_sort_by_number_of_albums)).setVisible(false);


        if (SortPreferences.getInstance().getArtistSortOrder().equals("artist_key"))
            (menu.findItem(R.id.action_sort_by_title_select)).setVisible(true);
        else if (SortPreferences.getInstance().getArtistSortOrder().equals("number_of_tracks"))
            (menu.findItem(R.id.action_sort_by_number_of_songs_select)).setVisible(true);
        else if (SortPreferences.getInstance().getArtistSortOrder().equals("number_of_albums"))
            (menu.findItem(R.id.action_sort_by_number_of_albums_select)).setVisible(true);

        (menu.findItem(R.id.action_sort_ascending)).setVisible(SortPreferences.getInstance().isArtistSortAscending());
        (menu.findItem(R.id.action_sort_descending)).setVisible(!SortPreferences.getInstance().isArtistSortAscending());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to BaseAdsFragment, which builds the content through onCreateContentView and
        // then finds the ad views in it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            // receiver already unregistered!
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final SortPreferences sortPreferences = SortPreferences.getInstance();

        // Each sort choice stores the new value, redraws the menu marks and then reloads the list.
        switch (item.getItemId()) {

            case R.id.action_sort_by_title:
                sortPreferences.setArtistSortOrder("artist_key");
                updateSortMenu(menu);
                loadData();
                break;

            case R.id.action_sort_by_number_of_songs:
                sortPreferences.setArtistSortOrder("number_of_tracks");
                updateSortMenu(menu);
                loadData();
                break;

            case R.id.action_sort_by_number_of_albums:
                sortPreferences.setArtistSortOrder("number_of_albums");
                updateSortMenu(menu);
                loadData();
                break;

            case R.id.action_sort_ascending:
            case R.id.action_sort_descending:
                // Both items flip the stored direction. Only the item matching the current
                // direction is visible, so tapping it switches to the other direction.
                sortPreferences.setArtistSortAscending(!sortPreferences.isArtistSortAscending());
                updateSortMenu(menu);
                loadData();
                break;
        }
        // Returns the superclass result even for an item handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        filter.addAction("com.music.mp3player.musicplayer.SCAN_FILE");

        getActivity().registerReceiver(refreshReceiver, filter);
    }

    public BroadcastReceiver refreshReceiver = new ArtistListRefreshReceiver(this);

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_artist_list, container, false);

        recyclerView = (RecyclerView) inflateView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        adsContainerEmpty = (LinearLayout) inflateView.findViewById(R.id.ll_ads_container_empty);
        noDataImage = (ImageView) inflateView.findViewById(R.id.iv_no_data);
        noDataText = (TextView) inflateView.findViewById(R.id.tv_no_data);
        if (noDataText != null) {
            noDataText.setText(R.string.tab_no_artist);
        }

        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);

        if (savedInstanceState != null) {
            // The saved flag is ORed with the current value, so a saved false cannot turn fast
            // scroll off once it is true.
            fastScrollEnabled = savedInstanceState.getBoolean("fastscroller") || fastScrollEnabled;
        }

        return inflateView;
    }

    /**
     * The text and image are null-checked but adsContainerEmpty is not, so the layout must supply
     * ll_ads_container_empty.
     */
    public final void setEmptyVisible(boolean visible) {
        if (visible) {
            if (noDataText != null) {
                noDataText.setVisibility(View.VISIBLE);
            }
            if (noDataImage != null) {
                noDataImage.setVisibility(View.VISIBLE);
            }
            adsContainerEmpty.setVisibility(View.VISIBLE);
        } else {
            if (noDataText != null) {
                noDataText.setVisibility(View.GONE);
            }
            if (noDataImage != null) {
                noDataImage.setVisibility(View.GONE);
            }
            adsContainerEmpty.setVisibility(View.GONE);
        }
    }

}
