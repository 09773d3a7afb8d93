package com.cynolix.nauticalcalculationlib.ui.inputdata;

import com.cynolix.nauticalcalculationlib.ui.data.AlmanacResult;

/**
 * The nautical almanac result as the worker thread creates it.
 */
public class ObservationResultData extends AlmanacResult {
}
