/*
 * Lists the songs of one genre as a nested screen. newInstance stores the genre id and name in the
 * arguments, onCreate reads them back and creates the adapter, loadSongs queries the songs for
 * that id, and onCreateView titles and sizes the toolbar and installs it as the action bar.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GenreSongsFragment extends BaseListFragment {

	public String genreName;

	/**
	 * Arguments are kept when Android recreates the fragment, so the id and name go into the
	 * Bundle instead of plain fields.
	 */
	public static GenreSongsFragment newInstance(Genre genre) {
		Bundle args = new Bundle();
		args.putLong("genre_id", genre.getId());
		args.putString("genre_name", genre.getName());
		GenreSongsFragment fragment = new GenreSongsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void loadSongs() {
		// Without read permission the song list is left unchanged and nothing new is shown.
		if (!PermissionChecker.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			return;
		}
		songs.clear();
		songs.addAll(SongLoader.getInstance(activity).getGenreSongs(genreId));
		if (songAdapter != null && songs != null) {
			showSongs(songs, activity.getListMode());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		songs = new ArrayList<>();

		// With no arguments, genreName stays null and genreId keeps whatever value it already had.
		if (args != null) {
			genreName = args.getString("genre_name");
			genreId = args.getLong("genre_id");
		}

		songAdapter = new SongAdapter(activity, true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every item, including any added by the superclass, so this screen shows no
		// options menu entries.
		menu.clear();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		songAdapter.setHeaderEnabled(false);
		songAdapter.setHeaderView(null);

		toolbar.setTitle(genreName);

		// Reads the theme's action bar height in pixels; a missing attribute yields -1, which as a
		// layout height equals MATCH_PARENT.
		TypedArray attributes = getActivity().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		int actionBarSize = attributes.getDimensionPixelSize(0, -1);
		attributes.recycle();
		RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
		toolbarParams.height = actionBarSize;
		toolbar.setLayoutParams(toolbarParams);

		activity.setSupportActionBar(toolbar);

		return view;
	}
}
