/*
 * Keeps one static drag start position that every list shares.
 */
package unnamed;

/**
 * The adapter position where the current drag started.
 */
public class DragState {
    public static int draggedPosition;
}
