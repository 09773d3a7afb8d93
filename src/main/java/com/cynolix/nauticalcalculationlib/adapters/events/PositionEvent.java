/*
 * Event carrying a single integer value in a public, mutable field.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

public class PositionEvent {

    public int value;

    public PositionEvent(int value){
        this.value=value;
    }
}
