/*
 * Runs an editor dialog for one album's title, artist, year and cover image. newInstance packs the
 * album into fragment arguments, onCreate rebuilds an AlbumInfo2 from them, onAttach stores the
 * activity and the cover pixel size, and onCreateDialog inflates the layout, fills the fields and
 * wires the cover, cancel and OK buttons to listener objects that hold the dialog.
 * onActivityResult takes a picked image, resolves its file path into coverPath and shows a square
 * preview. Static accessors expose the fields and validateInput to code outside the class, and
 * OnSaveListener is the callback type for the edited values.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import audio.music.mp3player.musicplayer.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AlbumEditDialog extends DialogFragment {
    /**
     * Callback for the edited values: the original album plus the new title, artist, year text and
     * cover path.
     */
    public interface OnSaveListener {
        void onSave(AlbumInfo2 albumInfo, String title, String artist, String year, String coverPath);
    }

    /**
     * Built in onCreate only when arguments exist; onCreateDialog dereferences it, so the dialog
     * must be created through newInstance.
     */
    public AlbumInfo2 albumInfo;

    /**
     * Set in onAttach and used later for content queries and the placeholder art, so those steps
     * need the fragment attached.
     */
    public Activity activity;

    public EditText titleEdit;

    public EditText artistEdit;

    public EditText yearEdit;

    public ImageView coverView;

    /**
     * Pixel size from R.dimen.art_size, used as both width and height of the cover preview.
     */
    public int coverSize;

    /**
     * Reset to "" in onCreate and replaced by the picked image's file path; it stays "" when no
     * image is picked.
     */
    public String coverPath;

    public OnSaveListener listener;

    public static Activity getHostActivity(AlbumEditDialog dialog) {
        return dialog.activity;
    }

    /**
     * True means a field failed, matching validateInput, which also marks the failing field with
     * an error.
     */
    public static boolean hasInputError(AlbumEditDialog dialog) {
        return dialog.validateInput();
    }

    public static OnSaveListener getListener(AlbumEditDialog dialog) {
        return dialog.listener;
    }

    public static EditText getTitleEdit(AlbumEditDialog dialog) {
        return dialog.titleEdit;
    }

    public static EditText getArtistEdit(AlbumEditDialog dialog) {
        return dialog.artistEdit;
    }

    public static EditText getYearEdit(AlbumEditDialog dialog) {
        return dialog.yearEdit;
    }

    public static AlbumInfo2 getAlbumInfo(AlbumEditDialog dialog) {
        return dialog.albumInfo;
    }

    public static String getCoverPath(AlbumEditDialog dialog) {
        return dialog.coverPath;
    }

    /**
     * Any non-OK result, or a result with no data or no URI, returns early and leaves coverPath
     * and the preview unchanged.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (resultData == null) {
            return;
        }

        Uri uri = resultData.getData();

        if (uri == null) {
            return;
        }

        // The image id is the part after the first colon of the last path segment, or the whole
        // segment when it has no colon: "image:42" gives "42", and "42" stays "42".
        String id = uri.getLastPathSegment().contains(":") ? uri.getLastPathSegment().split(":")[1] : uri.getLastPathSegment();
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            // Looks up the DATA column of the image with that _ID in the external image table when
            // storage is mounted, otherwise in the internal one.
            Cursor cursor = activity.getContentResolver().query(getImageUri(),
                    projection,
                    MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                coverPath = cursor.getString(columnIndex);
                cursor.close();
            } else {
                cursor.close();
                coverPath = queryCoverPath(activity, uri);
            }
        } catch (Exception e) {
            return;
        }

        try {
            // The full bitmap is decoded from the picked URI and scaled to a coverSize square
            // without keeping its aspect ratio; on failure the old preview stays, while coverPath
            // already holds the new path.
            Bitmap cover = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);

            if (cover != null) {
                coverView.setImageBitmap(Bitmap.createScaledBitmap(cover, coverSize, coverSize, false));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Runs before onCreate and onCreateDialog, so activity and coverSize are ready when the view
     * is built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;

        coverSize = activity.getResources().getDimensionPixelSize(R.dimen.art_size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so getCoverPath returns "" rather than null when no image was picked.
        coverPath = "";

        Bundle args = getArguments();

        // The keys read here must match those written by newInstance.
        if (args != null) {
            long id = args.getLong("id");
            String albumName = args.getString("name");
            String artistName = args.getString("artist");
            int year = args.getInt("year");
            int trackCount = args.getInt("track_count");
            albumInfo = new AlbumInfo2(id,albumName,artistName,year,trackCount);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_album_editor_dialog, null);

        builder.setView(view);

        // The title field is found with the support library's title id, not one from the app's own
        // R class.
        titleEdit = (EditText) view.findViewById(android.support.v4.R.id.title);
        artistEdit = (EditText) view.findViewById(R.id.artist);
        yearEdit = (EditText) view.findViewById(R.id.year);
        coverView = (ImageView) view.findViewById(R.id.img_cover_review);

        titleEdit.setText(albumInfo.getName());
        artistEdit.setText(albumInfo.getArtist());
        yearEdit.setText(String.valueOf(albumInfo.getYear()));

        // An id of -1 or lower shows the cannot-edit message and disables all three fields, and
        // the cover button gets no listener; cancel and OK are still wired below.
        if (albumInfo.getId() <= -1) {
            view.findViewById(R.id.tv_message_cannot_edit).setVisibility(View.VISIBLE);
            titleEdit.setEnabled(false);
            artistEdit.setEnabled(false);
            yearEdit.setEnabled(false);
        } else {
            (view.findViewById(R.id.action_edit_cover)).setOnClickListener(new EditCoverClickListener(this));
        }

        // Album Art
        AlbumArtLoader.getInstance().loadInto(albumInfo.getId(), coverView, coverSize, coverSize, ArtworkUtils.getUnknownAlbumArt(activity));

        // The cancel and OK listeners receive this dialog and reach its state through the static
        // accessors.
        view.findViewById(R.id.action_cancel).setOnClickListener(new AlbumEditCancelListener(this));

        view.findViewById(R.id.action_ok).setOnClickListener(new AlbumEditOkListener(this));

        return builder.create();
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the activity saved its
     * state does not throw; an IllegalStateException from the transaction means the dialog is just
     * not shown.
     */
    @Override
    public void show(FragmentManager manager, String name) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, name);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            return;
        }
    }

    /**
     * Copies the five album values into arguments under the keys onCreate reads back.
     */
    public static AlbumEditDialog newInstance(AlbumInfo2 albumInfo) {
        AlbumEditDialog dialog = new AlbumEditDialog();
        Bundle args = new Bundle();
        args.putLong("id", albumInfo.getId());
        args.putString("name", albumInfo.getName());
        args.putString("artist", albumInfo.getArtist());
        args.putInt("year", albumInfo.getYear());
        args.putInt("track_count", albumInfo.getTrackCount());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Request code 1234 for the image picker; onActivityResult does not compare requestCode, so
     * any OK result with a URI is handled as a picked image.
     */
    public final int pickImageRequest = 1234;

    /**
     * Checks title, artist and year in that order and stops at the first failure, setting its
     * error and returning true. The name check against AlbumDatabase runs only when the title
     * changed: keeping the old name passes, renaming to a name already stored fails. Year is only
     * checked for being non-empty.
     */
    public final boolean validateInput() {
        String name = titleEdit.getText().toString().trim();
        if (name.equals("")) {
            titleEdit.setError(getActivity().getString(R.string.title_edit_tag_empty));
            return true;
        } else if (!name.equals(albumInfo.getName()) && AlbumDatabase.getInstance(getActivity(), "").containsName(name)) {
            titleEdit.setError(getActivity().getString(R.string.name_is_exist));
            return true;
        }
        String artistName = artistEdit.getText().toString().trim();
        if (artistName.equals("")) {
            artistEdit.setError(getActivity().getString(R.string.artist_edit_tag_empty));
            return true;
        }
        String year = yearEdit.getText().toString().trim();
        if (year.equals("")) {
            yearEdit.setError(getActivity().getString(R.string.year_edit_tag_empty));
            return true;
        }
        return false;
    }

    /**
     * Picks the external image table when storage is mounted, otherwise the internal one.
     */
    public final Uri getImageUri() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
    }

    /**
     * Reads the DATA column of the first row returned for the URI itself; the cursor is closed in
     * finally even when reading throws.
     */
    public final String queryCoverPath(Activity context, Uri uri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        try {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            path = cursor.getString(column_index);
        } finally {
            cursor.close();
        }
        return path;
    }

    public void setListener(OnSaveListener listener) {
        this.listener = listener;
    }
}
