/*
 * Connects the tag editor's save callback to BaseListFragment.loadSongs, so that fragment's list
 * re-reads its songs once the tags are written.
 */
package unnamed;

/** Refreshes a song list after its tags were saved. */
public class TagsRefreshListener implements TagEditorHelper.Listener {
    public final BaseListFragment fragment;

    public TagsRefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagsSaved() {
        fragment.loadSongs();
    }
}
