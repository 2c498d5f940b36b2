package unnamed;

/** An album of the media store. */
public class AlbumInfo2 {
    public final long id;
    public final String name;
    public final String artist;
    public final int year;
    public final int trackCount;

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
