/*
 * Forwards a row tap to the adapter's item listener with the row's current adapter position. With
 * no listener set, the tap is ignored.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaylistRowClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public PlaylistRowClickListener(PlaylistAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(holder.getAdapterPosition());
        }
    }
}
