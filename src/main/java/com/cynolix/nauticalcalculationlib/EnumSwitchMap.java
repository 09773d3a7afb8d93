/*
 * Fills a table once, when the class loads, indexed by SelectAction ordinal: SELECT maps to 1,
 * DELETE to 2 and every other constant keeps 0.
 */
package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.adapters.events.SelectAction;

// Maps ListAction constants to switch case indexes.
class EnumSwitchMap {

    static final int[] LIST_ACTION_CASES = new int[SelectAction.values().length];

    static {
        // Catching NoSuchFieldError lets class loading finish even if that constant is absent from
        // the SelectAction present at run time.
        try {
            LIST_ACTION_CASES[SelectAction.SELECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            LIST_ACTION_CASES[SelectAction.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
