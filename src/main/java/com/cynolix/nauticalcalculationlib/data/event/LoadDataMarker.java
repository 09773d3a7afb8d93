package com.cynolix.nauticalcalculationlib.data.event;

/**
 * Signals that the saved input data has been loaded; LoadInputDataThread posts its subclass Marker.
 */
public class LoadDataMarker {}
