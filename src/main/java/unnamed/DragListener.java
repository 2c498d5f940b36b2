package unnamed;

/**
 * Lets a list remove items and move them between positions during drag operations.
 */
public interface DragListener {
    void removeItem(int position);

    void onMove(int fromPosition, int toPosition);

    void moveItem(int fromPosition, int toPosition);
}
