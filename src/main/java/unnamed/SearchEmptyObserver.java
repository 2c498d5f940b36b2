/*
 * An adapter observer that switches the search screen between an empty view and the result list,
 * based on the adapter's item count, each time the whole data set changes.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import audio.music.mp3player.musicplayer.activities.SearchActivity;

public class SearchEmptyObserver extends RecyclerView.AdapterDataObserver {
    public final SearchActivity activity;

    public SearchEmptyObserver(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged() {
        // Only onChanged is overridden, so item-range notifications from the adapter do not switch
        // the views.
        if (SearchActivity.getAdapter(activity).getItemCount() == 0) {
            SearchActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            SearchActivity.getResultList(activity).setVisibility(View.GONE);
        } else {
            SearchActivity.getEmptyView(activity).setVisibility(View.GONE);
            SearchActivity.getResultList(activity).setVisibility(View.VISIBLE);
        }
    }
}
