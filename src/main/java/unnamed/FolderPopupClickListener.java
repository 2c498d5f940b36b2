/*
 * Opens the options popup for one file or folder row in a folder list. The adapter's menuReady
 * flag gates the click: it is ignored while the flag is false, and the flag is cleared here when a
 * new popup is built. The popup is stored on the adapter. Its dismiss and item-click listeners are
 * attached to it, and both receive this object with the row's adapter, holder, file and position.
 * Directories get a shorter menu with the file-only actions removed.
 */
package unnamed;

import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.R;

import java.io.File;

public class FolderPopupClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final FolderAdapter.ViewHolder viewHolder;
    public final File file;
    public final int position;

    public FolderPopupClickListener(FolderAdapter adapter, FolderAdapter.ViewHolder viewHolder, File file, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Returns without building a menu while menuReady is false. This method sets the flag to
        // false each time it opens a popup.
        if (!adapter.menuReady)
            return;
        // Creating the instance of PopupMenu
        ContextThemeWrapper wrapper = new ContextThemeWrapper(FolderAdapter.getContext(adapter), R.style.CustomPopupTheme);
        // The popup reference lives on the adapter, so each new popup replaces the reference to
        // any earlier one.
        adapter.popupMenu = new PopupMenu(wrapper, viewHolder.anchorView);
        // wait for listener to finish before recreate another one
        adapter.menuReady = false;

        // Inflating the Popup using xml file
        adapter.popupMenu.getMenuInflater()
                .inflate(R.menu.menu_option_folder, adapter.popupMenu.getMenu());
        // Tag editing, song editing, queueing, deleting and sharing apply only to files, so these
        // items are removed for directories.
        if (file.isDirectory()) {
            adapter.popupMenu.getMenu().removeItem(R.id.action_edit_tags);
            adapter.popupMenu.getMenu().removeItem(R.id.action_edit_song);
            adapter.popupMenu.getMenu().removeItem(R.id.action_add_to_queue);
            adapter.popupMenu.getMenu().removeItem(R.id.action_delete);
            adapter.popupMenu.getMenu().removeItem(R.id.action_navigation_item_share);
        }
        // show menu
        adapter.popupMenu.show();
        adapter.popupMenu.setOnDismissListener(new FolderPopupDismissListener(this));
        adapter.popupMenu.setOnMenuItemClickListener(new FolderMenuItemClickListener(this));
    }
}
