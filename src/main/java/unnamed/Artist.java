/*
 * Holds one row of the media store's artists table: its id, its name, and its album and track
 * counts.
 */
package unnamed;

public class Artist {
    public long id;
    public String name;
    public int albumCount;
    public int trackCount;

    /**
     * The argument order matches the columns array that ArtistLoader reads.
     */
    public Artist(long id, String name, int albumCount, int trackCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.trackCount = trackCount;
    }
}
