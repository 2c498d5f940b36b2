/*
 * Lists every song on the device in a ListView and narrows the list as the user types in the
 * search box. onCreate wires the adapter and the text watcher, then loadSongs reads all songs into
 * the adapter and runs the adapter's filter with the current text. Only filteredSongs is drawn, so
 * what the filter leaves there is what the user sees. When a started activity returns with request
 * code 1 and RESULT_OK, the songs are loaded again so a newly saved file appears.
 */
package audio.music.mp3player.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.activities.BaseActivity;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.RingtoneEditClickListener2;
import unnamed.SongFilter;
import unnamed.SongUtils;

/** Every song, filtered by the typed text; a row's cut button opens the ringtone editor on it. */
public class ChooseSongActivity extends BaseActivity implements TextWatcher {
    /**
     * Holds both the full song list and the filtered one that the ListView draws.
     */
    public Adapter adapter;
    public EditText searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_song);
        adapter = new Adapter(this);
        ((ListView) findViewById(R.id.list_songs)).setAdapter(adapter);
        searchText = (EditText) findViewById(R.id.search_song);
        searchText.addTextChangedListener(this);
        // Must run after searchText is found, since loadSongs reads its text to apply the filter.
        loadSongs();
    }

    public void loadSongs() {
        adapter.allSongs = SongUtils.loadSongs(this);
        // Applies the typed query again to the fresh list; without it the adapter would keep
        // showing the old filtered rows.
        adapter.getFilter().filter(searchText.getText());
    }

    /** The editor's result: a saved cut is a new song in the media store. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadSongs();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit filters again from the whole list; the other two watcher callbacks do
        // nothing.
        adapter.getFilter().filter(s);
    }

    public static class Adapter extends BaseAdapter implements Filterable {
        public Activity activity;
        public List<Song> allSongs = new ArrayList<>();
        public List<Song> filteredSongs = new ArrayList<>();
        /**
         * getFilter returns this one instance, so loadSongs and afterTextChanged both run the same
         * filter.
         */
        public SongFilter filter = new SongFilter(this);

        public Adapter(Activity activity) {
            this.activity = activity;
        }

        public static List<Song> getAllSongs(Adapter adapter) {
            return adapter.allSongs;
        }

        public static List<Song> getFilteredSongs(Adapter adapter) {
            return adapter.filteredSongs;
        }

        /**
         * Counts only filteredSongs; allSongs is never drawn directly.
         */
        @Override
        public int getCount() {
            return filteredSongs.size();
        }

        @Override
        public Song getItem(int position) {
            return filteredSongs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when one is given. The cut listener below is set again on
            // every call so the button acts on this row's song, not the song the view showed
            // before.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.item_choose_song, parent, false);
            }
            Song song = getItem(position);
            ((TextView) view.findViewById(R.id.song_title)).setText(song.getTitle());
            ((TextView) view.findViewById(R.id.song_artist)).setText(song.getArtist());
            view.findViewById(R.id.btn_cut).setOnClickListener(new RingtoneEditClickListener2(this, song));
            return view;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }
}
