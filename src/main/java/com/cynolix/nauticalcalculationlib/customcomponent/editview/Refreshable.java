/*
 * One-method contract for objects a caller can ask to refresh.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

public interface Refreshable {
    void refresh();
}
