package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ResultMessage;

/**
 * Event carrying an anchorage result to AnchorageFragment; the fragment argument is not stored.
 */
public class ResultHolder5 {
    ResultMessage result;


    public ResultHolder5(AnchorageFragment f, ResultMessage result) {
        this.result = result;
    }
}
