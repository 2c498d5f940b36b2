package unnamed;

import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.R;

import java.io.File;

public class FolderPopupClickListener implements View.OnClickListener {

    public final FolderAdapter holder;
    public final FolderAdapter.ViewHolder viewHolder;
    public final File file;
    public final int position;

    public FolderPopupClickListener(FolderAdapter holder, FolderAdapter.ViewHolder viewHolder, File file, int position) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // menuReady allows only one popup at a time. Clicks are ignored until it is set back to
        // true.
        if (!holder.menuReady)
            return;
        // Creating the instance of PopupMenu
        ContextThemeWrapper wrapper = new ContextThemeWrapper(FolderAdapter.getContext(holder), R.style.CustomPopupTheme);
        holder.popupMenu = new PopupMenu(wrapper, viewHolder.anchorView);
        // wait for listener to finish before recreate another one
        holder.menuReady = false;

        // Inflating the Popup using xml file
        holder.popupMenu.getMenuInflater()
                .inflate(R.menu.menu_option_folder, holder.popupMenu.getMenu());
        // Folders lose the file-only actions: tags, edit, queue, delete and share.
        if (file.isDirectory()) {
            holder.popupMenu.getMenu().removeItem(R.id.action_edit_tags);
            holder.popupMenu.getMenu().removeItem(R.id.action_edit_song);
            holder.popupMenu.getMenu().removeItem(R.id.action_add_to_queue);
            holder.popupMenu.getMenu().removeItem(R.id.action_delete);
            holder.popupMenu.getMenu().removeItem(R.id.action_navigation_item_share);
        }
        // show menu
        holder.popupMenu.show();
        // The listeners are attached after show(). Their callbacks can only come from later UI
        // events on this same thread, so none are missed.
        holder.popupMenu.setOnDismissListener(new FolderPopupDismissListener(this));
        holder.popupMenu.setOnMenuItemClickListener(new FolderMenuItemClickListener(this));
    }
}
