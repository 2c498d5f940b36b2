/*
 * Loader callbacks for SongsFragment that load songs and then run one pending action on them.
 * onCreateLoader records a pending position and path from the args and builds a SongLoader with
 * the fragment's query. onLoadFinished hands the list to the fragment, finds the target song by
 * path, and dispatches on the fragment's mode: play, add to a playlist, add to now playing,
 * favourites, edit metadata, set as ringtone, confirm delete, or cut.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import audio.music.mp3player.musicplayer.MainActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.List;

public class SongLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Song>> {
  public final SongsFragment host;
  /**
   * Used when there is no path: it is the index passed to playAt in mode 1, and in mode 2 a value
   * of -1 means add every song.
   */
  public int pendingPosition;
  /**
   * Identifies the target song; it may be null.
   */
  public String pendingPath;

  public SongLoaderCallbacks(SongsFragment host) {
    this.host = host;
    this.pendingPosition = 0;
  }

  @Override
  public void onLoadFinished(Loader<List<Song>> loader, final List<Song> songs) {
    Song song = null;
    try {

      // The fragment receives the list even when it is empty. An empty list then returns early,
      // but the finally block still runs.
      SongsFragment.setSongs(host, songs);
      if (songs.size() <= 0) {
        return;
      }

      // The target song is looked up by path for every mode, before the mode is checked.
      song = songs.get(SongsFragment.indexOfPath(songs, pendingPath));


      // Runs the action the fragment requested on the loaded songs
      if (SongsFragment.getMode(host) == 1) {

        // Mode 1: the path takes precedence over the position. If the path is found at index 4,
        // playback starts at 4 even when the pending position is 2.
        if (pendingPath != null) {
          SongsFragment.playAt(host, SongsFragment.indexOfPath(songs, pendingPath));
        }
        else {
          SongsFragment.playAt(host, pendingPosition);
        }


      } else if (SongsFragment.getMode(host) == 2) {
        try {
          if (pendingPosition != -1) {
            // Mode 2 reads from the fragment's own list, not from the songs parameter.
            SongsFragment.addToPlaylist(host, SongsFragment.getSongList(host).get(pendingPosition));
          } else {
            SongsFragment.addAllToPlaylist(host, SongsFragment.getSongList(host));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }


      } else if (SongsFragment.getMode(host) == 3) {

        // Mode 3 adds the song to now playing, then shows a toast made of the title followed by
        // the success string.
        host.hostActivity.addToNowPlaying(song);

        Toast.makeText(host.getContext(),
                song.getTitle() + " " + host.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
      } else if (SongsFragment.getMode(host) == 5) {

        // Mode 5 reloads the favourites before adding; failures when adding are ignored.
        host.hostActivity.loadFavourites();
        try {
          SongsFragment.addToFavourites(host, song);
        } catch (Exception e) {
          // ignored
        }

      } else if (SongsFragment.getMode(host) == 6) {
        try {
          SongsFragment.editMetadata(host, song);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (SongsFragment.getMode(host) == 7) {
        // Mode 7 sets the ringtone only when the activity can write system settings.
        if (!MainActivity.canWriteSettings(host.hostActivity)) {

        } else {
          try {
            SongUtils.setAsRingtone(host.hostActivity, song);
          } catch (Exception e) {
            // ignored
          }
        }

      } else if (SongsFragment.getMode(host) == 8) {
        // Mode 8 only shows a confirmation; the delete and reload happen in DeleteSongListener
        // when the user confirms.
        ConfirmDialog confirmDialog = new ConfirmDialog(
                host.hostActivity,
                host.getString(R.string.delete_song_title),
                host.getString(R.string.delete_song_content) + " \"" + song.getTitle() + "\"?",
                new DeleteSongListener(this, song)
        );
        confirmDialog.show();
      } else if (SongsFragment.getMode(host) == 9) {
        // Mode 9 hands the song to PermissionChecker, which checks permissions before cutting.
        PermissionChecker.checkAndCut(host.hostActivity, song);
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
    finally {
      // The mode is spent by the reload that asked for it; later reloads only show the songs.
      SongsFragment.setMode(host, 0);
    }
  }

  @Override
  public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
    try {
      if (args != null) {
        // getInt returns 0 when the key is absent.
        pendingPosition = args.getInt("key_current_pos");

        // Args without a path clear the earlier one, so the new position is used.
        pendingPath = args.getString("key_item_path");
      }

      // Returns null instead of a loader if building it throws.
      return new SongLoader(host.hostActivity, SongsFragment.getLoaderQuery(host));

    }
    catch (Exception e){
      e.printStackTrace();
      return null;
    }

  }

  /**
   * No data from the loader is held here, so there is nothing to release on reset.
   */
  @Override
  public void onLoaderReset(Loader<List<Song>> loader) {
  }
}
