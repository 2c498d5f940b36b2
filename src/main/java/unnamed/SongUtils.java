/*
 * Two helpers: one loads all music synchronously through a SongLoader with no query, the other
 * makes a song the default ringtone and shows a toast with its title.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

public class SongUtils {
    /** All music in the media store, by title. Runs the query on the calling thread. */
    public static List<Song> loadSongs(Context context) {
        return new SongLoader(context, null).loadInBackground();
    }

    /** Makes the song the phone's default ringtone; callers check first that settings may be written. */
    public static void setAsRingtone(Context context, Song song) {
        // The ringtone URI is the song's content URI in the external media table, built from its
        // id, not from its file path.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
        Toast.makeText(context, context.getString(R.string.ringtone_set, song.getTitle()), Toast.LENGTH_SHORT).show();
    }
}
