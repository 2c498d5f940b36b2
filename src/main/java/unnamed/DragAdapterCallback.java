/*
 * Lets a drag-enabled list view hand itself to its adapter and report which adapter position is
 * being dragged.
 */
package unnamed;

import audio.music.mp3player.musicplayer.custom.dragrecyclerview.DragRecyclerView;

public interface DragAdapterCallback {
    void setRecyclerView(DragRecyclerView recyclerView);

    void setDragPosition(int adapterPosition);
}
