/*
 * Holds only the single-method callback and has no state.
 */
package unnamed;

/** What is told of a change to a playlist's songs. */
public class PlaylistActions {
    public interface PlaylistChangeListener {
        void onPlaylistChanged();
    }
}
