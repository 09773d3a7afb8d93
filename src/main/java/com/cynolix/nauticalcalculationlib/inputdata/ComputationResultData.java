package com.cynolix.nauticalcalculationlib.inputdata;

import com.cynolix.nauticalcalculationlib.feature.data.WindResultData;

/**
 * The wind result as the wind worker thread creates it.
 */
public class ComputationResultData extends WindResultData {
}
