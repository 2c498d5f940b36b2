/*
 * Dispatches a chosen song-menu item. It looks up the song at the holder's current adapter
 * position, then adds it to a playlist, queues it, sets it as ringtone, asks to confirm deletion,
 * opens the ringtone editor, edits its tags, shows its properties or shares it. Every path returns
 * false.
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

public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final SongMenuClickListener menuOwner;

    public SongMenuItemListener(SongMenuClickListener menuOwner) {
        this.menuOwner = menuOwner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The position is read at click time, so it follows the row's current place in the
        // adapter.
        final Song song = ArtistFragment.getSongAdapter(menuOwner.holder.fragment).getItem(menuOwner.holder.getAdapterPosition());
        // No song at that position: the event is logged, and nothing else happens.
        if (song == null) {
            final int position = menuOwner.holder.getAdapterPosition();
            AppLogger.log("ArtistFragment mIconMore MenuItemClick, getAdapterPosition(): " + position);
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_add_to_playlist:
                ArtistFragment.addToPlaylist(menuOwner.holder.fragment, song);
                break;
            case R.id.action_add_to_queue:
                ((MainActivity) menuOwner.holder.fragment.getActivity()).addToNowPlaying(song);
                Toast.makeText(menuOwner.holder.fragment.getContext(), song.getTitle() + " " + menuOwner.holder.fragment.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_set_as_default_ringtone:
                // The ringtone is set only when canWriteSettings returns true; otherwise this item
                // does nothing here.
                if (MainActivity.canWriteSettings(menuOwner.holder.fragment.getActivity())) {
                    SongUtils.setAsRingtone(menuOwner.holder.fragment.getActivity(), song);
                }
                break;
            case R.id.action_delete:
                if (song != null) {
                    // The message reads as the delete text followed by the quoted title and a
                    // question mark; the song is deleted only when the user confirms, through
                    // DeleteConfirmListener.
                    new ConfirmDialog(ArtistFragment.getHostActivity(menuOwner.holder.fragment), menuOwner.holder.fragment.getString(R.string.delete_song_title),
                            menuOwner.holder.fragment.getString(R.string.delete_song_content) + " \"" + song.getTitle() + "\"?",
                            new DeleteConfirmListener(this, song)).show();
                }
                break;
            case R.id.action_edit_song:
                ((MainActivity) menuOwner.holder.fragment.getActivity()).stopPlaybackForEdit();
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()));
                intent.putExtra("song_name", song.getTitle());
                intent.putExtra("artist_name", song.getArtist());
                intent.putExtra("album_id", song.getAlbumId());
                intent.setClassName(menuOwner.holder.fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
                menuOwner.holder.fragment.startActivityForResult(intent, 1);
                break;
            case R.id.action_edit_tags:
                SongListHelper.editTags(menuOwner.holder.fragment, song);
                break;
            case R.id.action_navigation_item_properties:
                new SongPropertiesDialog(ArtistFragment.getHostActivity(menuOwner.holder.fragment), song).show();
                break;
            case R.id.action_navigation_item_share:
                PermissionChecker.shareSong(ArtistFragment.getHostActivity(menuOwner.holder.fragment), song);
                break;
        }
        // False for every item, including unknown ones, so the event is not reported as consumed.
        return false;
    }
}
