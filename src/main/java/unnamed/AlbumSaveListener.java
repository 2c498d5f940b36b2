/*
 * Saves an edited album. It finds the album's songs by album_id and writes the new title, artist
 * and year into each song through TagEditorHelper. It then reads back which album id the songs now
 * have, puts the chosen cover on that id, and reloads the fragment's songs. The steps must stay in
 * this order: the cover needs the id read after the tags are written, and the reload comes last.
 */
package unnamed;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

/**
 * Writes an edited album into its songs' tags and media-store rows and its new cover into the album-art table, then
 * shows the album again.
 */
public class AlbumSaveListener implements AlbumEditDialog.OnSaveListener {
    public final AlbumFragment fragment;

    public AlbumSaveListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSave(AlbumInfo2 album, String title, String artist, String year, String coverPath) {
        Activity activity = fragment.activity;
        SongLoader loader = SongLoader.getInstance(activity);
        // Songs are matched by the old album's id, so this must run before any tag is written.
        List<Song> songs = loader.getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", "album_id = ?",
                new String[]{String.valueOf(album.getId())});
        boolean saved = true;
        // The loop goes on after a failed song, so the other songs are still written.
        for (Song song : songs) {
            // The helper fills its fields from the song; the album's new values replace them.
            TagEditorHelper helper = new TagEditorHelper(activity, song, null, new EditText(activity), new EditText(activity),
                    new EditText(activity), new EditText(activity));
            helper.artist.setText(artist);
            helper.album.setText(title);
            helper.year = new EditText(activity);
            helper.year.setText(year);
            saved &= TagEditorHelper.saveTags(helper, activity) == 125;
        }
        // One toast stands for the whole album, however many songs failed.
        if (!saved) {
            Toast.makeText(activity, R.string.tags_edition_failed, Toast.LENGTH_SHORT).show();
        }
        // A new title moves the songs to that title's album id, which gets the cover.
        if (!songs.isEmpty()) {
            fragment.albumId = loader.getAlbumId(songs.get(0).getId());
        }
        // An empty path means no new cover was picked, so the album-art table is left as it was.
        if (!coverPath.isEmpty()) {
            ArtworkUtils.insertAlbumArt(activity, fragment.albumId, coverPath);
        }
        fragment.loadSongs();
    }
}
