/*
 * A base adapter that holds items, inflates the platform's two-line row for each one, and sends
 * taps through RowClickListener to one Listener. Subclasses only bind text into text1 and text2.
 * setItems swaps the whole list and redraws everything, and the given list is kept by reference.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of items in two-line rows; a tapped row goes to the listener with its position. */
public abstract class ListAdapterBase<T> extends RecyclerView.Adapter<ListAdapterBase.Holder> {

    public interface Listener {
        void onItemClick(int position, View v);
    }

    public final Context context;
    /**
     * The list starts empty, so the item count and isEmpty work before setItems is called.
     */
    public List<T> items = new ArrayList<>();
    public Listener listener;

    public ListAdapterBase(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items;
        // This is a full refresh; no per-item change events are sent.
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
        // The click listener is attached once per created holder, not on each bind, and it is
        // given the holder rather than a position.
        holder.itemView.setOnClickListener(new RowClickListener(this, holder));
        return holder;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text1;
        public final TextView text2;

        public Holder(View view) {
            super(view);
            text1 = view.findViewById(android.R.id.text1);
            text2 = view.findViewById(android.R.id.text2);
        }
    }
}
