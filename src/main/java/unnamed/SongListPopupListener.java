/*
 * Opens the song options popup for a row and hands its item clicks to a SongMenuItemClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.R;

/** A song list row's menu button: the song menu, acting on that row's song. */
public class SongListPopupListener implements View.OnClickListener {
    public final FragmentHolder holder;

    public SongListPopupListener(FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.inflate(R.menu.menu_option_song);
        // Read when the menu opens, so the click acts on the row the holder shows then, not the
        // row it showed when this listener was made.
        popup.setOnMenuItemClickListener(new SongMenuItemClickListener(holder, holder.getAdapterPosition()));
        popup.show();
    }
}
