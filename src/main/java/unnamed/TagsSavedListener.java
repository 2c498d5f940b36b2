/*
 * When tags are saved, it sets the Songs fragment's mode to 0, then reloads its songs from the
 * fragment's own dataSource, passing null as the last argument.
 */
package unnamed;

/** Reloads the Songs tab after its tags were saved, running no action. */
public class TagsSavedListener implements TagEditorHelper.Listener {
    public final SongsFragment fragment;

    public TagsSavedListener(SongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagsSaved() {
        SongsFragment.setMode(fragment, 0);
        SongsFragment.reloadSongs(fragment, fragment.dataSource, null);
    }
}
