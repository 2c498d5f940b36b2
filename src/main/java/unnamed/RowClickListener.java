package unnamed;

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
        if (adapter.listener != null && holder.getAdapterPosition() != -1) {
            adapter.listener.onItemClick(holder.getAdapterPosition(), v);
        }
    }
}
