/*
 * Backs the Folders list. openFolder rebuilds the rows from one directory and refreshes the view,
 * open either descends into a folder or starts playback of a tapped file, and getSongs maps a path
 * to media-store songs. The current directory and row list are shared state, read by the row click
 * and popup listeners, which are handed this adapter. root is fixed at construction and bounds
 * navigation: the parent row never appears there.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A folder's subfolders, then its audio files; below the root, a first ".." row opens the parent. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    public final Fragment fragment;
    public final File root;
    public File dir;
    public List<File> files = new ArrayList<>();
    /**
     * FolderPopupDismissListener sets this back to true when a row's popup closes.
     */
    public boolean menuReady = true;
    public PopupMenu popupMenu;

    public static Context getContext(FolderAdapter adapter) {
        return adapter.fragment.getActivity();
    }

    public FolderAdapter(Fragment fragment, File root) {
        this.fragment = fragment;
        this.root = root;
        // The first listing happens here, so the rows are filled before the adapter is attached to
        // a list.
        openFolder(root);
    }

    public void openFolder(File dir) {
        this.dir = dir;
        files = new ArrayList<>();
        // Only below the root does index 0 hold the parent directory, so every row index shifts by
        // one there.
        if (!dir.equals(root)) {
            files.add(dir.getParentFile());
        }
        // listFiles returns null when the path cannot be listed; then only the parent row, if any,
        // remains.
        File[] list = dir.listFiles();
        if (list != null) {
            // File ordering compares path names, so folders and files each come out sorted by name
            // within their pass.
            Arrays.sort(list);
            // Two passes over the same sorted array put all visible folders before any file;
            // hidden folders are skipped, while files are filtered only by extension.
            for (File f : list) {
                if (f.isDirectory() && !f.isHidden()) files.add(f);
            }
            for (File f : list) {
                // The case-insensitive pattern must match the whole name, so "Song.MP3" is listed
                // but "a.mp3.bak" is not.
                if (f.isFile() && f.getName().matches("(?i).*\\.(mp3|wav|ogg|m4a|flac|aac)")) files.add(f);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isParentRow(int position) {
        return position == 0 && !dir.equals(root);
    }

    /** The media store's songs: the file's own, or every one under the folder. */
    public static List<Song> getSongs(Context context, File file) {
        // The exact path matches a file, and "path/%" matches everything below a folder, so "/a/b"
        // does not pull in "/a/bc/x.mp3".
        return SongLoader.getInstance(context).getSongs(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id",
                "_data = ? OR _data LIKE ?", new String[]{file.getPath(), file.getPath() + "/%"});
    }

    /** Opens a folder; plays a file, followed by the other songs under its folder. */
    public void open(int position) {
        File file = files.get(position);
        if (file.isDirectory()) {
            openFolder(file);
            return;
        }
        // The queue is every song under the current directory, including subfolders, and it starts
        // at the tapped file's path.
        List<Song> songs = getSongs(getContext(this), dir);
        PlaybackHolder.service.playSongs(songs, SongsFragment.indexOfPath(songs, file.getPath()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(getContext(this)).inflate(R.layout.item_folder, parent, false));
        // The listener is attached once per created holder and gets the holder rather than a fixed
        // position.
        holder.itemView.setOnClickListener(new FolderRowClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean parentRow = isParentRow(position);
        holder.name.setText(parentRow ? ".." : files.get(position).getName());
        // The parent row has no menu anchor. Its listener is still set, but on the hidden view.
        holder.anchorView.setVisibility(parentRow ? View.GONE : View.VISIBLE);
        holder.anchorView.setOnClickListener(new FolderPopupClickListener(this, holder, files.get(position), position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final View anchorView;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.folder_name);
            anchorView = view.findViewById(R.id.folder_menu);
        }
    }
}
