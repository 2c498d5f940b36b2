/*
 * Holds one track's fields, all set once by the constructor and left public and mutable. Getters
 * expose the id, title, artist, album, album id and path.
 */
package audio.music.mp3player.musicplayer.model;

/**
 * A track of the media store: its row id, tags and file path.
 */
public class Song {
    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public long artistId;
    public long duration;
    public String path;

    /**
     * The arguments come in field order and are stored as given, with no checks. An artistId or
     * duration can be read only through the public fields.
     */
    public Song(long id, String title, String artist, String album, long albumId, long artistId, long duration,
            String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.artistId = artistId;
        this.duration = duration;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }
}
