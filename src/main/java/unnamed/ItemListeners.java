package unnamed;

/** Item-click listeners of the lists; the genre list's is the list adapters' one (gaps B-27). */
public class ItemListeners {
    public interface ItemClickListener extends ListAdapterBase.Listener {
    }
}
