/*
 * Manages a list of named stream URLs and plays one at a time. onCreate opens StreamDatabase,
 * reads every stream into streams and shows them through UrlListAdapter; rows and buttons get
 * listener objects that call back into the static helpers here. startPlayback releases any
 * existing player, builds a new MediaPlayer for currentUrl and prepares it asynchronously behind a
 * progress dialog, while stopPlayback and onDestroy release it. refreshStreams reloads the list
 * from the database, sorted or not, after a change.
 */
package audio.music.mp3player.musicplayer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import audio.music.mp3player.musicplayer.activities.BaseActivity;
import unnamed.DismissClickListener;
import unnamed.PlayUrlAddClickListener;
import unnamed.PlayUrlControlListener;
import unnamed.PlayUrlErrorListener;
import unnamed.PlayUrlLongClickListener;
import unnamed.PlayUrlMenuItemListener;
import unnamed.PlayUrlPlayClickListener;
import unnamed.PlayUrlPreparedListener;
import unnamed.PlayUrlRemoveListener;
import unnamed.StreamDatabase;
import unnamed.StreamItem;

/**
 * Streams: URLs with names, kept in their own database, listed, and played with MediaPlayer.
 */
public class PlayUrlActivity extends BaseActivity {
    /**
     * Static, so the selected URL is shared across instances; startPlayback always reads it from
     * here.
     */
    public static String currentUrl;
    public static String getCurrentUrl() { return currentUrl; }
    public static void setCurrentUrl(String url) { currentUrl = url; }

    public StreamDatabase streamDatabase;
    public static StreamDatabase getStreamDatabase(PlayUrlActivity activity) { return activity.streamDatabase; }

    /**
     * Replaced as a whole by refreshStreams. The adapter reads this field on every call, so it
     * always sees the current list.
     */
    public List<StreamItem> streams;
    public static List<StreamItem> getStreams(PlayUrlActivity activity) { return activity.streams; }
    public static void setStreams(PlayUrlActivity activity, List<StreamItem> streams) { activity.streams = streams; }

    /**
     * Makes refreshStreams use getSortedStreams instead of getAllStreams.
     */
    public boolean sorted;
    public static boolean isSorted(PlayUrlActivity activity) { return activity.sorted; }
    public static void setSorted(PlayUrlActivity activity, boolean sorted) { activity.sorted = sorted; }

    // When set, Remove deletes the first stream stored with the row's URL instead of the row itself.
    public boolean removeByPath;
    public static boolean isRemoveByPath(PlayUrlActivity activity) { return activity.removeByPath; }

    /**
     * Shown by startPlayback and dismissed in onDestroy if it is still set.
     */
    public ProgressDialog progressDialog;
    public static ProgressDialog getProgressDialog(PlayUrlActivity activity) { return activity.progressDialog; }
    public static void setProgressDialog(PlayUrlActivity activity, ProgressDialog dialog) { activity.progressDialog = dialog; }

    /**
     * The play and stop buttons share one PlayUrlControlListener; stopPlayback enables play again
     * and disables stop.
     */
    public View playButton;
    public static View getPlayButton(PlayUrlActivity activity) { return activity.playButton; }

    public View stopButton;
    public static View getStopButton(PlayUrlActivity activity) { return activity.stopButton; }

    /**
     * Null when nothing is playing; releasePlayer resets it, so a player is never released twice.
     */
    public MediaPlayer player;
    public ListView streamListView;
    public UrlListAdapter streamAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_url);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        streamDatabase = new StreamDatabase(this);
        // Loaded before the adapter is attached, because getCount reads streams.size().
        streams = streamDatabase.getAllStreams();
        streamAdapter = new UrlListAdapter(this);
        streamListView = findViewById(R.id.stream_list);
        streamListView.setAdapter(streamAdapter);
        PlayUrlControlListener controls = new PlayUrlControlListener(this);
        playButton = findViewById(R.id.play_button);
        playButton.setOnClickListener(controls);
        stopButton = findViewById(R.id.stop_button);
        stopButton.setOnClickListener(controls);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play_url, menu);
        // Only the sort item gets a direct listener; the add item is handled in
        // onOptionsItemSelected.
        menu.findItem(R.id.action_sort_streams).setOnMenuItemClickListener(new PlayUrlMenuItemListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_add_stream) {
            return super.onOptionsItemSelected(item);
        }
        // A plain dialog with URL and name fields; the add listener receives both fields and the
        // dialog itself.
        Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.stream_add);
        dialog.setContentView(R.layout.dialog_add_stream);
        dialog.findViewById(R.id.add_button).setOnClickListener(new PlayUrlAddClickListener(this,
                (EditText) dialog.findViewById(R.id.url_text), (EditText) dialog.findViewById(R.id.name_text), dialog));
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the player and the progress dialog before closing the database, so none of them
        // outlives the activity.
        releasePlayer(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        streamDatabase.close();
        super.onDestroy();
    }

    // MediaPlayer takes http and https streams only.
    public static boolean isInvalidUrl(PlayUrlActivity activity, EditText urlText) {
        String url = urlText.getText().toString();
        return !URLUtil.isNetworkUrl(url) || !Patterns.WEB_URL.matcher(url).matches();
    }

    public static void addStream(PlayUrlActivity activity, StreamItem item) {
        // Only writes to the database; the list shows the new stream after refreshStreams.
        activity.streamDatabase.add(item);
    }

    public static void refreshStreams(PlayUrlActivity activity) {
        setStreams(activity, activity.sorted ? activity.streamDatabase.getSortedStreams() : activity.streamDatabase.getAllStreams());
        activity.streamAdapter.notifyDataSetChanged();
    }

    public static void onItemLongClick(PlayUrlActivity activity, StreamItem item) {
        // A long press shows the full URL, because rows show only the name.
        Toast.makeText(activity, item.url, Toast.LENGTH_LONG).show();
    }

    /**
     * Plays the current URL in a new player; the progress dialog shows until it is prepared.
     */
    public static void startPlayback(PlayUrlActivity activity) {
        // Any previous player is released first, so only one stream plays at a time.
        releasePlayer(activity);
        PlayUrlErrorListener errorListener = new PlayUrlErrorListener(activity);
        activity.player = new MediaPlayer();
        activity.player.setOnPreparedListener(new PlayUrlPreparedListener(activity));
        activity.player.setOnErrorListener(errorListener);
        // Shown before the data source is set, so it covers the whole connection; it is stored so
        // onDestroy can dismiss it.
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.stream_connecting));
        try {
            activity.player.setDataSource(currentUrl);
            // Returns at once; PlayUrlPreparedListener is called once the stream is ready.
            activity.player.prepareAsync();
        } catch (IOException e) {
            // A failed setDataSource is reported through the same error listener as an
            // asynchronous failure, with the IO extra code, and then the player is dropped.
            errorListener.onError(activity.player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            releasePlayer(activity);
        }
    }

    public static void stopPlayback(PlayUrlActivity activity) {
        releasePlayer(activity);
        activity.playButton.setEnabled(true);
        activity.stopButton.setEnabled(false);
    }

    public static void releasePlayer(PlayUrlActivity activity) {
        if (activity.player != null) {
            activity.player.release();
            activity.player = null;
        }
    }

    public static class UrlListAdapter extends BaseAdapter {
        public final PlayUrlActivity activity;
        /**
         * -1 means no row is highlighted.
         */
        public int selectedPosition = -1;

        public UrlListAdapter(PlayUrlActivity activity) {
            this.activity = activity;
        }

        /**
         * Redraws every row, so the old highlight clears and the new one shows.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return activity.streams.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.streams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return activity.streams.get(position).id;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(activity).inflate(R.layout.item_stream, parent, false);
            }
            StreamItem item = activity.streams.get(position);
            ((TextView) row.findViewById(R.id.stream_name)).setText(item.name);
            // A tinted background marks the selected row. Every other row is set transparent,
            // which also clears the tint on a recycled view.
            row.setBackgroundColor(position == selectedPosition ? 0x40FF9800 : Color.TRANSPARENT);
            // Listeners are rebuilt on every bind so a recycled row acts on its new item and
            // position.
            row.setOnClickListener(new PlayUrlPlayClickListener(this, item, position));
            row.setOnLongClickListener(new PlayUrlLongClickListener(this, item));
            row.findViewById(R.id.stream_remove).setOnClickListener(new PlayUrlRemoveListener(this, item));
            return row;
        }
    }
}
