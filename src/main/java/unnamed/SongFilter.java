/*
 * Filters the song chooser's list by a text query: performFiltering builds a new list from the
 * adapter's full song list, and publishResults replaces the adapter's filtered list with it and
 * refreshes the view.
 */
package unnamed;

import android.widget.Filter;

import audio.music.mp3player.musicplayer.ChooseSongActivity;
import audio.music.mp3player.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

	public class SongFilter extends Filter {
		public final ChooseSongActivity.Adapter adapter;

		public SongFilter(ChooseSongActivity.Adapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();

			ArrayList<Song> filteredSongs = new ArrayList<Song>();

			if (constraint != null && constraint != "") {
				Locale locale = Locale.getDefault();
				// The query is trimmed and lowercased in the default locale and matches when it
				// appears anywhere in the title, artist or album; "beat" matches the title "The
				// Beatles Song", and a query of only spaces becomes "", which every string
				// contains, so all songs pass.
				String query = constraint.toString().trim().toLowerCase(locale);
				for (Song song : ChooseSongActivity.Adapter.getAllSongs(adapter)) {
					if (song.getTitle().toLowerCase(locale).contains(query) ||
							song.getArtist().toLowerCase(locale).contains(query) ||
							song.getAlbum().toLowerCase(locale).contains(query)) {
						filteredSongs.add(song);
					}
				}
			} else {
				// A null constraint keeps every song, so clearing the query restores the full
				// list.
				filteredSongs.addAll(ChooseSongActivity.Adapter.getAllSongs(adapter));
			}

			filterResults.values = filteredSongs;
			filterResults.count = filteredSongs.size();

			return filterResults;
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			// Filter delivers results on the UI thread, so the adapter's list is changed and the
			// view notified there.
			ChooseSongActivity.Adapter.getFilteredSongs(adapter).clear();
			ChooseSongActivity.Adapter.getFilteredSongs(adapter).addAll((List<Song>) results.values);
			adapter.notifyDataSetChanged();
		}
	}
