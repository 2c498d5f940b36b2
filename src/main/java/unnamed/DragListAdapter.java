/*
 * Base RecyclerView adapter for reorderable lists. It holds the backing list, applies moves and
 * removals to it, tells the view, and forwards each event to an optional dragListener.
 * setDragEnabled and setSwipeEnabled act through the DragRecyclerView given to setRecyclerView, so
 * that must be called first.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import audio.music.mp3player.musicplayer.custom.dragrecyclerview.DragRecyclerView;

import java.util.List;

public abstract class DragListAdapter extends RecyclerView.Adapter implements DragAdapterCallback, DragListener {
    public DragRecyclerView recyclerView;
    public DragListener dragListener;

    /**
     * Kept by reference, so replaceItems changes the list the caller passed in.
     */
    public List items;

    public boolean dragEnabled = true;

    public DragListAdapter(List items) {
        this.items = items;
    }

    /**
     * The list is changed first, then the view is told, then dragListener gets the same position.
     */
    @Override
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);

        if (dragListener != null) {
            dragListener.removeItem(position);
        }
    }

    @Override
    public void setDragPosition(int adapterPosition) {
        // Stored in a static field of DragState, shared by every adapter.
        DragState.draggedPosition = adapterPosition;
    }

    /**
     * Changes no list data, only the listener and the view; the list itself is reordered in
     * moveItem.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (dragListener != null) {
            dragListener.onMove(fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Utility to enable/disable dragging ability during runtime.
     */
    public void setDragEnabled(boolean enabled) {
        this.recyclerView.getTouchHelperCallback().setDragEnabled(enabled);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Reading index 0 makes the call throw when the list is empty, before anything moves.
        this.items.get(0);
        final List items = getItems();
        // Remove then insert: with [A, B, C, D], moveItem(0, 2) removes A to give [B, C, D], then
        // inserts it at 2 to give [B, C, A, D].
        items.add(toPosition, items.remove(fromPosition));

        if (dragListener != null) {
            dragListener.moveItem(fromPosition, toPosition);
        }
    }

    public List getItems() {
        return items;
    }

    /**
     * Clears then refills the same list object without notifying the view; passing the backing
     * list itself would leave it empty.
     */
    public void replaceItems(List items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void setRecyclerView(DragRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.recyclerView.getTouchHelperCallback().setSwipeEnabled(enabled);
    }
}
