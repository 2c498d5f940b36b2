/*
 * Fills a title-less properties dialog for one song. Title, album, artist and path come from the
 * song, the type from the file's media metadata, and size and modified time from the file on disk.
 * A failed metadata read or a null path dismisses the dialog, yet construction goes on and still
 * wires the OK button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.Window;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.io.File;
import java.text.SimpleDateFormat;

public class SongPropertiesDialog extends Dialog {
    /* Create Song Properties Dialog */
    public SongPropertiesDialog(Context context, Song song) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_properties_dialog);

        TextView songName = (TextView) findViewById(R.id.tv_song_name);
        TextView albumName = (TextView) findViewById(R.id.tv_album_name);
        TextView artistName = (TextView) findViewById(R.id.tv_artist_name);
        TextView location = (TextView) findViewById(R.id.tv_location);
        TextView fileSize = (TextView) findViewById(R.id.tv_file_size);
        TextView fileType = (TextView) findViewById(R.id.tv_file_type);
        TextView modifiedDate = (TextView) findViewById(R.id.tv_modified_date);

        songName.setText(song.getTitle());
        albumName.setText(song.getAlbum());
        artistName.setText(song.getArtist());
        location.setText(song.getPath());

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // An unreadable or missing path makes setDataSource throw, which sends control to the
            // catch below.
            mediaMetadataRetriever.setDataSource(song.getPath());
            // The type shows as a MIME type such as audio/mpeg.
            fileType.setText(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        } catch (Exception e) {
            dismiss();
        } finally {
            try {
                // Release sits in finally so the retriever is freed on success or failure; an
                // error from release itself is dropped.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // ignored
            }
        }
        try {
            File file = new File(song.getPath());
            // Integer division truncates to whole kilobytes: a 2,500-byte file shows 2, and a
            // missing file, whose length is 0, shows 0.
            long length = file.length() / 1024;
            fileSize.setText(length + " " + context.getString(R.string.kb));
            // The long from lastModified is taken as milliseconds. Output is month/day/year with
            // 24-hour time in the default zone, and a missing file gives 0, the epoch.
            modifiedDate.setText(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(file.lastModified()));
        } catch (NullPointerException e) {
            // Only a NullPointerException is caught here, as new File throws it for a null path;
            // other failures leave the constructor.
            dismiss();
        }
        findViewById(R.id.action_ok).setOnClickListener(new PropertiesOkClickListener(this));
    }
}
