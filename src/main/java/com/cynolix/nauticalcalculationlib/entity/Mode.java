/*
 * The constants carry no index or id, so any conversion to FragmentType by ordinal or by name
 * relies on both lists staying aligned, with INVALID first.
 */
package com.cynolix.nauticalcalculationlib.entity;

/**
 * The calculation screens under their older name (see enums.FragmentType), same constants in the
 * same order.
 */
public enum Mode {
    INVALID,
    Route,
    PointOnLoxodrome,
    PointOnOrthodrome,
    PointOnWgs84,
    CoordinateUtility,
    AverageSpeed,
    Eta,
    RoutePlan,
    Waypoint,
    RouteMix,
    LoxodromeIntersection,
    LoxodromeFollow,
    LoxodromeCollision,
    RouteCorrection,
    Wind,
    Drift,
    Tides,
    TidalCurrent,
    ABCTables,
    Amplitude,
    CompassError,
    CompassDetections,
    NauticalAlmanac,
    CelestialNavigation,
    MeridianTransit,
    CelestialObservation,
    CoastalNavigation,
    WheelOver,
    DraftSurvey,
    Converter,
    Anchorage,
    Interpolation
}
