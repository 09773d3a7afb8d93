/*
 * Draws a vector diagram of up to three speed arrows that start at a common origin, plus unlabeled
 * dotted connector segments, on the axes supplied by AxisGraphView. setDriftData refills the
 * shared lines list. prepareData then scans that list to fit equal-scale axis bounds and label
 * precision, and drawData walks the same list in insertion order to render it. Arrows are drawn
 * solid with two head strokes, connectors dotted, and each labeled line gets a label rotated along
 * it.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.ArrowLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public
class DriftGraphView extends AxisGraphView {

    private int greenColor;
    private int redColor;
    private int blueColor;
    private static String tag = "DriftGraphView";
    /**
     * Raw list holding GraphLine and ArrowLine items; setDriftData clears and refills it, and
     * prepareData and drawAllLines read it.
     */
    List lines = new ArrayList();
    protected Paint fillPaint;
    /**
     * Set true at the start of prepareData and cleared by checkMinMaxPoint at the first point
     * whose coordinates are not NaN; if it is still true after the scan, default bounds are used.
     */
    private boolean notInitialized;
    protected Paint strokePaint;

    public DriftGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void drawAllLines() {
        Iterator allLinesIterator = lines.iterator();
        while (allLinesIterator.hasNext()) {
            GraphLine graphLine = (GraphLine) allLinesIterator.next();
            drawDriftLine(graphLine);
        }
    }

    /**
     * Resolves the three arrow colors from color resources; both extra paints take the label text
     * size from the base class.
     */
    private void initPaints(Context context) {
        redColor = ContextCompat.getColor(getContext(), ColorRes.point_red);
        blueColor = ContextCompat.getColor(getContext(), ColorRes.point_blu);
        greenColor = ContextCompat.getColor(getContext(), ColorRes.point_green);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(labelTextSize);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(labelTextSize);
    }

    /**
     * Draws one solid segment between two graph points, mapping lon to x pixels and lat to y
     * pixels; drawDriftLine uses it for the two arrowhead strokes that leave an arrow's end point.
     */
    private void drawEndpoints(GraphPoint graphPointA, GraphPoint graphPointB, int color) {
        GraphPoint graphPoint = graphPointA;
        GraphPoint graphPoint2 = graphPointB;
        drawColoredLine(xToPixel(graphPoint.lon), yToPixel(graphPoint.lat), xToPixel(graphPoint2.lon), yToPixel(graphPoint2.lat), linePaint, color);
    }

    private void drawDriftLine(GraphLine line) {
        AppLog.verbose(tag + " drawDriftLine  " + line.toString());
        GraphPoint sxSx = line.start;
        GraphPoint dxDx = line.end;
        double atan2Alfa;
        float labelXFloat = (float) 0;
        float labelYFloat = (float) 0;
        double offset = 0;
        float xAxisA = xToPixel(sxSx.lon);
        float yAxisA = yToPixel(sxSx.lat);
        float xAxisB = xToPixel(dxDx.lon);
        float yAxisB = yToPixel(dxDx.lat);


        // Only ArrowLine carries arrowLeft and arrowRight; every other GraphLine is drawn with the
        // dotted paint and no head.
        if (line instanceof ArrowLine) {
            //DRAW ARROW
            drawColoredLine(xAxisA, yAxisA, xAxisB, yAxisB, linePaint, line.color);
            drawEndpoints(line.end, ((ArrowLine) line).arrowLeft, line.color);
            drawEndpoints(line.end, ((ArrowLine) line).arrowRight, line.color);
        } else {
            drawColoredLine(xAxisA, yAxisA, xAxisB, yAxisB, dottedPaint, line.color);
        }
        // The angle is taken in pixel space and folded into [0, 360) so the flip test below checks
        // a single range.
        atan2Alfa = Math.toDegrees(Math.atan2(yAxisB - yAxisA, xAxisB - xAxisA));
        if (atan2Alfa < 0) {
            atan2Alfa += 360;
        }
        // The default label spot is a quarter of the way from start to end; for example, start x
        // 100 and end x 20 give (20 + 300) / 4 = 80.
        labelXFloat = (xAxisB + (xAxisA * 3)) / 4;
        labelYFloat = (yAxisB + (yAxisA * 3)) / 4;
        // keep the label readable: flip it and move it near the other end
        if (atan2Alfa > 90 && atan2Alfa < (360 - 90)) {
            // For angles strictly between 90 and 270 the spot moves three quarters along and the
            // rotation gains 180. For example, a leftward line from x 100 to 20 (180 degrees) gets
            // its label at x 40, drawn at 360.
            labelXFloat = (xAxisA + (xAxisB * 3)) / 4;
            labelYFloat = (yAxisA + (yAxisB * 3)) / 4;
            offset = 180;
        }
        drawLineLabel(line.label, labelXFloat, labelYFloat, atan2Alfa + offset, line.color);
    }

    /**
     * Returns early on the empty labels that connector lines carry; the label must be non-null. It
     * shifts the anchor 4 pixels sideways from the text direction: at 0 degrees y drops by 4, and
     * at 90 degrees x grows by 4. Each call recolors the shared mapLabelPaint.
     */
    private void drawLineLabel(String labelText, float labelXFloat, float labelYFloat, double angle2drawLiner, int color) {
        if (labelText.equals("")) {
            return;
        }


        AppLog.verbose(tag + " drawLineLabel [" + labelText + "] bearingFields: " + angle2drawLiner);
        double labelX = labelXFloat;
        labelX += 4 * Math.sin(Math.toRadians(angle2drawLiner));
        double labelY = labelYFloat;
        labelY -= 4 * Math.cos(Math.toRadians(angle2drawLiner));
        mapLabelPaint.setColor(color);
        drawRotatedLabel(labelText, (float) labelX, (float) labelY, angle2drawLiner, mapLabelPaint);
    }


    @Override
    protected void prepareData() {
        notInitialized = true;
        Iterator allPointsIterator = lines.iterator();
        while (allPointsIterator.hasNext()) {
            GraphLine graph = (GraphLine) allPointsIterator.next();
            checkMinMaxPoint(graph.start);
            checkMinMaxPoint(graph.end);
        }
        AppLog.verbose(tag + " analizeMinMax yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);

        // No usable point was found, so a fixed window from -30 to 30 is used on both axes.
        if (notInitialized) {
            yMin = -30;
            yMax = 30;
            xMin = -30;
            xMax = 30;
        } else {
            // Despite the names, yDelta holds the horizontal span and xDelta the vertical one.
            double yDelta = Math.abs(xMax - xMin);
            // A span below the threshold, as with one point or a line along one axis, is raised to
            // a fixed minimum so the window never has zero size.
            if (yDelta < 1.66667e-05) yDelta = 8.33335e-05;


            double xDelta = Math.abs(yMax - yMin);
            // Both axes use the larger span, which keeps one scale for both directions, and the
            // span is then widened by 20 percent. For example, x in [0, 3] and y in [-1, 4] give
            // spans 3 and 5, so the window becomes 6.
            xDelta = Math.max(yDelta, xDelta < 1.66667e-05 ? 8.33335e-05 : xDelta);
            xDelta += xDelta / 10 * 2;

            double xCenter = (xMax + (xMin)) / 2.0;
            double yCenter = (yMax + (yMin)) / 2.0;
            // The width is stretched by aspectRatio around the center; with aspectRatio 1 the
            // example above gives x and y both in [-1.5, 4.5].
            xMin = xCenter - aspectRatio * xDelta / 2.0;
            xMax = xCenter + aspectRatio * xDelta / 2.0;

            yMin = yCenter - xDelta / 2.0;
            yMax = yCenter + xDelta / 2.0;


        }
        AppLog.verbose(tag + " analizeMinMax  yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);

        // A span over 10 gets 0 decimals, over 1 gets 1 decimal, and anything else gets 2; the
        // default window (span 60) gets 0.
        double axisXDelta = Math.abs(xMax - xMin);
        if (axisXDelta > 10)
            xPrecision = 0;
        else if (axisXDelta > 1)
            xPrecision = 1;
        else
            xPrecision = 2;

        double axisYDelta = Math.abs(yMax - yMin);
        if (axisYDelta > 10)
            yPrecision = 0;
        else if (axisYDelta > 1)
            yPrecision = 1;
        else
            yPrecision = 2;

        AppLog.verbose(tag + " analizeMinMax  axisXNumberprecision " + xPrecision + " axisYNumberprecision " + yPrecision);

    }

    @Override
    protected void drawData() {
        drawAllLines();
    }

    /**
     * Rebuilds the lines list from scratch. Each nonzero speed becomes an ArrowLine from origin A,
     * built from that speed, its paired angle value and minRange. The ArrowLine end points become
     * B, C and D, which are then linked by axis-colored connectors with empty labels.
     */
    public void setDriftData(double Vs, double Pv, double Ve, double Rv, double Vc, double Dc) {
        AppLog.verbose(tag + " Vp = [" + Vs + "], Pv = [" + Pv + "], Ve = [" + Ve + "], Rv = [" + Rv + "], Dc = [" + Dc + "], Vc = [" + Vc + "]");
        lines.clear();
        // 1/20 of the largest speed
        double minRange = Math.max(Vs, Ve);
        // For example, speeds 10, 12 and 3 give 12 / 20 = 0.6.
        minRange = Math.max(minRange, Vc) / 20.;

        GraphPoint A = new GraphPoint(0, 0);
        GraphPoint B = null;
        GraphPoint C = null;
        GraphPoint D = null;

        // A zero speed adds no arrow and leaves its end point null.
        if (Vs != 0) {
            GraphLine line1 = new ArrowLine(redColor, getContext().getString(StringRes.ship_speed), A, Vs, Pv, minRange);
            lines.add(line1);
            B = line1.end;
        }
        if (Ve != 0) {
            GraphLine line2 = new ArrowLine(blueColor, getContext().getString(StringRes.effettive_speed), A, Ve, Rv, minRange);
            lines.add(line2);
            C = line2.end;
        }
        if (Vc != 0) {
            GraphLine line3 = new ArrowLine(greenColor, getContext().getString(StringRes.drift_speed), A, Vc, Dc, minRange);
            lines.add(line3);
            D = line3.end;
        }
        int color = getAxisColor();
        // A connector is added only when both of its end points exist: D to C, then C to B.
        if (D != null && C != null) {
            GraphLine line4 = new GraphLine(color, "", D, C);
            lines.add(line4);
        }
        if (B != null && C != null) {
            GraphLine line4 = new GraphLine(color, "", C, B);
            lines.add(line4);
        }
    }

    /**
     * Grows the x/y bounds to include the point, skipping any point with a NaN coordinate. When
     * notInitialized is set, the first point seeds all four bounds.
     */
    void checkMinMaxPoint(GraphPoint graphPoint) {
        if (Double.isNaN(graphPoint.lat)) return;
        if (Double.isNaN(graphPoint.lon)) return;

        if (notInitialized) {
            AppLog.verbose(tag + " checkMinMaxPoint notInitialized yValue " + graphPoint.lat + " yValue " + graphPoint.lon);
            yMax = yMin = graphPoint.lat;
            xMax = xMin = graphPoint.lon;
            notInitialized = false;
        } else {
            AppLog.verbose(tag + " checkMinMaxPoint CHECK yValue " + graphPoint.lat + " yValue " + graphPoint.lon);
            double newYMin = Math.min(yMin, graphPoint.lat);
            if (yMin != newYMin) {
                yMin = newYMin;
                AppLog.verbose(tag + " checkMinMaxPoint NEW yValueMin " + yMin);
            }

            double newYMax = Math.max(yMax, graphPoint.lat);
            if (yMax != newYMax) {
                yMax = newYMax;
                AppLog.verbose(tag + " checkMinMaxPoint NEW yValueMax " + yMax);
            }

            double newXMin = Math.min(xMin, graphPoint.lon);
            if (xMin != newXMin) {
                xMin = newXMin;
                AppLog.verbose(tag + " checkMinMaxPoint NEW xValueMin " + xMin);
            }

            double newXMax = Math.max(xMax, graphPoint.lon);
            if (xMax != newXMax) {
                xMax = newXMax;
                AppLog.verbose(tag + " checkMinMaxPoint NEW xValueMax " + xMax);
            }

        }
    }

}
