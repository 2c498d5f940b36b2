/*
 * Shows genres in ListAdapterBase's two-line rows, putting the name in the first line and hiding
 * the second. setGenres and setOnItemClickListener only pass through to the base class setters.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

public class GenreAdapter extends ListAdapterBase<Genre> {

    public GenreAdapter(Context context) {
        super(context);
    }

    public void setGenres(List<Genre> genres) {
        setItems(genres);
    }

    public void setOnItemClickListener(ItemListeners.ItemClickListener listener) {
        setListener(listener);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text1.setText(getItem(position).getName());
        holder.text2.setVisibility(View.GONE);
    }
}
