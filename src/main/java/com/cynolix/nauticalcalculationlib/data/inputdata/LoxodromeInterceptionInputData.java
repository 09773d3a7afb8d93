package com.cynolix.nauticalcalculationlib.data.inputdata;

import com.cynolix.nauticalcalculationlib.inputdata.LoxoInterceptionInputData;

/**
 * Input of the loxodrome intersection screen: departure, arrival and reference positions.
 */
public class LoxodromeInterceptionInputData extends LoxoInterceptionInputData {
}
