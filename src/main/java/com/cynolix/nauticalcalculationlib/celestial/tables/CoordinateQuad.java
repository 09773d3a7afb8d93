/*
 * Groups four Coordinate references as public fields; none is created here, so each is null until
 * assigned.
 */
package com.cynolix.nauticalcalculationlib.celestial.tables;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class CoordinateQuad {
    public Coordinate firstCoordinate;
    public Coordinate secondCoordinate;
    public Coordinate thirdCoordinate;
    public Coordinate fourthCoordinate;
}
