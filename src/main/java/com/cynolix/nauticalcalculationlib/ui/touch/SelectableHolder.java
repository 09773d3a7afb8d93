/*
 * Hooks that a view holder implements to react when a touch gesture selects and then releases it.
 */
package com.cynolix.nauticalcalculationlib.ui.touch;

public interface SelectableHolder {
    void onSelected();
    void onClear();
}
