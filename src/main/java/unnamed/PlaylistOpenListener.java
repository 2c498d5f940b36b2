/*
 * Opens a tapped playlist row: the position picks the PlaylistItem from the fragment's adapter,
 * and MainActivity pushes a PlaylistSongsFragment built from that item's id and name.
 */
package unnamed;

import audio.music.mp3player.musicplayer.MainActivity;

/** A tapped playlist: its songs are shown over the tabs. */
public class PlaylistOpenListener implements ItemAdapter.OnItemListener {
    public final PlaylistsFragment fragment;

    public PlaylistOpenListener(PlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        ((MainActivity) fragment.getActivity()).addFragment(PlaylistSongsFragment.newInstance(fragment.adapter.items.get(position)));
    }
}
