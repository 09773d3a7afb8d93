package com.cynolix.nauticalcalculationlib.ui.touch;

/**
 * Callback used to reorder list items while dragging; from and to are adapter positions of the
 * dragged and target holders.
 */
public interface ItemMoveListener {

    /**
     * Moves the list item.
     *
     * @param from the starting index of the item
     * @param to   the ending index of the item
     */
    boolean move(int from, int to);
}
