/*
 * Pairs a PlanEntry with the SelectAction to apply to it; both fields are public and mutable.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;

public class SelectionEvent {

    public PlanEntry item;
    public SelectAction action;

    public SelectionEvent(PlanEntry item, SelectAction action){
        this.item=item;
        this.action=action;

    }


}
