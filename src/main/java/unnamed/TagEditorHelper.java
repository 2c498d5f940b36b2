package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.widget.EditText;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import audio.music.mp3player.musicplayer.model.Song;

import java.io.File;

/** The tag editor's fields for one song, and the writing of them into its file and its media-store row. */
public class TagEditorHelper {
    public interface Listener {
        void onTagsSaved();
    }

    public final Context context;
    public static Context getContext(TagEditorHelper helper) { return helper.context; }

    public final Song song;
    public static Song getSong(TagEditorHelper helper) { return helper.song; }

    public final Listener listener;
    public static Listener getListener(TagEditorHelper helper) { return helper.listener; }

    public final EditText title, artist, album, genre;

    public TagEditorHelper(Context context, Song song, Listener listener, EditText title, EditText artist, EditText album,
            EditText genre) {
        this.context = context;
        this.song = song;
        this.listener = listener;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        title.setText(song.getTitle());
        artist.setText(song.getArtist());
        album.setText(song.getAlbum());
        try {
            genre.setText(AudioFileIO.read(new File(song.getPath())).getTag().getFirst(FieldKey.GENRE));
        } catch (Exception e) {
            // No readable tag: the genre starts empty.
        }
    }

    /** 125 when saved, 126 when the file's format can't be written, 120 when its genre can't be changed. */
    public static int saveTags(TagEditorHelper helper, Activity activity) {
        AudioFile file;
        Tag tag;
        try {
            file = AudioFileIO.read(new File(helper.song.getPath()));
            tag = file.getTagOrCreateAndSetDefault();
            set(tag, FieldKey.TITLE, helper.title);
            set(tag, FieldKey.ARTIST, helper.artist);
            set(tag, FieldKey.ALBUM, helper.album);
        } catch (Exception e) {
            return 126;
        }
        try {
            set(tag, FieldKey.GENRE, helper.genre);
        } catch (Exception e) {
            return 120;
        }
        try {
            file.commit();
        } catch (Exception e) {
            return 126;
        }
        ContentValues values = new ContentValues();
        values.put("title", helper.title.getText().toString());
        values.put("artist", helper.artist.getText().toString());
        values.put("album", helper.album.getText().toString());
        return activity.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                helper.song.getId()), values, null, null) > 0 ? 125 : 0;
    }

    /** An emptied field removes the tag, as a tag can't hold an empty value. */
    static void set(Tag tag, FieldKey key, EditText field) throws Exception {
        String value = field.getText().toString().trim();
        if (value.isEmpty()) {
            tag.deleteField(key);
        } else {
            tag.setField(key, value);
        }
    }
}
