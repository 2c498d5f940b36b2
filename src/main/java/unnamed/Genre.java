/*
 * A plain value holder for one media-store genre: its id and its name, both public and mutable.
 */
package unnamed;

public class Genre {
    public long id;
    public String name;

    public Genre(long id, String name) {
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
