/*
 * Binds the artist rows of the shared list adapter. Each row shows the name in the first line with
 * one placeholder picture, and the counts in the second line.
 */
package unnamed;

import android.content.Context;

import audio.music.mp3player.musicplayer.R;

/** The artists tab's rows: the name beside the placeholder picture, then the album and song counts. */
public class ArtistAdapter extends ListAdapterBase<Artist> {

    public ArtistAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Artist artist = getItem(position);
        holder.text1.setText(artist.name);
        // Every artist gets the same drawable, at its own size, placed before the name.
        holder.text1.setCompoundDrawablesWithIntrinsicBounds(ArtistDrawables.getUnknownArtistDrawable(context), null, null, null);
        // The artist_info string takes the album count first and then the song count.
        holder.text2.setText(context.getString(R.string.artist_info, artist.albumCount, artist.trackCount));
    }
}
