/*
 * Opens the tapped row through FolderAdapter.open, reading the holder's position at tap time so
 * rows rebound after openFolder map to their current file.
 */
package unnamed;

import android.view.View;

public class FolderRowClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.ViewHolder holder;

    public FolderRowClickListener(FolderAdapter adapter, FolderAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.open(holder.getAdapterPosition());
    }
}
