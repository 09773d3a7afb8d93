/*
 * Plain holder that carries one RoutePlan in a public, mutable field named observation.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.RoutePlan;

public class ResultHolder {

    public RoutePlan observation;

    public ResultHolder(RoutePlanFragment owner, RoutePlan observation) {
        this.observation = observation;
    }
}
