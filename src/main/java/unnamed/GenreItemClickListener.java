/*
 * Opens a genre's songs when a genre row is tapped: it reads the genre at that position from the
 * list fragment's adapter, builds a nested songs fragment and pushes it onto the main activity.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.MainActivity;

public class GenreItemClickListener implements ItemListeners.ItemClickListener {
	public final GenreListFragment fragment;

	public GenreItemClickListener(GenreListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position, View v) {
		BaseListFragment fragment = GenreSongsFragment.newInstance(GenreListFragment.getAdapter(this.fragment).getItem(position));
		fragment.setNested(true);
		((MainActivity) this.fragment.getActivity()).addFragment(fragment);
	}
}
