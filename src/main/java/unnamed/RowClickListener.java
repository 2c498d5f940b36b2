/*
 * Passes a row tap to the adapter's listener with the row's position and the tapped view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final ListAdapterBase<?> adapter;
    public final ListAdapterBase.Holder holder;

    public RowClickListener(ListAdapterBase<?> adapter, ListAdapterBase.Holder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION (-1) occurs while a row is being removed or before layout; such taps are
        // dropped rather than reported.
        if (adapter.listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.listener.onItemClick(holder.getAdapterPosition(), v);
        }
    }
}
