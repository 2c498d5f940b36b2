/*
 * Reruns the search on SearchActivity with the whole current text after each edit. The two earlier
 * callbacks are empty, so each change triggers exactly one search.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import audio.music.mp3player.musicplayer.activities.SearchActivity;

/** Runs the search again on every change of the typed text. */
public class SearchQueryWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchQueryWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field still triggers a search, with the empty string.
        SearchActivity.search(activity, s.toString());
    }
}
