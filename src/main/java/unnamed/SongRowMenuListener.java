package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/** The Songs tab's row menu: share and properties act at once, the others run as modes after a reload. */
public class SongRowMenuListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final SongsFragment fragment;
    public final int position;

    public SongRowMenuListener(SongsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.menu_option_song);
        popup.inflate(R.menu.menu_song_favourite);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Song song = fragment.songs.get(position);
        switch (item.getItemId()) {
            case R.id.action_navigation_item_share:
                PermissionChecker.shareSong(fragment.hostActivity, song);
                return true;
            case R.id.action_navigation_item_properties:
                new SongPropertiesDialog(fragment.hostActivity, song).show();
                return true;
            case R.id.action_add_to_playlist:
                SongsFragment.runOnReload(fragment, 2, position);
                return true;
            case R.id.action_add_to_queue:
                SongsFragment.runOnReload(fragment, 3, position);
                return true;
            case R.id.action_add_to_favourites:
                SongsFragment.runOnReload(fragment, 5, position);
                return true;
            case R.id.action_edit_tags:
                SongsFragment.runOnReload(fragment, 6, position);
                return true;
            case R.id.action_set_as_default_ringtone:
                SongsFragment.runOnReload(fragment, 7, position);
                return true;
            case R.id.action_delete:
                SongsFragment.runOnReload(fragment, 8, position);
                return true;
            case R.id.action_edit_song:
                SongsFragment.runOnReload(fragment, 9, position);
                return true;
            default:
                return false;
        }
    }
}
