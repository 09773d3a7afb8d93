/*
 * Holds one ResultMessage in a package-private, non-final field set by the constructor; the
 * fragment argument only fills the signature.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.inputdata.ResultMessage;

/**
 * Event carrying an anchorage result to AnchorageFragment; the fragment argument is not stored.
 */
public class AnchorageResultHolder {
    ResultMessage result;


    public AnchorageResultHolder(AnchorageFragment f, ResultMessage result) {
        this.result = result;
    }
}
