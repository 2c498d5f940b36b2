/*
 * Gson fills url from the JSON key "#text" and size from "size"; the getters return them
 * unchanged.
 */
package audio.music.mp3player.musicplayer.api.lastfm;

import com.google.gson.annotations.SerializedName;

/** One of an album's images on Last.fm: its URL and size name ("small" … "mega"). */
public class Image {
    @SerializedName("#text")
    public String url;
    public String size;

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
