/*
 * Named map of values, created with an empty name and an empty HashMap.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.HashMap;
import java.util.Map;

public class ValueMapData {
    public String name;
    /**
     * Raw Map type, so keys and values are not type-checked.
     */
    public Map values;

    public ValueMapData() {
        name = "";
        values = new HashMap<>();
    }
}
