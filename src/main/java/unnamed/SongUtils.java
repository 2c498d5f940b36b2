package unnamed;

import android.content.Context;

import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

public class SongUtils {
    /** All music in the media store, by title. Runs the query on the calling thread. */
    public static List<Song> loadSongs(Context context) {
        return new SongLoader(context, null).loadInBackground();
    }
}
