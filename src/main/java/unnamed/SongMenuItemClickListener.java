/*
 * Handles a click in a song row's popup menu. The song is read from the fragment's adapter at the
 * stored position each time an item is picked. The menu item id then picks the action: add to
 * playlist, set as ringtone, delete with confirmation, add to queue, edit tags, edit the audio,
 * share or show properties.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.RingtoneEditActivity;
import audio.music.mp3player.musicplayer.model.Song;

/**
 * On select pop menu item
 */
public class SongMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int position;
    public final FragmentHolder holder;

    public SongMenuItemClickListener(FragmentHolder holder, int position) {
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Because the song is looked up at click time, it follows the adapter's contents at that
        // position. Only the delete branch checks it for null.
        Song s = SongListHelper.getAdapter(holder.fragment).getItem(position);
        switch (item.getItemId()) {
            case R.id.action_add_to_playlist:
                SongListHelper.addToPlaylist(holder.fragment, s);
                break;
            case R.id.action_set_as_default_ringtone:
                // Sets the ringtone only when canWriteSettings returns true; otherwise this branch
                // does nothing.
                if (MainActivity.canWriteSettings(holder.fragment.getActivity())) {
                    SongUtils.setAsRingtone(holder.fragment.getActivity(), s);
                }
                break;
            case R.id.action_delete:
                if (s != null) {
                    // The confirm text ends with the quoted title and a question mark. For
                    // example, a song titled Intro gives the content string followed by "Intro"?.
                    new ConfirmDialog(SongListHelper.getHost(holder.fragment), holder.fragment.getString(R.string.delete_song_title),
                            holder.fragment.getString(R.string.delete_song_content) + " \"" + s.getTitle() + "\"?", new SongDeleteListener(this, s)).show();
                }
                break;
            case R.id.action_add_to_queue:
                ((MainActivity) holder.fragment.getActivity()).addToNowPlaying(s);
                Toast.makeText(holder.fragment.getContext(), s.getTitle() + " " + holder.fragment.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_edit_tags:
                SongListHelper.editTags(holder.fragment, s);
                break;
            case R.id.action_edit_song:
                ((MainActivity) holder.fragment.getActivity()).stopPlaybackForEdit();
                Intent intent = new Intent(Intent.ACTION_EDIT,
                        Uri.parse(s.getPath()));
                intent.putExtra("song_name", s.getTitle());
                intent.putExtra("artist_name", s.getArtist());
                intent.putExtra("album_id", s.getAlbumId());
                intent.setClassName(holder.fragment.getActivity().getPackageName(),
                        RingtoneEditActivity.class.getName());
                holder.fragment.startActivityForResult(intent, 1);
                break;
            case R.id.action_navigation_item_share:
                PermissionChecker.shareSong(SongListHelper.getHost(holder.fragment), s);
                break;
            case R.id.action_navigation_item_properties:
                new SongPropertiesDialog(SongListHelper.getHost(holder.fragment), s).show();
                break;
            default:
                break;
        }
        // Every branch ends here, so the click is always reported as not consumed.
        return false;
    }
}
