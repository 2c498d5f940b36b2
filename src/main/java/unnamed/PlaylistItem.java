/*
 * Holds a playlist's store id and display name; the favourites row uses id FAVOURITES (-1) instead
 * of a store row.
 */
package unnamed;

public class PlaylistItem {
    public long id;
    public String name;

    public PlaylistItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
