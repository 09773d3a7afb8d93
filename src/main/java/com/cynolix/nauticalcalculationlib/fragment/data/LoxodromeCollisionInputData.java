package com.cynolix.nauticalcalculationlib.fragment.data;

import com.cynolix.nauticalcalculationlib.inputdata.LoxoCollisionInputData;

/**
 * Input of the loxodrome collision screen: the two ships and the time format.
 */
public class LoxodromeCollisionInputData extends LoxoCollisionInputData {
}
