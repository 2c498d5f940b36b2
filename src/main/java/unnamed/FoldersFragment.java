/*
 * Builds the Folders tab's view in code: a vertical RecyclerView whose adapter starts at the
 * external storage root and cannot go above it. A new adapter is made every time the view is
 * created, so the folder shown resets to the root whenever the view is rebuilt.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The Folders tab: folders and audio files from the storage root down. */
public class FoldersFragment extends Fragment implements TabFragment {
    public FolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FolderAdapter(this, Environment.getExternalStorageDirectory());
        list.setAdapter(adapter);
        return list;
    }
}
