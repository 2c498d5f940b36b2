/*
 * Keeps every song in songs, loaded once in onCreate, and the matching subset in results, which
 * the Host adapter displays. Both the first call in onCreate and SearchQueryWatcher go through
 * search, which rebuilds results and notifies the adapter; SearchEmptyObserver receives those
 * notifications. A SearchFileReceiver is registered for two broadcast actions for as long as the
 * activity lives. Each bound row gets one SearchResultClickListener, shared by the row and its
 * menu button.
 */
package audio.music.mp3player.musicplayer.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;
import unnamed.SearchEmptyObserver;
import unnamed.SearchFileReceiver;
import unnamed.SearchQueryWatcher;
import unnamed.SearchResultClickListener;
import unnamed.SongUtils;

/**
 * Every song filtered by the typed text (title, artist or album); a tap plays the results from
 * that song, a row's button adds it to a playlist.
 */
public class SearchActivity extends BaseMusicActivity {
    /**
     * The full list that every search filters; results keeps the same order.
     */
    public final List<Song> songs = new ArrayList<>();
    public static List<Song> getSongs(SearchActivity a) { return a.songs; }
    public final List<Song> results = new ArrayList<>();
    /**
     * The query starts empty, so the first search in onCreate shows every song.
     */
    public String query = "";
    public static String getQuery(SearchActivity a) { return a.query; }
    public Host adapter;
    public static RecyclerView.Adapter getAdapter(SearchActivity a) { return a.adapter; }
    public View emptyView;
    public static View getEmptyView(SearchActivity a) { return a.emptyView; }
    public RecyclerView resultList;
    public static View getResultList(SearchActivity a) { return a.resultList; }
    public SearchFileReceiver fileReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        emptyView = findViewById(R.id.search_empty);
        resultList = findViewById(R.id.search_results);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Host(this);
        // The observer is registered before the first search, so it also sees the first
        // notifyDataSetChanged.
        adapter.registerAdapterDataObserver(new SearchEmptyObserver(this));
        resultList.setAdapter(adapter);
        ((EditText) findViewById(R.id.search_query)).addTextChangedListener(new SearchQueryWatcher(this));
        // Songs are loaded after the adapter is attached; until search runs, results is empty and
        // the list shows nothing.
        songs.addAll(SongUtils.loadSongs(this));
        search(this, query);
        fileReceiver = new SearchFileReceiver(this);
        IntentFilter filter = new IntentFilter("com.music.mp3player.musicplayer.DETECT_FILE");
        filter.addAction("com.music.mp3player.musicplayer.CUT_FILE");
        // The receiver is registered here and unregistered in onDestroy, so the two calls always
        // come in pairs.
        registerReceiver(fileReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(fileReceiver);
        super.onDestroy();
    }

    /** An empty query matches every song. */
    public static void search(SearchActivity a, String query) {
        a.query = query;
        // Both sides are lowercased, so the query "bea" matches the title "The Beatles" through
        // "the beatles".contains("bea").
        String q = query.toLowerCase();
        // Clearing first means results reflects only the latest query.
        a.results.clear();
        for (Song song : a.songs) {
            if (matches(song.getTitle(), q) || matches(song.getArtist(), q) || matches(song.getAlbum(), q)) {
                a.results.add(song);
            }
        }
        a.adapter.notifyDataSetChanged();
    }

    static boolean matches(String field, String q) {
        // A null field never matches, so a song whose title, artist and album are all null is left
        // out, even for an empty query.
        return field != null && field.toLowerCase().contains(q);
    }

    /** The results' adapter; its rows reach the screen through activity. */
    public static class Host extends RecyclerView.Adapter<Row> {
        public final SearchActivity activity;

        public Host(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(activity).inflate(R.layout.item_search, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            // Positions index results, not the full songs list.
            Song song = activity.results.get(position);
            row.title.setText(song.getTitle());
            row.artist.setText(song.getArtist() + " - " + song.getAlbum());
            // One listener instance serves both the row and its menu button, and it holds this
            // song rather than the position.
            SearchResultClickListener listener = new SearchResultClickListener(this, song);
            row.itemView.setOnClickListener(listener);
            row.menu.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return activity.results.size();
        }
    }

    public static class Row extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView artist;
        public final View menu;

        public Row(View view) {
            super(view);
            title = view.findViewById(R.id.song_title);
            artist = view.findViewById(R.id.song_artist);
            menu = view.findViewById(R.id.song_menu);
        }
    }
}
