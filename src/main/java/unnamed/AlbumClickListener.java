/*
 * Looks up the tapped row's album id through the fragment's adapter and asks MainActivity to add
 * an AlbumFragment for it. The cast assumes the fragment's host is a MainActivity.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.MainActivity;

/** A tapped album: its songs are shown over the tabs. */
public class AlbumClickListener implements ListAdapterBase.Listener {
    public final AlbumListFragment fragment;

    public AlbumClickListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        ((MainActivity) fragment.getActivity()).addFragment(AlbumFragment.newInstance(AlbumListFragment.getAdapter(fragment).getItem(position).getId()));
    }
}
