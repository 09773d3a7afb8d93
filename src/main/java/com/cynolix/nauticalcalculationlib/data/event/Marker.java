package com.cynolix.nauticalcalculationlib.data.event;

/**
 * Subclass of LoadDataMarker that adds no members and only gives a separate type.
 */
public class Marker extends LoadDataMarker {}
