package com.cynolix.nauticalcalculationlib.enums;

/**
 * These constants have no numeric code and no fromCode lookup.
 */
public enum DataSource {
    NONE,
    INTERNAL,
    EXTERNAL
}
