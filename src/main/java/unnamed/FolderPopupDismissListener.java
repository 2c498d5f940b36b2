/*
 * Sets the folder adapter's menuReady flag back to true whenever a row's popup closes, whatever
 * closed it, so the flag cannot stay false.
 */
package unnamed;

import android.widget.PopupMenu;

/** The popup is gone: the next tap may open another. */
public class FolderPopupDismissListener implements PopupMenu.OnDismissListener {
    public final FolderPopupClickListener listener;

    public FolderPopupDismissListener(FolderPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        listener.adapter.menuReady = true;
    }
}
