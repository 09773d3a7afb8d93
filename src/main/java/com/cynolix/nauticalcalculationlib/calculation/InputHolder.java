/*
 * Wraps a TextResultData so it can be passed around as one holder object.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.TextResultData;

public class InputHolder {
    TextResultData data;

    public InputHolder(WheelOverFragment wheelOverFragment, TextResultData data) {

        this.data = data;
    }
}
