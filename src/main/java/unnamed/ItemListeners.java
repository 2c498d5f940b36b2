/*
 * Adds no methods of its own; it only renames ListAdapterBase.Listener.
 */
package unnamed;

/** Item-click listeners of the lists; the genre list's is the list adapters' one. */
public class ItemListeners {
    public interface ItemClickListener extends ListAdapterBase.Listener {
    }
}
