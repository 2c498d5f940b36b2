/*
 * Fills ListAdapterBase's two-line holder from each AlbumInfo2. Item lookup and view creation are
 * left to the base class.
 */
package unnamed;

import android.content.Context;

/** The Albums tab's rows: the title over the artist. */
public class AlbumAdapter extends ListAdapterBase<AlbumInfo2> {

    public AlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text1.setText(getItem(position).getName());
        holder.text2.setText(getItem(position).getArtist());
    }
}
