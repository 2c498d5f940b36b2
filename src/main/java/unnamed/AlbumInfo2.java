/*
 * Holds one media-store album for the album editor and the art lookup. Its fields are public and
 * set once by the constructor, and the getters return them unchanged.
 */
package unnamed;

/** An album of the media store as the album editor and the art lookup see it. */
public class AlbumInfo2 {
    /**
     * AlbumSaveListener passes this as the album_id when it queries the album's songs.
     */
    public long id;
    public String name;
    public String artist;
    public int year;
    public int trackCount;

    public AlbumInfo2(long id, String name, String artist, int year, int trackCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.year = year;
        this.trackCount = trackCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public int getYear() {
        return year;
    }

    public int getTrackCount() {
        return trackCount;
    }
}
