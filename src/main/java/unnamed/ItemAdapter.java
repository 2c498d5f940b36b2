/*
 * A holder for the position-only click callback used by PlaylistAdapter.
 */
package unnamed;

/** Lists whose rows report taps by position. */
public class ItemAdapter {
    public interface OnItemListener {
        void onItemClick(int position);
    }
}
