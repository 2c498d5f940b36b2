/*
 * Handles a click on the more icon of an artist-song row. It opens a themed popup with the song
 * options anchored on that icon, blocks further taps through menuEnabled while it is open, and
 * attaches the dismiss and item listeners.
 */
package unnamed;

import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import audio.music.mp3player.musicplayer.R;

public class SongMenuClickListener implements View.OnClickListener {

    public final ArtistFragment.SongViewHolder holder;
    public final ArtistFragment fragment;

    public SongMenuClickListener(ArtistFragment.SongViewHolder holder, ArtistFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Cleared below when the popup opens, so a second tap while it is off does nothing.
        if (!holder.menuEnabled) {
            return;
        }

        // The wrapper applies CustomPopupTheme to the popup's context.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(holder.fragment.getActivity(), R.style.CustomPopupTheme);
        holder.popupMenu = new PopupMenu(wrapper, ArtistFragment.SongViewHolder.getMoreIcon(holder));
        holder.menuEnabled = false;//avoid double click
        holder.popupMenu.getMenuInflater().inflate(R.menu.menu_option_song, holder.popupMenu.getMenu());
        holder.popupMenu.show();
        holder.popupMenu.setOnDismissListener(new SongMenuDismissListener(this));
        holder.popupMenu.setOnMenuItemClickListener(new SongMenuItemListener(this));
    }
}
