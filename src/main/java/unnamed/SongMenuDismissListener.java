/*
 * When the popup closes, sets the owner's holder back to menuEnabled, so that row's menu button
 * can open a popup again.
 */
package unnamed;

import android.widget.PopupMenu;

/** The closed popup lets the row's menu button open it again. */
public class SongMenuDismissListener implements PopupMenu.OnDismissListener {
    public final SongMenuClickListener owner;

    public SongMenuDismissListener(SongMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        owner.holder.menuEnabled = true;
    }
}
