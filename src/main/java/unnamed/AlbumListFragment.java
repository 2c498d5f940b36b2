/*
 * Shows the Albums tab as a one-column list of albums and fills it from AlbumDatabase. It fills
 * the list when the view is built and again each time the tab is shown. Both paths first check
 * that storage may be read. A tapped row goes to AlbumClickListener.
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

/** The Albums tab: every album by title, read again each time the tab comes into view. */
public class AlbumListFragment extends Fragment implements TabFragment {
    /**
     * Null until onCreateView runs, so anything that reaches the adapter before then must check it
     * first.
     */
    public AlbumAdapter adapter;

    public static AlbumAdapter getAdapter(AlbumListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code rather than inflated, so the fragment's whole view is the
        // RecyclerView itself.
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AlbumAdapter(getActivity());
        adapter.setListener(new AlbumClickListener(this));
        list.setAdapter(adapter);
        // The first load happens here because setUserVisibleHint can arrive before the view
        // exists.
        loadAlbums();
        return list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without the null check, a visibility change that comes before onCreateView would reach
        // loadAlbums with no adapter.
        if (isVisibleToUser && adapter != null) {
            loadAlbums();
        }
    }

    public void loadAlbums() {
        // Without the read permission the adapter keeps whatever rows it already had, so an empty
        // tab stays empty.
        if (PermissionChecker.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            adapter.setItems(AlbumDatabase.getInstance(getActivity(), "").getAlbums(""));
        }
    }
}
