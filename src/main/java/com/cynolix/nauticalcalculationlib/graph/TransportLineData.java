/*
 * Builds the line segments for one transport drawing, measured from the origin. First comes an
 * altitude-difference segment along deltaAzimuth. Then comes a transport segment that starts where
 * that segment ends and runs along the azimuth argument. Last come a reference bar and two arrow
 * ticks placed across the transport end point. The order of building matters, because each segment
 * starts from a point made by the one before it. The azimuth field, which buildLines uses, stores
 * deltaAzimuth and not the azimuth argument.
 */
package com.cynolix.nauticalcalculationlib.graph;

public class TransportLineData {
    public String    title;
    public double azimuth;
    public GraphLine transportLine;
    public GraphLine altitudeDifferenceLine;
    public GraphLine referenceLine;
    public GraphLine arrowLeftLine;
    public GraphLine arrowRightLine;

    /**
     * All the work is in setup, so the same object can be rebuilt later with new values.
     */
    public TransportLineData(String title, double azimuth, double transportLength, double altitudeDifferenceLength, double deltaAzimuth) {
        setup(title, azimuth, transportLength, altitudeDifferenceLength, deltaAzimuth);
    }

    public void setup(String title, double azimuth, double transportLength, double altitudeDifferenceLength, double deltaAzimuth) {
        this.title = title;
        // Stores deltaAzimuth, so buildLines and toString work from the direction of the altitude
        // difference.
        this.azimuth = deltaAzimuth;
        // Starts at (0,0). With length 5 and deltaAzimuth 90, the end point is about (5, 0),
        // because XYPoint puts the sine component on x and the cosine component on y.
        altitudeDifferenceLine = new GraphLine(
                new XYPoint(0, 0),
                new XYPoint(
                        new XYPoint(0,0),
                        altitudeDifferenceLength,
                        deltaAzimuth
                )
        );
        // Shares the same p2 object as altitudeDifferenceLine, so the two segments meet exactly.
        // This must run after altitudeDifferenceLine is built.
        transportLine = new GraphLine(
                altitudeDifferenceLine.p2,
                new XYPoint(
                        altitudeDifferenceLine.p2,
                        transportLength, azimuth
                )
        );
        // Uses a fixed half-width of 10 units for the reference bar and the arrow ticks.
        buildLines(10);
    }

    /**
     * Needs transportLine to be built first, since every point here is placed from
     * transportLine.p2. For length 10 the bar reaches 10 units each side of that point, at the
     * field azimuth plus 90 and minus 90 degrees.
     */
    public void buildLines( double length ) {
        // build the perpendicular line.
        referenceLine = new GraphLine(
                new XYPoint(transportLine.p2, length,azimuth + 90),
                new XYPoint(transportLine.p2, length,azimuth - 90)
        );
        // 90% + left arrow line
        final XYPoint point90MidLeft = new XYPoint(transportLine.p2, 0.9*length, azimuth + 90);
        // Each tick starts 9 units out and runs 1 unit along the field azimuth, so it ends level
        // with the tip of the bar it sits on.
        arrowLeftLine = new GraphLine(point90MidLeft, new XYPoint( point90MidLeft, 0.1*length, azimuth));
        // 90% + right arrow line.
        final XYPoint point90MidRight = new XYPoint(transportLine.p2, 0.9*length, azimuth - 90);
        arrowRightLine =  new GraphLine(point90MidRight, new XYPoint( point90MidRight, 0.1*length, azimuth));
    }


    /**
     * Skips any line that is still null, so it prints an object that is only partly built.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("TransportLineData [");
        if (title != null) {
            builder.append("title=");
            builder.append(title);
            builder.append(", ");
        }
        builder.append( "azimuth=");
            builder.append(azimuth);
            builder.append(", ");
        if (transportLine != null) {
            builder.append("transportLine=");
            builder.append(transportLine);
            builder.append(", ");
        }
        if (altitudeDifferenceLine != null) {
            builder.append("altitudeDifferenceLine=");
            builder.append(altitudeDifferenceLine);
            builder.append(", ");
        }
        if (referenceLine != null) {
            builder.append("referenceLine=");
            builder.append(referenceLine);
            builder.append(", ");
        }
        if (arrowLeftLine != null) {
            builder.append("arrowleftLine=");
            builder.append(arrowLeftLine);
            builder.append(", ");
        }
        if (arrowRightLine != null) {
            builder.append("arrowRightLine=");
            builder.append(arrowRightLine);
        }
        builder.append("]");
        return builder.toString();
    }
}
