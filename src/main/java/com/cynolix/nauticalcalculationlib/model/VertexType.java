/*
 * Callers compare the three constants directly; NONE comes first in declaration order.
 */
package com.cynolix.nauticalcalculationlib.model;

/**
 * These constants have no numeric code and no fromCode lookup.
 */
public enum VertexType {
    NONE,
    INTERNAL,
    EXTERNAL
}
