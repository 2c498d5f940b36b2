/*
 * When a playlist changes, hands the fragment's current adapter songs to the main activity's song
 * list, and skips this while the fragment holds no activity.
 */
package unnamed;

import audio.music.mp3player.musicplayer.MainActivity;

public class PlaylistCallback implements PlaylistActions.PlaylistChangeListener {
    public final BaseListFragment fragment;
    public PlaylistCallback(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public void onPlaylistChanged() {
        MainActivity mainActivity = fragment.activity;
        if (mainActivity != null) {
            mainActivity.updateSongList(fragment.songAdapter.getSongs(), true);
        }
    }
}
