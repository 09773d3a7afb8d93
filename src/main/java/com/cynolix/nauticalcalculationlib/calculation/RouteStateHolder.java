/*
 * Holds the ValueSink given to the constructor; the ConverterFragment argument is not kept.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ValueSink;

public class RouteStateHolder  {
    ValueSink state;

    public RouteStateHolder(ConverterFragment activity, ValueSink state) {
        this.state = state;
    }
}
