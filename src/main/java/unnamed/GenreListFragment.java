/*
 * Shows the device's genres in a list. onCreate builds the adapter and starts a background load,
 * onCreateContentView binds the views and attaches the adapter, and the load task fills the
 * adapter and then refreshes the empty state. When no genres are found, the empty view and an ad
 * slot are shown and a media scan is requested. A receiver for tag-edit broadcasts is registered
 * in onResume and unregistered in onDestroy.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GenreListFragment extends BaseAdsFragment {

	public RecyclerView recyclerView;
	public GenreAdapter adapter;
	public GenreLoadTask loadTask;
	public LinearLayout adContainer;
	public ImageView noDataImage;
	public TextView noDataText;
	/**
	 * Built at construction with this fragment, so the listener can later reach the adapter
	 * through getAdapter.
	 */
	public ItemListeners.ItemClickListener itemClickListener = new GenreItemClickListener(this);
	public BroadcastReceiver editTagsReceiver = new EditTagsReceiver(this);

	public static GenreAdapter getAdapter(GenreListFragment fragment) {
		return fragment.adapter;
	}

	public static GenreListFragment newInstance() {
		return new GenreListFragment();
	}

	@Override
	public void loadData() {
		// A cancelled AsyncTask skips onPostExecute, so an older load cannot overwrite the adapter
		// after a newer one starts.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// The task holds the activity, fragment and adapter only through weak references, so a
		// task that outlives the fragment does not keep them in memory.
		loadTask = new GenreLoadTask(getActivity(), this, adapter);
		loadTask.execute();
	}

	@Override
	public void updateEmptyState() {
		super.updateEmptyState();
		try {
			// Only acts when ads are enabled and the fragment is visible to the user; otherwise
			// only the base class's empty-state handling applies.
			if (PermissionChecker.adsEnabled && getUserVisibleHint()) {
				if (adapter != null && adapter.isEmpty()) {
					setEmptyViewVisible(adapter.isEmpty());
					AdUtils.showAdInGroupDefault(adContainer, AdViews.emptyStateAdView);
					// The placeholder image swaps with the ad: it is hidden while the ad view is
					// visible, and shown when the ad view is missing or not visible.
					if (AdViews.emptyStateAdView != null && AdViews.emptyStateAdView.getVisibility() == View.VISIBLE) {
						noDataImage.setVisibility(View.GONE);
					} else {
						noDataImage.setVisibility(View.VISIBLE);
					}
				} else {
					this.setEmptyViewVisible(false);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new GenreAdapter(getActivity());

		// The load starts here, so it runs once per fragment creation rather than on each view
		// re-creation.
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is ignored.
		try {
			getActivity().unregisterReceiver(editTagsReceiver);
		} catch (IllegalArgumentException ex) {}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
		getActivity().registerReceiver(this.editTagsReceiver, filter);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_genre_list, container, false);

		recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list_view);
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
		adContainer = (LinearLayout) fragmentView.findViewById(R.id.ll_ads_container_empty);
		noDataImage = (ImageView) fragmentView.findViewById(R.id.iv_no_data);
		this.noDataText = (TextView) fragmentView.findViewById(R.id.tv_no_data);
		// noDataText and noDataImage are null-checked here and in setEmptyViewVisible, while
		// adContainer is used there without a check, so it must be bound here first.
		if (noDataText != null) {
			noDataText.setText(R.string.tab_no_genres);
		}

		adapter.setOnItemClickListener(itemClickListener);
		recyclerView.setAdapter(adapter);

		return fragmentView;

	}

	public final void setEmptyViewVisible(boolean visible) {
		if (visible) {
			if (noDataText != null) {
				noDataText.setVisibility(View.VISIBLE);
			}
			if (noDataImage != null) {
				noDataImage.setVisibility(View.VISIBLE);
			}
			adContainer.setVisibility(View.VISIBLE);
		} else {
			if (noDataText != null) {
				noDataText.setVisibility(View.GONE);
			}
			if (noDataImage != null) {
				noDataImage.setVisibility(View.GONE);
			}
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * onPreExecute makes a fresh list, doInBackground fills it only when storage read permission
	 * is granted, and onPostExecute pushes a non-empty result to the adapter, refreshes the empty
	 * state and asks for a media scan when nothing was found.
	 */
	class GenreLoadTask extends AsyncTask<Void, Void, Void> {
		public List<Genre> genres;
		public WeakReference<Context> contextRef;
		public WeakReference<GenreAdapter> adapterRef;
		public WeakReference<GenreListFragment> fragmentRef;

		public GenreLoadTask(Context context, GenreListFragment fragment, GenreAdapter adapter) {
			contextRef = new WeakReference<Context>(context);
			adapterRef = new WeakReference<GenreAdapter>(adapter);
			fragmentRef = new WeakReference<GenreListFragment>(fragment);
		}

		@Override
		public Void doInBackground(Void... voids) {
			// Without permission the list stays empty, which onPostExecute treats as zero genres
			// and answers with a scan request.
			if (!PermissionChecker.hasPermission(contextRef.get(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
				return null;
			}

			genres.clear();
			genres.addAll(GenreLoader.getInstance(getActivity()).getGenres());
			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			genres = new ArrayList<>();
		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// An empty result leaves the adapter's previous contents in place, but the empty state
			// is still refreshed below.
			if (adapterRef.get() != null && genres != null && genres.size() > 0) {
				adapterRef.get().setGenres(genres);
			}

			if (fragmentRef.get() != null) {
				fragmentRef.get().updateEmptyState();
			}
			try {
				// Zero genres asks for a media scan of the paths and types configured on the main
				// activity; any exception from that request is printed and ignored.
				if (genres != null && genres.size() <= 0) {
					MediaScanner.scan(contextRef.get(), MainActivity.mediaScanPaths, MainActivity.mediaScanTypes, MainActivity.mediaScanCallback);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
