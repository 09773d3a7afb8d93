package com.cynolix.nauticalcalculationlib.data.event;

/**
 * Name of an item together with its checked state.
 */
public class NamedToggle {
    /**
     * Holds the constructor's alidadeObjectName argument as given.
     */
    public String name;
    public boolean enabled;
    public NamedToggle(String alidadeObjectName, boolean checked) {
        this.name = alidadeObjectName;
        this.enabled = checked;
    }
}
