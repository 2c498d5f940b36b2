/*
 * A RecyclerView row holder that also carries its BaseListFragment, so handlers that reach the
 * holder can act on that list directly.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A song row of a song list, knowing the list it belongs to; its menu is SongMenuItemClickListener. */
public class FragmentHolder extends RecyclerView.ViewHolder {
    public final BaseListFragment fragment;

    public FragmentHolder(View itemView, BaseListFragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }
}
