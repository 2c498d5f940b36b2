/*
 * Builds a row's popup menu in the Songs tab and maps each item to an action: two act at once on
 * the row's song, and the others become numeric modes that SongsFragment runs after it reloads its
 * list.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

/** The Songs tab's row menu: share and properties act at once, the others run as modes after a reload. */
public class SongRowMenuListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final SongsFragment fragment;
    /**
     * Fixed when getView binds the row, so it indexes the songs list as it was then.
     */
    public final int position;

    public SongRowMenuListener(SongsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.menu_option_song);
        // Both menus go into the same popup, so it holds the favourite item as well as the common
        // song items.
        popup.inflate(R.menu.menu_song_favourite);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Read before the switch, so even the items that only set a mode need position to lie
        // inside the current list.
        Song song = fragment.songs.get(position);
        int mode;
        switch (item.getItemId()) {
            case R.id.action_navigation_item_share:
                PermissionChecker.shareSong(fragment.hostActivity, song);
                return true;
            case R.id.action_navigation_item_properties:
                new SongPropertiesDialog(fragment.hostActivity, song).show();
                return true;
            case R.id.action_add_to_playlist: mode = 2; break;
            case R.id.action_add_to_queue: mode = 3; break;
            case R.id.action_add_to_favourites: mode = 5; break;
            case R.id.action_edit_tags: mode = 6; break;
            case R.id.action_set_as_default_ringtone: mode = 7; break;
            case R.id.action_delete: mode = 8; break;
            case R.id.action_edit_song: mode = 9; break;
            // Items not listed here return false and are left to the popup's default handling.
            default: return false;
        }
        SongsFragment.runOnReload(fragment, mode, position);
        return true;
    }
}
