/*
 * Gson maps the album.getinfo JSON onto these fields, with the "image" array going into imageList;
 * a field missing from the JSON stays null.
 */
package audio.music.mp3player.musicplayer.api.lastfm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Last.fm's answer to album.getinfo. */
public class AlbumInfo {
    public Album album;

    public Album getAlbum() {
        return album;
    }

    public static class Album {
        @SerializedName("image")
        public List<Image> imageList;

        public List<Image> getImageList() {
            return imageList;
        }
    }
}
