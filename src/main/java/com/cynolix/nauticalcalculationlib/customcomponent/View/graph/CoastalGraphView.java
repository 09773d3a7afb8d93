/*
 * Plots a coastal navigation chart with longitude on the x axis and latitude on the y axis.
 * Callers fill three lists (fixed points, coastal lines and bearing lines) through the add
 * methods. prepareData turns the coordinates of the points and line endpoints into padded axis
 * bounds and label precision, and drawData then paints points, lines and bearing lines in that
 * order. Bearing lines never widen the bounds. Every drawing step turns coordinates into pixels
 * with the inherited xToPixel and yToPixel.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.BearingLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.CoastalLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.CoastalPoint;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.PointType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.ArrayList;
import java.util.List;

public class CoastalGraphView  extends AxisGraphView {

    /**
     * Holds points of both PointType.FIXED and PointType.FIX; drawCoastalPoint picks the symbol
     * from each point's type.
     */
    private List<CoastalPoint> fixedPoints = new ArrayList<>();
    private List<CoastalLine> coastalLines = new ArrayList<>();
    private List<BearingLine> bearingLines = new ArrayList<>();
    protected Paint  linePaint2;
    protected Paint  fillPaint;
    private static  String logTag = "CoastalGraphView";
    /**
     * Pixel sizes: pointRadius sets the FIX circle, the triangle size and the label offset, and
     * innerRadius sets the filled centre dot.
     */
    private float pointRadius = 10f;
    private float innerRadius = 3f;

    public CoastalGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints( context);
    }

    /**
     * Widens the inherited bounds to include coord and returns the updated "nothing recorded yet"
     * flag. Pass true until the first valid coordinate; that call sets all four bounds to the
     * point and returns false. A coordinate with a NaN component is skipped and the flag comes
     * back unchanged.
     */
    boolean updateMinMax(boolean firstInitialization, Coordinate coord) {
        // Despite the variable name this is the latitude, and it drives the y bounds; the
        // longitude drives the x bounds.
        double lon = coord.getLatitude();
        if (Double.isNaN(lon)) return firstInitialization;
        double lng = coord.getLongitude();
        if (Double.isNaN(lng)) return firstInitialization;
        boolean isInitialized = firstInitialization;
        AppLog.verbose(logTag + " checkMinMaxPoint notInitialized[" + firstInitialization + "]" + "  lon " + lon +" long "+  lng);
        if (isInitialized) {
            yMin = lon;
            yMax = lon;
            xMin =  lng;
            xMax =  lng;
            isInitialized = false;
        } else {
            yMin = Math.min(yMin, lon);
            yMax = Math.max(yMax, lon);
            xMin = Math.min(xMin,  lng);
            xMax = Math.max(xMax,  lng);
        }
        AppLog.verbose(logTag + " checkMinMaxPoint  yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);
        return isInitialized;
    }
    /**
     * Sets degree-style x labels and builds two paints sharing the label text size: a filled one
     * for centre dots and a stroked one for outlines.
     */
    private void initPaints(Context context) {
        xLabelType = AxisUnit.DEGREE;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(labelTextSize);
        linePaint2 = new Paint();
        linePaint2.setStyle(Paint.Style.STROKE);
        linePaint2.setAntiAlias(true);
        linePaint2.setTextSize(labelTextSize);
     }
    public void clearData() {
        fixedPoints.clear();
        coastalLines.clear();
        bearingLines.clear();
    }
    /**
     * Adds a point drawn as a triangle (PointType.FIXED); a null coordinate is silently ignored.
     */
    public void addFixedPoint(Coordinate coord, String label, @ColorInt int color) {
        if(coord != null) {

            fixedPoints.add(new CoastalPoint(PointType.FIXED, coord, label, color));
        }

    }
    /**
     * Adds a point drawn as a circle (PointType.FIX); a null coordinate is silently ignored.
     */
    public void addFixPoint(Coordinate coord, String label, @ColorInt int color) {
        if(coord != null) {

            fixedPoints.add(new CoastalPoint(PointType.FIX, coord, label, color));
        }

    }
    /**
     * Adds a solid line with a dotted extension past the arrival; it is skipped with a log entry
     * if either endpoint is null.
     */
    public void addCoastalLine(Coordinate dep, Coordinate arf, String label, @ColorInt int color, double distance){

        if(dep != null && arf != null) {
            coastalLines.add( new CoastalLine(dep, arf,  label,  color, false, distance));
        } else {
            AppLog.verbose(logTag + " addDetection  skip "+ label);
        }

    }

    /**
     * Same as addCoastalLine but flagged transported, which draws it dashed and without the dotted
     * extension.
     */
    public void addTransportedLine(Coordinate dep, Coordinate arf, String label, @ColorInt int color, double distance){
        if(dep != null && arf != null) {
            coastalLines.add( new CoastalLine(dep, arf,  label,  color, true, distance));
        } else {
            AppLog.verbose(logTag + " addDetection  skip "+ label);
        }

    }

    /**
     * Bearing lines have no null check and color is unboxed, so a null color throws here.
     */
    public void addBearingLine(Coordinate dep, String label, Integer color, double distance){

        bearingLines.add( new BearingLine(dep,  label,  color.intValue(), distance));
    }

    @Override
    protected void prepareData() {
        // Starts true so the first valid coordinate from any list initialises the bounds instead
        // of comparing against stale values.
        boolean notInitialized = true;
        for(CoastalPoint l: fixedPoints) {
            AppLog.verbose(logTag + " analizeMinMax " + l.label + " lon " + l.point.getLatitude() +" long "+  l.point.getLongitude() );
            notInitialized = updateMinMax( notInitialized, l.point);
        }
        for(CoastalLine l: coastalLines) {
            AppLog.verbose(logTag + " analizeMinMax " + l.label + " dep  lon " + l.departure.getLatitude() +" long "+  l.departure.getLongitude()
                    + " arr  lon " + l.arrival.getLatitude() +" long "+  l.arrival.getLongitude() );
            notInitialized = updateMinMax( notInitialized, l.departure);
            notInitialized = updateMinMax( notInitialized, l.arrival);
        }
        // With no valid coordinate the view falls back to a fixed box of -30 to 30 on both axes.
        if(notInitialized) {
            // canvas is lat/long
            yMin = -30d;
            yMax =  30d;
            xMin = -30d;
            xMax =  30d;
        } else {
            double xDelta = Math.abs(xMax - xMin);
            double yDelta = Math.abs(yMax - yMin);
            // adjust view
            if(xDelta ==0 && yDelta !=0) {
                // se un punto
                // adjust view
                double xMedium = (xMax + xMin)/2;
                // For a vertical spread the x span is set to the y span, e.g. points at lat 10 and
                // 12 on lon 5 give x from 4 to 6.
                double xDeltaHalf = yDelta/2;
                xMax = xMedium + xDeltaHalf;
                xMin = xMedium - xDeltaHalf;
                xDelta = yDelta;
            } else if(xDelta !=0 && yDelta ==0){
                // se un punto
                // adjust view
                double yMedium = (yMax + yMin)/2;
                // For a horizontal spread the y span is set to the x span around the y centre.
                double yDeltaHalf = xDelta/2;
                yMax = yMedium + yDeltaHalf;
                yMin = yMedium - yDeltaHalf;
                yDelta = xDelta;
                // adjust view
                double xMedium = (xMax + xMin)/2;
                double xDeltaHalf = xDelta/2;
                xMax = xMedium + xDeltaHalf;
                xMin = xMedium - xDeltaHalf;
            } else if(xDelta ==0 && yDelta ==0) {
                // se un punto
                // adjust view
                double yMedium = (yMax + yMin)/2;
                // For a single point the y range becomes the point plus or minus 5 and both spans
                // count as 10; the x range is rebuilt from its centre below.
                yMax = yMedium + 5;
                yMin = yMedium - 5;
                xDelta = yDelta = 10;
             }
            // keep a minimum span
            if(xDelta < 1.66667e-05) xDelta = 8.33335e-05;
            if(yDelta < 1.66667e-05) yDelta = 8.33335e-05;
            // The larger span plus 10% on each side becomes the square size, e.g. spans 2 and 1
            // give 2 + 0.2 * 2 = 2.4.
            double xyMax = Math.max(xDelta,yDelta);
            double xyExtra = xyMax/10d;
            xyMax = xyMax + xyExtra * 2 ;
            // adjust view
            double xMediumValue = (xMax + xMin)/2;
            double yMediumValue = (yMax + yMin)/2;

            //adjust view square
            xMin = xMediumValue -  aspectRatio * xyMax/2;
            xMax = xMediumValue +  aspectRatio * xyMax/2;
            yMin = yMediumValue- xyMax/2;
            yMax = yMediumValue+ xyMax/2;
        }


        AppLog.verbose(logTag + " analizeMinMax  yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);
        // Decimal places follow the final span: over 10 gives 0, over 1 gives 1, otherwise 2, e.g.
        // a span of 2.4 gives 1 decimal.
        double delta =Math.abs( xMax - xMin);
        if(delta>10) {
            xPrecision = 0;
        } else
            if( delta>1) {
                xPrecision = 1;
            } else {
                xPrecision = 2;
            }
        delta = Math.abs( yMax - yMin);

        if(delta>10) {
            yPrecision = 0;
        } else     if( delta>1) {
            yPrecision = 1;
        } else {
            yPrecision = 2;
        }
        AppLog.verbose(logTag + " analizeMinMax  axisXNumberprecision " + xPrecision + " axisYNumberprecision " + yPrecision);
    }

    /**
     * Order sets stacking: lines and bearing lines are painted over the point symbols.
     */
    @Override
    protected void drawData() {
        drawCoastalPoints();
        drawCoastalLines();
        drawBearingLines();
    }

    private void drawCoastalPoints() {
        for(CoastalPoint l: fixedPoints){
            drawCoastalPoint(l);
        }
    }

    private void drawCoastalLines() {
        for(CoastalLine l: coastalLines){
            drawCoastalLine(l);
        }
    }

    private void drawBearingLines() {
        for(BearingLine l: bearingLines){
            drawBearingLine(l);
        }
    }



    /**
     * Sets all three paints to the point colour before drawing; here lon and lat hold pixel x and
     * y, not degrees.
     */
    private void drawCoastalPoint(CoastalPoint l) {
        AppLog.verbose(logTag + " drawCoastalPoint " + " " + l.toString());
       float lon = xToPixel(l.point.getLongitude());
        float lat = yToPixel(l.point.getLatitude());
        AppLog.verbose(logTag + " drawCoastalPoint " + l.type + "  lon " + lon +" lat " + lat);
        linePaint2.setColor(l.color);
        fillPaint.setColor(l.color);
        mapLabelPaint.setColor(l.color);
        switch (l.type){
            case FIXED:
                Path path = new Path();
                // Distance from the centre to each vertex, 2 * 10 * sqrt(3) / 3 ≈ 11.55 px for a
                // radius of 10.
                double side = pointRadius *2* Math.sqrt(3d)/3d;
                // Vertices at 120°, 240° and 0° measured clockwise from screen up. They give (x +
                // 10, y + 5.77), (x - 10, y + 5.77) and (x, y - 11.55), an upward-pointing
                // triangle, closed by the final lineTo.
                float x0 = (float) (lon + side * Math.sin(Math.toRadians(120d)));
                float y0 = (float) (lat - side  * Math.cos(Math.toRadians(120)));
                path.moveTo(x0, y0);
                float x1 = (float) (lon + side * Math.sin(Math.toRadians(240d)));
                float y1 = (float) (lat - side  * Math.cos(Math.toRadians(240)));
                path.lineTo(x1, y1);
                float x2 = (float) (lon + side * Math.sin(Math.toRadians(0)));
                float y2 = (float) (lat - side  * Math.cos(Math.toRadians(0)));
                path.lineTo(x2, y2);
                path.lineTo(x0, y0);
                AppLog.verbose(logTag + " drawCoastalPoint FIXED  x0 " + x0 +" y0 " + y0+ " x1 " + x1 +" y1 " + y1+ " x2 " + x2 +" y2 " + y2);
                canvas.drawPath(path, linePaint2);
                drawClampedText(l.label, (int) (pointRadius *1.5), lon, lat, mapLabelPaint);
                canvas.drawCircle(lon, lat, innerRadius, fillPaint);


                break;
            // Outlined circle of pointRadius with the filled centre dot, labelled at 1.5 *
            // pointRadius like the triangle.
            case FIX:
                drawClampedText(l.label, (int) (pointRadius *1.5), lon, lat, mapLabelPaint);
                canvas.drawCircle(lon, lat, pointRadius, linePaint2);
                canvas.drawCircle(lon, lat, innerRadius, fillPaint);
                break;
        }

    }

    /**
     * Draws one coastal line in screen space, with an optional dotted extension and a label placed
     * near its departure end.
     */
    private void drawCoastalLine(CoastalLine detection) {
        double dYf;
        double dXf;

        double mf;
        AppLog.verbose(logTag + " drawCoastalLine " + " " + detection.toString());
        GraphPoint p0 = toScreenPoint(detection.departure);
        GraphPoint p1 = toScreenPoint(detection.arrival);
        // Names are swapped: dYf is the pixel x difference and dXf the pixel y difference, so mf
        // is the direction's angle from the screen y axis.
        dYf = p1.lon - p0.lon;
        dXf = p1.lat - p0.lat;

        mf = Math.atan2( dYf, dXf);
        // Only non-transported lines get a dotted segment from the arrival to the point
        // findCoastalPoint returns for this direction and pixel length.
        if(!detection.transported){
            AppLog.verbose(logTag + " drawCoastalLine " +detection.label+"  p0 "+p0.toString()  +" p1 "+p1.toString());
            double distance = Math.sqrt( Math.pow( dYf, 2)  + Math.pow( dXf, 2));
            GraphPoint pBorder =   findCoastalPoint(p0,p1,mf, distance,0);
            drawLineBetween(p1,pBorder, dottedPaint,detection.color);
        }
        AppLog.verbose(logTag + " drawCoastalLine " +detection.label+" l.isTrasported "+detection.transported+ " p0 "+p0.toString()  +" p1 "+p1.toString());
        if(detection.transported) {
            drawLineBetween(p0,p1, dashedPaint, detection.color);
        } else {
            drawLineBetween(p0,p1, linePaint, detection.color);
        }

        // atan2(dy, dx) gives the screen angle clockwise from +x because pixel y grows downward;
        // negatives are shifted into 0 to 360.
        double angle = Math.toDegrees(Math.atan2(dXf, dYf));
        // Use absolute angle for positioning
        if(angle<0) {
            angle =  360 + angle;
        }

        // The label anchor is a quarter of the way from departure to arrival.
        float x = (p0.lon * 3 + p1.lon) / 4;
        float y = (p0.lat * 3 + p1.lat) / 4;

        double offsetAngle = 0;
        // keep labels readable
        if(angle>90&&angle<270) {
            // Leftward lines (angle between 90 and 270) move the anchor to the quarter point from
            // the arrival and add 180° so the text is not upside down. E.g. p0 (100,100) to p1
            // (20,100) gives angle 180, x = (60 + 100) / 4 = 40 and rotation 360.
            y = (p1.lat * 3 + p0.lat) / 4;
            x = (p1.lon * 3 + p0.lon) / 4;
            offsetAngle = 180;
        }

        drawLineLabel(detection.label, x, y, angle+offsetAngle, detection.color);
    }
    /**
     * Draws a dotted ray from the bearing's point and labels it only when the label anchor passes
     * isOutsidePlot; nothing is drawn if both border searches return null.
     */
    private void drawBearingLine(BearingLine detection) {

        AppLog.verbose(logTag + " drawBearingLine " + " " + detection.toString());
        GraphPoint p0 = toScreenPoint(detection.point);

        // The second point comes from loxodromicDestination with detection.distance + 180 and 0.1,
        // and is used only to get a screen direction.
        GraphPoint p1 = toScreenPoint(detection.point.loxodromicDestination( detection.distance + 180,0.1));

        // bering NE -> recta dx = y; dy = x;
        double mf = Math.atan2( p1.lon -p0.lon , p1.lat-p0.lat);
        AppLog.verbose(logTag + " drawBearingLine " +detection.label+"  p0 "+p0.toString()  +" m "+mf  );
        // Search length in pixels is a fifth of the width inside the side margins, e.g. (1000 - 2
        // * 50) / 5 = 180.
        double  distance = (viewWidth-sideMargin * 2)/5;
        // bearing 0° -> on y, bearing 90° on x y=f(x) -> x = f(y)
        GraphPoint pBorder = findCoastalPoint(p0, null,mf, distance, 0);
        if(pBorder == null) {
            // retry with a shorter distance
            AppLog.verbose(logTag + " drawBearingLine " +detection.label+"  p0 "+p0.toString()  +" pBorder[0] null ");
            // The second attempt uses a fifth of that length, 36 px in the example above.
            pBorder = findCoastalPoint(p0, null,mf, distance/5d, 0);
            if(pBorder == null) {
                AppLog.verbose(logTag + " drawBearingLine " +detection.label+"  p0 "+p0.toString()  +" pBorder[1] null ");
                return;
            }
        }
        drawLineBetween(p0,pBorder, dottedPaint,detection.color);
        AppLog.verbose(logTag + " drawBearingLine " +detection.label+"  p0 "+p0.toString()  +" pBorder "+pBorder.toString());
        // Unlike drawCoastalLine, the names here match the axes, so atan2(dYf, dXf) is already the
        // clockwise screen angle.
        final double dXf = pBorder.lon - p0.lon ;
        final double dYf = pBorder.lat - p0.lat;
        double angle = Math.toDegrees(Math.atan2(dYf, dXf));
        // Use absolute angle for positioning
        if(angle<0) {
            angle =  360 + angle;
        }

        float x = (p0.lon * 3 + pBorder.lon) / 4;
        float y = (p0.lat * 3 + pBorder.lat) / 4;

        double offsetAngle = 0;
        // keep labels readable
        if(angle>90&&angle<270) {
            y = (pBorder.lat * 3 + p0.lat) / 4;
            x = (pBorder.lon * 3 + p0.lon) / 4;
            offsetAngle = 180;
        }
        // draw label only if outside plot area
        if(isOutsidePlot(new GraphPoint(x,y))){
            drawLineLabel( detection.label, x, y, angle+offsetAngle, detection.color);

        }
    }

    /**
     * GraphPoint's lon field receives the pixel x and lat the pixel y.
     */
    private GraphPoint toScreenPoint(Coordinate point) {
        GraphPoint g   = new GraphPoint();
        g.lon = xToPixel(point.getLongitude());
        g.lat = yToPixel(point.getLatitude());
        return g;
    }

    /**
     * Empty labels are skipped; a null label would throw on equals.
     */
    private void drawLineLabel(String label, float x, float y, double bearingFields, @ColorInt int color) {
        if(label.equals("")) return;
        AppLog.verbose(logTag + " drawLineLabel [" + label + "] bearingFields: " + bearingFields);
        double space = 4;
        // Shifts the anchor 4 px toward the rotated text's upper side, e.g. at 0° it moves
        // straight up and at 90° to the right, so the text sits off the line.
        float xOffset = (float)(x + space * Math.sin(Math.toRadians(bearingFields)));
        float yOffset = (float)(y - space * Math.cos(Math.toRadians(bearingFields)));

        drawRotatedLabel(label,xOffset,yOffset,bearingFields, color);

    }
    /**
     * Rotates the canvas about the anchor so the text runs along the line; coordinates are
     * truncated to int for drawText.
     */
    private void drawRotatedLabel(String text, float x, float y, double angle, @ColorInt int color) {
        AppLog.verbose(logTag + " drawRotatedLabel [" + text + "] bearingFields: " + angle);
        mapLabelPaint.setColor(color);
        // save/restore keeps the rotation from affecting anything drawn afterwards.
        canvas.save();
        canvas.rotate((float) angle, x, y);
        canvas.drawText(text, (int) x, (int) y, mapLabelPaint);
        canvas.restore();
    }

 }
