/*
 * Choices a SelectionEvent carries: select the item or delete it.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

public enum SelectAction {
    SELECT,
    DELETE
}
