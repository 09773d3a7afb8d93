/*
 * Status values for the GPS location, running from not available to complete.
 */
package com.cynolix.nauticalcalculationlib.enums;

public enum GpsStatus {
    NOT_AVAIABLE, NOT_ENABLED, NOT_GRANTED, IN_WAITING_LOCATION, LOW_PRECISION, OLD_LOCATION, COMPLETE
}
