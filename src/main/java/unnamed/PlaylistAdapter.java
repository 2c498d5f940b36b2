/*
 * The mode picks the row layout and binding. Mode 1 uses the platform one-line row, whose root is
 * the TextView, while any other mode uses item_song with a title and a menu button. Both attach
 * PlaylistRowClickListener once per created holder. owner is read on every non-mode-1 bind, so it
 * has to be set before rows are bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlists by name; a tap hands the playlist's position to the item listener. In list mode (0) each row also has
 * the playlist's menu, acting for the owner.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    public final Context context;
    public final int mode;
    public List<PlaylistItem> items = new ArrayList<>();
    public ItemAdapter.OnItemListener itemListener;
    /** The Playlists tab, in list mode. */
    public PlaylistsFragment owner;

    public PlaylistAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setItems(List<PlaylistItem> items) {
        // The list is kept by reference, and the whole view is refreshed.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemAdapter.OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast at bind relies on the root of simple_list_item_1 being a TextView.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(mode == 1 ? android.R.layout.simple_list_item_1 : R.layout.item_song, parent, false));
        holder.itemView.setOnClickListener(new PlaylistRowClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mode == 1) {
            ((TextView) holder.itemView).setText(items.get(position).getName());
        } else {
            ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(items.get(position).getName());
            // A new menu listener is made on each bind and captures this row's playlist, so a
            // recycled row acts on the playlist it now shows.
            holder.itemView.findViewById(R.id.song_menu).setOnClickListener(new PlaylistMenuListener(owner, items.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
