/*
 * Opens a tapped artist's songs: the artist at the tapped position becomes an ArtistFragment that
 * is shown over the tabs.
 */
package unnamed;

import android.view.View;

import audio.music.mp3player.musicplayer.MainActivity;

/** A tapped artist: its songs are shown over the tabs. */
public class ArtistListAdapterListener implements ListAdapterBase.Listener {
    public final ArtistListFragment fragment;

    public ArtistListAdapterListener(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        ArtistFragment artistFragment = ArtistFragment.newInstance(ArtistListFragment.getAdapter(fragment).getItem(position).id);
        // Marking it nested makes its onDestroyView give the action bar back to the tabs' toolbar.
        artistFragment.setNested(true);
        ((MainActivity) fragment.getActivity()).addFragment(artistFragment);
    }
}
