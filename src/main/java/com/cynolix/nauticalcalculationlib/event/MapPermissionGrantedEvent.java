package com.cynolix.nauticalcalculationlib.event;

/**
 * Posted once the storage permission asked for by the map screens (request 119) is granted; the
 * map screens then add their overlays again.
 */
public class MapPermissionGrantedEvent {
}
