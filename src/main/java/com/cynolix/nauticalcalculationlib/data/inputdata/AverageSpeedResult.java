package com.cynolix.nauticalcalculationlib.data.inputdata;

/**
 * The average speed result as the worker thread creates it.
 */
public class AverageSpeedResult extends com.cynolix.nauticalcalculationlib.ui.inputdata.AverageSpeedResult {
}
