/*
 * Bundles the selected, enabled and visible flags with a fragment type. The constructor sets the
 * three flags from its arguments.
 */
package com.cynolix.nauticalcalculationlib.model;

import com.cynolix.nauticalcalculationlib.enums.FragmentType;

public class StateFlags {
    public boolean isSelected;
    public boolean isEnabled;
    public boolean isVisible;
    public FragmentType state;

    public StateFlags(boolean isSelected, boolean isEnabled, boolean isVisible) {
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        // The type always starts as INVALID, whatever flags are passed in.
        this.state = FragmentType.INVALID;
    }
}
