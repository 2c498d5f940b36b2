/*
 * Attaches an ItemTouchHelper to this list when it is built and routes its gesture callbacks to a
 * DragListAdapter. While a row is dragged, each step is passed to the adapter's onMove and the
 * latest target position is kept. When the row is released, clearView commits one moveItem from
 * DragState.draggedPosition to that target. A swipe removes the row. Drag and swipe can each be
 * turned off through the shared callback.
 */
package audio.music.mp3player.musicplayer.custom.dragrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import unnamed.DragListAdapter;
import unnamed.DragState;

/**
 * A list whose rows are reordered by long-press drag and removed by a sideways swipe, through a
 * DragListAdapter.
 */
public class DragRecyclerView extends RecyclerView {
    /**
     * Each view has exactly one callback, and the constructor hands it to the ItemTouchHelper.
     * Callers reach it through getTouchHelperCallback to switch drag or swipe on or off.
     */
    public final TouchHelperCallback touchHelperCallback = new TouchHelperCallback();

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager is set here, so a layout file need not name one.
        setLayoutManager(new LinearLayoutManager(context));
        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(this);
    }

    public TouchHelperCallback getTouchHelperCallback() {
        return touchHelperCallback;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Only a DragListAdapter is wired into the callback. Any other adapter leaves the
        // callback's adapter as it was.
        if (adapter instanceof DragListAdapter) {
            touchHelperCallback.adapter = (DragListAdapter) adapter;
            touchHelperCallback.adapter.setRecyclerView(this);
        }
    }

    public static class TouchHelperCallback extends ItemTouchHelper.Callback {
        public DragListAdapter adapter;
        public boolean dragEnabled = true;
        public boolean swipeEnabled = true;
        /** Where the dragged row is now; -1 when no drag is under way. */
        public int dropPosition = -1;

        public void setDragEnabled(boolean enabled) {
            dragEnabled = enabled;
        }

        public void setSwipeEnabled(boolean enabled) {
            swipeEnabled = enabled;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
            // These flags are read again each time a row is touched, so a change to dragEnabled or
            // swipeEnabled applies from the next gesture. A zero mask stops that gesture entirely.
            return makeMovementFlags(dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0,
                    swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
        }

        @Override
        public void onSelectedChanged(ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            // Only the start of a drag is recorded here. ItemTouchHelper also calls this for
            // swipes and, with a null holder, for the idle state, and those pass through
            // untouched.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dropPosition = holder.getAdapterPosition();
                adapter.setDragPosition(dropPosition);
            }
        }

        /** The rows move on screen as the drag goes; the list itself is reordered on the drop. */
        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder holder, ViewHolder target) {
            // The target is recorded at every step, so a drag from row 2 through 3 and 4 to 5
            // leaves dropPosition at 5 for clearView to use.
            dropPosition = target.getAdapterPosition();
            adapter.onMove(holder.getAdapterPosition(), dropPosition);
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder holder) {
            super.clearView(recyclerView, holder);
            // A row dragged from 2 to 5 gives moveItem(DragState.draggedPosition, 5). A row
            // dropped back where it started is skipped, and so is a swipe, where dropPosition is
            // still -1.
            if (dropPosition >= 0 && dropPosition != DragState.draggedPosition) {
                adapter.moveItem(DragState.draggedPosition, dropPosition);
            }
            // This reset keeps a later swipe's clearView from committing an old move again.
            dropPosition = -1;
        }

        @Override
        public void onSwiped(ViewHolder holder, int direction) {
            // A swipe in either direction removes the row at its current adapter position.
            adapter.removeItem(holder.getAdapterPosition());
        }
    }
}
