/*
 * Holds one public, mutable boolean that anyone with the object can change.
 */
package com.cynolix.nauticalcalculationlib.model;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
