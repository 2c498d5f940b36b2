/*
 * A dialog fragment that lists playlists for the user to pick from. onCreateDialog builds the
 * adapter with the item listener, inflates the list and its new-playlist button, and fills the
 * adapter from PlaylistStore before returning the dialog. NewPlaylistClickListener and
 * PlaylistPickListener get this fragment and reach the caller's PlaylistPickerListener through
 * getListener, so callers set it with setListener after newInstance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.custom.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPickerDialog extends DialogFragment {

    /**
     * Callbacks for the caller: one for a chosen playlist, one for a request to create a new
     * playlist.
     */
    public static interface PlaylistPickerListener {
        public void onPlaylistSelected(PlaylistItem playlist);

        public void onNewPlaylistClick();
    }

    public RecyclerView recyclerView;
    public PlaylistAdapter adapter;
    public PlaylistPickerListener listener;

    /**
     * Both listeners are created when the field initializers run and hold this fragment; the item
     * listener is attached to the adapter only in onCreateDialog.
     */
    public View.OnClickListener newPlaylistClickListener = new NewPlaylistClickListener(this);
    public ItemAdapter.OnItemListener itemListener = new PlaylistPickListener(this);

    public static PlaylistPickerListener getListener(PlaylistPickerDialog dialog) {
        return dialog.listener;
    }

    public static PlaylistAdapter getAdapter(PlaylistPickerDialog dialog) {
        return dialog.adapter;
    }

    public static PlaylistPickerDialog newInstance() {
        PlaylistPickerDialog fragment = new PlaylistPickerDialog();
        return fragment;
    }

    /**
     * Requires the adapter from onCreateDialog to exist. The store's result is copied into a new
     * list before it is handed to the adapter.
     */
    public final void loadPlaylists() {
        List<PlaylistItem> list = new ArrayList<>();
        list.addAll(PlaylistStore.getInstance(getActivity()).getPlaylists(-1));
        adapter.setItems(list);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() passes the fragment's own style to the dialog builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                getTheme());
        adapter = new PlaylistAdapter(getActivity(), 1);
        adapter.setItemListener(itemListener);
        TextView mtextview = new TextView(getActivity());
        mtextview.setText(getString(R.string.choose_playlist));
        mtextview.setTypeface(null, Typeface.BOLD);
        mtextview.setBackgroundColor(Color.WHITE);
        mtextview.setPadding(10, 10, 10, 10);
        mtextview.setGravity(Gravity.CENTER);
        mtextview.setTextColor(Color.BLACK);
        mtextview.setTextSize(20);
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_playlist_picker, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        Button newPlaylistButton = (Button) rootView.findViewById(R.id.new_playlist);
        newPlaylistButton.setOnClickListener(newPlaylistClickListener);
        builder.setView(rootView);
        // Playlists load synchronously, so the list is already filled when the dialog first shows.
        loadPlaylists();
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListener(PlaylistPickerListener listener) {
        this.listener = listener;
    }


}
