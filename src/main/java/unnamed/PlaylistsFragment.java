/*
 * Builds its RecyclerView in code and fills it through loadPlaylists, both on creation and
 * whenever the tab becomes visible. Playlists made elsewhere therefore appear on return. Row taps
 * go to PlaylistOpenListener, and a rebuilt item list replaces the adapter's contents each time.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.music.mp3player.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

/** The Playlists tab: the favourites, then the playlists by name; read again each time the tab comes into view. */
public class PlaylistsFragment extends Fragment implements TabFragment {
    public PlaylistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlaylistAdapter(getActivity(), 0);
        adapter.owner = this;
        adapter.setItemListener(new PlaylistOpenListener(this));
        list.setAdapter(adapter);
        loadPlaylists();
        return list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, so the null check skips reloading
        // until the adapter exists.
        if (isVisibleToUser && adapter != null) {
            loadPlaylists();
        }
    }

    public void loadPlaylists() {
        List<PlaylistItem> items = new ArrayList<>();
        // The favourites row is always first and always present.
        items.add(new PlaylistItem(PlaylistSongsFragment.FAVOURITES, getString(R.string.favourites)));
        // Without storage read permission, only the favourites row is listed.
        if (PermissionChecker.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            items.addAll(PlaylistStore.getInstance(getActivity()).getPlaylists(-1));
        }
        adapter.setItems(items);
    }
}
