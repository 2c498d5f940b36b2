/*
 * Hands the tapped row's playlist, taken from the picker's own adapter, to the picker's listener;
 * the listener is called before the picker is dismissed.
 */
package unnamed;

/** A tapped playlist goes to the picker's listener, and the picker closes. */
public class PlaylistPickListener implements ItemAdapter.OnItemListener {
    public final PlaylistPickerDialog dialog;

    public PlaylistPickListener(PlaylistPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        PlaylistPickerDialog.getListener(dialog).onPlaylistSelected(PlaylistPickerDialog.getAdapter(dialog).items.get(position));
        dialog.dismiss();
    }
}
