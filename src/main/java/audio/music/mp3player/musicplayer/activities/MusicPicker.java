/*
 * Lists every song from SongUtils.loadSongs with a check box per row, and hands the checked songs'
 * ids back to the caller. The Adapter keeps each row's state in a SparseBooleanArray keyed by list
 * position. Each row's check box gets a PickerItemClickListener built from the adapter, the
 * position and the holder. Tapping OK runs onClick, which asks the adapter for the checked songs,
 * copies their ids into a long array, sets it as the RESULT_OK result and finishes.
 */
package audio.music.mp3player.musicplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.PickerItemClickListener;
import unnamed.SongUtils;

/** Every song with a check box; OK returns the checked songs' ids (extra "song_ids"). */
public class MusicPicker extends BaseActivity implements View.OnClickListener {
    public Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_picker);
        setTitle(R.string.choose_songs);
        // The adapter keeps this list as loaded, and positions in it are the keys of the checked
        // states.
        adapter = new Adapter(this, SongUtils.loadSongs(this));
        ((ListView) findViewById(R.id.list_songs)).setAdapter(adapter);
        findViewById(R.id.action_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getCheckedSongs walks the whole list, so ids come out in list order, not in the order
        // they were tapped. With nothing checked, the array is empty and is still returned with
        // RESULT_OK.
        List<Song> chosen = adapter.getCheckedSongs();
        long[] ids = new long[chosen.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = chosen.get(i).getId();
        }
        setResult(RESULT_OK, new Intent().putExtra("song_ids", ids));
        finish();
    }

    public static class Adapter extends BaseAdapter {
        public final Activity activity;
        public final List<Song> songs;
        /**
         * Maps a position to its state; a position never stored reads as false.
         */
        public final SparseBooleanArray checked = new SparseBooleanArray();

        public Adapter(Activity activity, List<Song> songs) {
            this.activity = activity;
            this.songs = songs;
        }

        /**
         * Unchecking stores false rather than removing the entry, which getCheckedSongs treats the
         * same as a missing entry.
         */
        public void setItemChecked(int position, boolean isChecked) {
            checked.put(position, isChecked);
        }

        public List<Song> getCheckedSongs() {
            List<Song> chosen = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(songs.get(i));
                }
            }
            return chosen;
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Song getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the songs' own ids, not their positions.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Only new rows are inflated; a recycled row reuses the ViewHolder stored in its tag.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.item_music_picker, parent, false);
                view.setTag(new ViewHolder(view));
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.title.setText(getItem(position).getTitle());
            holder.artist.setText(getItem(position).getArtist());
            // A recycled row may still show another song's state, so the check box is always reset
            // from checked.
            holder.checkBox.setChecked(checked.get(position));
            // A new listener is built on each bind, so the position it carries matches the song
            // the row now shows.
            holder.checkBox.setOnClickListener(new PickerItemClickListener(this, position, holder));
            return view;
        }
    }

    public static class ViewHolder {
        public final CheckBox checkBox;
        public final TextView title;
        public final TextView artist;

        public ViewHolder(View view) {
            checkBox = view.findViewById(R.id.check_box);
            title = view.findViewById(R.id.song_title);
            artist = view.findViewById(R.id.song_artist);
        }
    }
}
