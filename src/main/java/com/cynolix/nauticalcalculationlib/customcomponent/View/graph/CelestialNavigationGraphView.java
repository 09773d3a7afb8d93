/*
 * Plots celestial lines of position on an axis graph: each of the three add methods clears the
 * content, collects TransportLineData from the observations it accepts and hands them to
 * addElements, which fills one shared element list with coloured GraphLine entries, an optional
 * ship arrow and bisector lines, and sets a centre marker. prepareData turns the visible elements
 * and the marker into the plotted range and axis label precision, and drawData then renders every
 * element followed by the marker. Bounded and placeholder lines are extended against xMin, xMax,
 * yMin and yMax at draw time, so the range has to be current before drawing.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.ArrowLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphBoundLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.PlaceholderLine;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.PointMarker;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.graph.BisectorsLine;
import com.cynolix.nauticalcalculationlib.graph.TransportLineData;
import com.cynolix.nauticalcalculationlib.graph.XYPoint;
import com.cynolix.nauticalcalculationlib.enums.LineStyle;

import java.util.ArrayList;
import java.util.List;

public class CelestialNavigationGraphView extends AxisGraphView {
    private static String logTag = "CelestialNavigationGraphView";

    /**
     * Palette of five colours, indexed by the colorIndex counter that addElements threads through
     * the ship arrow and each body.
     */
    private int[] pointColors;

    protected Paint strokePaint;
    protected Paint fillPaint;

    /**
     * Marker drawn at the bisector centre point by drawAxisCross; null when no cross is set, in
     * which case the range and drawing both skip it.
     */
    PointMarker axisLine;
    /**
     * Raw list whose entries are cast to GraphLine in every loop, so anything else added here
     * fails with a ClassCastException during range analysis or drawing.
     */
    List elements = new ArrayList();

    public CelestialNavigationGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Loads the palette from colour resources, turns off the axis unit labels and prepares fill
     * and stroke paints at the inherited label text size.
     */
    private void initPaints(Context context) {
        pointColors = new int[5];
        xLabelType = AxisUnit.NONE;
        yLabelType = AxisUnit.NONE;

        pointColors[0] = ContextCompat.getColor(getContext(), ColorRes.point_red);
        pointColors[1] = ContextCompat.getColor(getContext(), ColorRes.point_orange);
        pointColors[2] = ContextCompat.getColor(getContext(), ColorRes.point_blu);
        pointColors[3] = ContextCompat.getColor(getContext(), ColorRes.point_green);
        pointColors[4] = ContextCompat.getColor(getContext(), ColorRes.point_purple);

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
     * Adds a horizontal and a vertical line through the bisector centre plus a marker there, all
     * sized from trasportedLineLen; nothing is added when the line or its centre is null.
     */
    public void drawAxisCross(BisectorsLine line, double trasportedLineLen) {
        // The arm is three twentieths of the length; addElements passes half the working length,
        // so a length of 10 gives 5 here, an arm of 0.75 and lines reaching 0.975 from the centre.
        double crossArmLen = 3.0 * trasportedLineLen / 20.0;
        int color = getAxisColor();

        if(line != null && line.centralPoint !=  null) {
            GraphLine graphLine = addLine("", color, new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(line.centralPoint, 1.3 * crossArmLen, 90), new XYPoint(line.centralPoint, 1.3 * crossArmLen, 270)), LineStyle.SOLID);
            // Hidden lines are still drawn by drawElements, which ignores visible; the flag only
            // keeps them out of the range computed by analyzeMinMax, so the cross does not stretch
            // the view.
            graphLine.visible = false;

            graphLine = addLine("", color, new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(line.centralPoint, 1.3 * crossArmLen, 0), new XYPoint(line.centralPoint, 1.3 * crossArmLen, 180)), LineStyle.SOLID);
            graphLine.visible = false;

            GraphPoint center = new GraphPoint(line.centralPoint);
            // The marker's centre is counted in the range, unlike the two cross lines.
            axisLine = new PointMarker(color, "", center, (float) crossArmLen);
        }
    }

    /**
     * Adds up to two dotted lines from the bisector centre to each interception point, skipping
     * any pair with a null end; as bounded lines they are extended to the graph edges when drawn
     * and do not affect the range.
     */
    public void drawDottedLines(BisectorsLine line, boolean skipFirstLine) {
        int color = getAxisColor();

        if (line != null) {
            for (int i = 0; i < 2; i++) {
                if (line.interceptionPoints[i] != null && line.centralPoint != null) {
                    addHiddenLine("", color, new com.cynolix.nauticalcalculationlib.graph.LineSegment(line.centralPoint, line.interceptionPoints[i]), LineStyle.DOTTED);
                }
            }
        }
    }

    /**
     * Adds an arrow from the origin along bearing, 1.5 times trasportedLineLen long with heads a
     * twentieth of it, coloured from the palette without wrapping, so colorIndex must stay below
     * 5.
     */
    public int addShipElement(double bearing, double trasportedLineLen, int colorIndex) {
        ArrowLine element = new ArrowLine(pointColors[colorIndex], getContext().getString(StringRes.graph_element_ship),
                new GraphPoint(0.0F, 0.0F),
                trasportedLineLen * 1.5,
                bearing,
                trasportedLineLen / 20.0);

        elements.add(element);
        // Returns the next free palette slot, so the bodies that follow get different colours from
        // the ship.
        return ++colorIndex;
    }

    /**
     * Uses one palette slot for all six segments of a body and returns the next index; an index of
     * 5 or more wraps around the palette, so colours repeat after the fifth.
     */
    public int drawCelestialElement(int colorIndex, TransportLineData data, boolean skipFirstLine) {
        int color;

        // Post-increment means the slot read is the one passed in; for example index 7 reads slot
        // 2 and returns 8.
        color = pointColors[colorIndex++ % pointColors.length];

        addLine("", color, data.altitudeDifferenceLine, LineStyle.DASHED);
        addLine("", color, data.transportLine, LineStyle.DASHED);
        addLine(data.title, color, data.referenceLine, LineStyle.SOLID);

        // The bounded copy of the reference line is extended across the whole graph when drawn,
        // while the visible solid copy above keeps its own length and sets the range.
        addHiddenLine("", color, data.referenceLine, LineStyle.DOTTED);

        addLine("", color, data.arrowLeftLine, LineStyle.SOLID);
        addLine("", color, data.arrowRightLine, LineStyle.SOLID);

        return colorIndex;
    }

    /**
     * Widens the running bounds by one point, with lat as y and lon as x, and returns the updated
     * flag that says no point has been accepted yet.
     */
    boolean checkMinMaxPoint(boolean firstTime, GraphPoint point) {
        double yValue = point.lat;
        // A NaN coordinate leaves both bounds and flag untouched, so a caller whose points are all
        // NaN still sees true and falls back to the default range.
        if(Double.isNaN(yValue))
            return firstTime;

        double xValue = point.lon;
        if(Double.isNaN(xValue))
            return firstTime;

        AppLog.verbose(logTag + " checkMinMaxPoint notInitialized[" + firstTime + "] yValue " + yValue + " xValue " + xValue);
        // The first accepted point seeds all four bounds so stale values from an earlier layout
        // cannot leak into the new range.
        if(firstTime) {
            yMax = yValue;
            yMin = yValue;

            xMax = xValue;
            xMin = xValue;
            firstTime = false;
        }
        else {
            yMin = Math.min(yMin, yValue);
            yMax = Math.max(yMax, yValue);

            xMin = Math.min(xMin, xValue);
            xMax = Math.max(xMax, xValue);
        }

        AppLog.verbose(logTag + " checkMinMaxPoint  yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);
        return firstTime;
    }

    /**
     * Computes the plotted range from the marker centre and the ends of every visible element,
     * then picks the number of decimals for each axis from the span.
     */
    private void analyzeMinMax() {
        double y, x;
        boolean firstPoint = true;

        if (axisLine != null) {
            firstPoint = checkMinMaxPoint(firstPoint, axisLine.point);
        }

        // Only visible elements count, which excludes hidden bounded lines and the cross lines; a
        // line extended to the edges would otherwise widen the range it is clipped to.
        for(Object parelement: elements) {
            GraphLine element = (GraphLine)parelement;
            if (element.visible) {
                firstPoint = checkMinMaxPoint(firstPoint, element.start);
                firstPoint = checkMinMaxPoint(firstPoint, element.end);
            }
        }

        // no valid point found: use a default range
        if (firstPoint) {
            yMin = -10; yMax = 10;
            xMin = -10; xMax = 10;
        }
        else {
            // square range around the midpoint, widened by a fifth and scaled by the aspect ratio on x
            y = Math.abs(yMax - yMin); x = Math.abs(xMax - xMin);
            // A span below the threshold is replaced by a fixed small span, so a single point or a
            // set of points on one horizontal or vertical line still gives a non-zero range.
            y = y < 1.66667e-05 ? 8.33335e-05 : y; x = x < 1.66667e-05 ? 8.33335e-05 : x;

            double md = Math.max(y, x);
            // Example: points from x -2 to 4 and y 1 to 3 give spans 6 and 2; md is 6 plus a
            // fifth, 7.2, around the centre (1, 2).
            md += (md / 5) * 1.0;

            double midX = (xMax + xMin) / 2, midY = (yMax + yMin) / 2;
            // Continuing the example with aspectRatio 1.5, x runs from -4.4 to 6.4 and y from -1.6
            // to 5.6, so both axes share one scale per unit.
            xMin = midX - ((md * aspectRatio) / 2); xMax = midX + ((md * aspectRatio) / 2);
            yMin = midY - ((md * 1) / 2); yMax = midY + ((md * 1) /2);
        }

        AppLog.verbose(logTag + " analizeMinMax  yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);

        // Spans above 10 show integers, above 1 one decimal, otherwise two; the example's x span
        // of 10.8 gets 0 and its y span of 7.2 gets 1.
        x = Math.abs(xMax - xMin);
        if(x > 10) {
            xPrecision = 0;
        }
        else if(x > 1) {
            xPrecision = 1;
        }
        else {
            xPrecision = 2;
        }

        y = Math.abs(yMax - yMin);
        if(y > 10) {
            yPrecision = 0;
        }
        else if(y > 1) {
            yPrecision = 1;
        }
        else {
            yPrecision = 2;
        }

        AppLog.verbose(logTag + " analizeMinMax  axisXNumberprecision " + xPrecision + " axisYNumberprecision " + yPrecision);
    }

    /**
     * Converts both points to pixels and draws a solid segment between them in the given colour.
     */
    private void drawPointSegment(GraphPoint point1, GraphPoint point2, int color) {
        drawColoredLine(xToPixel(point1.lon), yToPixel(point1.lat), xToPixel(point2.lon), yToPixel(point2.lat), linePaint, color);
    }

    /**
     * Draws the centre marker with the paint matching its style; a style outside the three cases
     * draws nothing.
     */
    private void drawAxisLine() {
        if (axisLine == null)
            return;

        switch (axisLine.style) {
            case SOLID:
                drawPoint(axisLine.point, axisLine.width, linePaint, axisLine.color);
                break;
            case DASHED:
                drawPoint(axisLine.point, axisLine.width, dashedPaint, axisLine.color);
                break;
            case DOTTED:
                drawPoint(axisLine.point, axisLine.width, dottedPaint, axisLine.color);
                break;
        }
    }

    /**
     * Moves the anchor 4 pixels off the line, perpendicular to angle: at angle 0 the text sits 4
     * pixels above a rightward line, since screen y grows downwards.
     */
    private void drawLineLabel(String label, float px, float py, double angle, int color) {
        if(label.equals(""))
            return;

        AppLog.verbose(logTag + " drawLineLabel [" + label + "] bearingFields: " + angle);
        px += 4 * Math.sin(Math.toRadians(angle));
        py -= 4 * Math.cos(Math.toRadians(angle));

        drawRotatedLabel(label, px, py, angle, color);
    }

    /**
     * Rotates the canvas about the anchor so the text follows the line; save and restore keep that
     * rotation from affecting everything drawn afterwards.
     */
    private void drawRotatedLabel(String label, float px, float py, double angle, int color) {
        AppLog.verbose(logTag + " drawRotatedLabel [" + label + "] bearingFields: " + angle);
        mapLabelPaint.setColor(color);
        canvas.save();
        canvas.rotate((float)angle, px, py);
        canvas.drawText(label, (int) px, (int) py, mapLabelPaint);
        canvas.restore();
    }

    /**
     * Draws one element in pixel space: an arrow gets its shaft plus two head strokes from the end
     * point, any other line gets the paint of its style, and a non-empty label is placed along it.
     */
    private void drawElement(GraphLine element) {
        GraphPoint start, end;

        start = element.start;
        end = element.end;
        float x0 = xToPixel(start.lon);
        float y0 = yToPixel(start.lat);
        float x1 = xToPixel(end.lon);
        float y1 = yToPixel(end.lat);

        if(element instanceof ArrowLine ) {
            ArrowLine arrowLine;

            GraphPoint start1 = end;
            arrowLine = (ArrowLine)element;
            GraphPoint end1 = arrowLine.arrowLeft;
            GraphPoint end2 = arrowLine.arrowRight;
            drawColoredLine(x0, y0, x1, y1, linePaint, element.color);
            drawPointSegment(start1, end1, element.color);
            drawPointSegment(element.end, end2, element.color);
        }
        else {
            switch (element.style) {
                case SOLID:
                    drawColoredLine(x0, y0, x1, y1, linePaint, element.color);
                    break;
                case DASHED:
                    drawColoredLine(x0, y0, x1, y1, dashedPaint, element.color);
                    break;
                case DOTTED:
                    drawColoredLine(x0, y0, x1, y1, dottedPaint, element.color);
                    break;
            }
        }

        if (!element.label.isEmpty()) {
            float px, py;
            double alpha;

            // The angle is measured in pixel coordinates and folded into 0 to 360, the same frame
            // drawRotatedLabel rotates in.
            alpha = Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));

            alpha = alpha < 0 ? 360 + alpha: alpha;

            // label at a quarter of the line, from the end that keeps the text upright
            px = (x0*3 + x1)/4;
            py = (y0*3 + y1)/4;
            // A line pointing leftwards would show upside-down text, so the label moves to a
            // quarter from the far end and turns by 180; for example 135 degrees becomes 315.
            if(alpha > 90 && alpha < 270) {
                px = (x0 + x1*3)/4;
                py = (y0 + y1*3)/4;
                alpha += 180;
            }
            drawLineLabel(element.label, px, py, alpha, element.color);
        }
    }

    /**
     * Draws the placeholder's line clipped to a box inset by 2% of the range on each side, for
     * example 0.216 per side for an x span of 10.8.
     */
    private void drawTrasportedLine(PlaceholderLine element) {
        double xRifMin, xRifMax, yRifMin, yRifMax;
        double dx, dy;
        dx = (xMax - xMin);
        dy = (yMax - yMin);

        AppLog.verbose(logTag + " drawTrasportedLine xValueMin " + xMin + " xValueMax " + xMax + " yValueMin " + yMin + " yValueMax " + yMax);

        dx = Math.abs(dx) * 0.02;
        dy = Math.abs(dy) * 0.02;

        AppLog.verbose(logTag + " drawTrasportedLine dx/10 " + dx + " dy/10 " + dy);

        xRifMin = xMin + dx;
        xRifMax = xMax - dx;
        yRifMin = yMin + dy;
        yRifMax = yMax - dy;

        AppLog.verbose(logTag + " drawTrasportedLine xRifMin " + xRifMin + " xRifMax " + xRifMax + " yRifMin " + yRifMin + " yRifMax " + yRifMax);

        XYPoint minBorder, xMinBorder, yMinBorder, maxBorder, xMaxBorder, yMaxBorder;
        xMinBorder = new XYPoint(new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(xRifMin, yMin), new XYPoint(xRifMin, yMin+10)), element.graph);
        yMinBorder = new XYPoint(new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(xMin, yRifMin), new XYPoint(xMin +10, yRifMin)), element.graph);

        AppLog.verbose(logTag + " drawTrasportedLine xMinBorder " + xMinBorder.toString() + " yMinBorder " + yMinBorder.toString());
        // Of the two crossings with the inset left edge and inset bottom edge, the one with the
        // larger x is the one inside the box, so the line starts there.
        minBorder = xMinBorder.x > yMinBorder.x ? xMinBorder : yMinBorder;
        AppLog.verbose(logTag + " drawTrasportedLine minBorder " + minBorder.toString());

        xMaxBorder = new XYPoint(new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(xRifMax, yMax), new XYPoint(xRifMax, yMax-10)), element.graph);
        yMaxBorder = new XYPoint(new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(xMax, yRifMax), new XYPoint(xMax -10, yRifMax)), element.graph);

        AppLog.verbose(logTag + " drawTrasportedLine xMaxBorder " + xMaxBorder.toString() + " yMaxBorder " + yMaxBorder.toString());
        // Likewise the crossing with the smaller x of the inset right and top edges ends the line,
        // keeping it inside the box.
        maxBorder = xMaxBorder.x < yMaxBorder.x ? xMaxBorder : yMaxBorder;

        drawElement(new GraphLine(element.color, element.label, new GraphPoint(minBorder), new GraphPoint(maxBorder), element.style));
    }

    /**
     * Redraws the element's line from the left edge of the current range to the right edge, each
     * end found by combining a vertical segment at that edge with the element's line.
     */
    private void drawBorderedElement(GraphBoundLine element) {
        double yMinBorder, xMinBorder;
        double yMaxBorder, xMaxBorder;
        xMinBorder = xMin;
        yMinBorder = yMin;
        xMaxBorder = xMax;
        yMaxBorder = yMax;

        // extend the line to the left and right limits of the graph
        XYPoint minBorder = new XYPoint(new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(xMinBorder, yMinBorder), new XYPoint(xMinBorder, yMinBorder+10)), element.graph);

        XYPoint maxBorder = new XYPoint(new com.cynolix.nauticalcalculationlib.graph.LineSegment(new XYPoint(xMaxBorder, yMaxBorder), new XYPoint(xMaxBorder, yMaxBorder-10)), element.graph);

        drawElement(new GraphLine(element.color, element.label, new GraphPoint(minBorder), new GraphPoint(maxBorder), element.style));
    }

    /**
     * Dispatches on the concrete type: bounded lines span the range, placeholders span the inset
     * box and everything else is drawn between its own points, in insertion order so later entries
     * paint over earlier ones.
     */
    private void drawElements() {
         for(Object parElement : elements) {
            GraphLine element = (GraphLine)parElement;
            if(element instanceof GraphBoundLine) {
                drawBorderedElement((GraphBoundLine)element);
            }
            else if(element instanceof PlaceholderLine) {
                drawTrasportedLine((PlaceholderLine)element);
            }
            else {
                drawElement(element);
            }
        }
    }

    /**
     * Refreshes the range and precisions from the current elements and marker.
     */
    @Override
    protected void prepareData() {
        analyzeMinMax();
    }

    /**
     * The marker is drawn last so it lies on top of all lines.
     */
    @Override
    protected void drawData() {
        AppLog.info(logTag + " drawGraph ");
        drawElements();
        drawAxisLine();
    }

    /**
     * Drops all elements and the marker; the range stays as it was until prepareData runs again.
     */
    public void clear() {
        elements.clear();
        axisLine = null;
    }

    /**
     * Copies the two end points of the line into a new visible element, adds it and returns it so
     * callers can change flags such as visible.
     */
    protected GraphLine addLine(String label, int color, com.cynolix.nauticalcalculationlib.graph.GraphLine line, LineStyle style) {
        GraphPoint point1 = new GraphPoint(line.p1);
        GraphPoint point2 = new GraphPoint(line.p2);

        GraphLine element = new GraphLine(color, label, point1, point2, style);
        elements.add(element);
        return element;
    }

    /**
     * Hidden bounded elements are drawn across the whole range but never count towards it.
     */
    protected void addHiddenLine(String label, int color, com.cynolix.nauticalcalculationlib.graph.GraphLine line, LineStyle style) {
        GraphBoundLine element = new GraphBoundLine(color, label, line, style);
        element.visible = false;
        elements.add(element);
    }

    /**
     * Replaces the content with the selected bodies only; the ship arrow is drawn when
     * trasportedLineLen is positive. A selected body without transport data, such as a fifth one
     * the fix leaves uncalculated, is skipped.
     */
    public void addSelectedCelestialBodyData(double axis, double trasportedLineLen, List dataList, BisectorsLine line) {
        clear();

        List transportLineDataList = new ArrayList();
        double maxTrasportLineLen = 0;

        for (Object parData : dataList) {
            BestCelestialBody data = (BestCelestialBody) parData;
            // Only bodies that are both selected and carry transport data reach the plot; the
            // longest altitude difference line sets the working length.
            if (data.selected && data.transportLineData != null) {
                TransportLineData transportLineData = data.transportLineData;
                AppLog.debug(logTag + " addSelectedCelestialBodyData " + transportLineData.title + " altitudeDifferenceLine len " + transportLineData.altitudeDifferenceLine.length());
                transportLineDataList.add(transportLineData);
                maxTrasportLineLen = Math.max(maxTrasportLineLen, transportLineData.altitudeDifferenceLine.length());
            }
        }

        // A positive trasportedLineLen only switches the ship arrow on; its size comes from the
        // longest line found above.
        addElements(axis, line, maxTrasportLineLen, transportLineDataList, trasportedLineLen > 0);
    }

    /**
     * Replaces the content with every observation whose transport data has a non-empty title; a
     * null list leaves the graph empty.
     */
    public void addCelestialData(double axis, double trasportedLineLen, List dataList, BisectorsLine line) {
        elements.clear();
        axisLine = null;

        if(dataList == null)
            return;

        List transportLineDataList = new ArrayList();

        double maxTrasportLineLen = 0;
        // The ship arrow and its palette slot are used only when a positive transported length is
        // passed in.
        boolean otherTitleSummary = trasportedLineLen > 0;

        for (Object parData : dataList) {
            AstroObservationData data = (AstroObservationData) parData;

            AppLog.debug(logTag + " addCelestialNavigationData " + data.toString());

            TransportLineData transportLineData = data.transportLineData;
            if (transportLineData != null && transportLineData.title != null && !transportLineData.title.isEmpty()) {
                AppLog.debug(logTag + " addCelestialNavigationData " + transportLineData.title + " altitudeDifferenceLine len " + transportLineData.altitudeDifferenceLine.length());
                transportLineDataList.add(transportLineData);
                maxTrasportLineLen = Math.max(maxTrasportLineLen, transportLineData.altitudeDifferenceLine.length());
            }
        }

        AppLog.debug(logTag + " addCelestialNavigationData maxLen " + maxTrasportLineLen);
        addElements(axis, line, maxTrasportLineLen, transportLineDataList, otherTitleSummary);
    }

    /**
     * Replaces the content with the valid meridian observations, drawn without a ship arrow and
     * with bearing 0.
     */
    public void addMeridianData(MeridianObservationData[] dataList, BisectorsLine line) {
        elements.clear();
        axisLine = null;

        List transportLineDataList = new ArrayList();
        double trasportedLineLen = 0;

        boolean otherTitleSummary = false;
        for (MeridianObservationData data : dataList) {
            TransportLineData transportLineData;
            transportLineData = data.transportLineData;
            // Entries are chosen by isValid alone, so a valid entry is expected to carry transport
            // data.
            if (data.isValid) {
                AppLog.debug(logTag + " addMeridianData " + transportLineData.title + " altitudeDifferenceLine len " + transportLineData.altitudeDifferenceLine.length());
                transportLineDataList.add(transportLineData);
                trasportedLineLen = Math.max(trasportedLineLen, transportLineData.altitudeDifferenceLine.length());
            }
        }

        AppLog.debug(logTag + " addCelestialNavigationData maxLen " + trasportedLineLen);
        addElements(0, line, trasportedLineLen, transportLineDataList, otherTitleSummary);
    }

    /**
     * Builds every body's segments at twice the working length, adds the ship arrow when
     * requested, one coloured group per body, and then the bisector decorations.
     */
    public void addElements(double bearing, BisectorsLine line, double trasportedLineLen, List transportLineDataList, boolean otherTitleSummary) {
        int colorIndex = 0;
        // A zero length, as when no line was collected, is replaced by 10 so arrows and segments
        // still get a usable size.
        double okTrasportedLineLen = trasportedLineLen == 0 ? 10.0 : trasportedLineLen;

        for (TransportLineData data : (List<TransportLineData>) transportLineDataList) {
            data.buildLines(2.0 * okTrasportedLineLen);
        }

        int numLine = transportLineDataList.size();
        // Without the ship, slot 0 is skipped so the first body gets slot 1, the same colour it
        // gets after the ship takes slot 0.
        colorIndex = otherTitleSummary ? colorIndex : colorIndex+1;

        if(otherTitleSummary) {
            colorIndex = addShipElement(bearing, okTrasportedLineLen, colorIndex);
        }

        for (TransportLineData data : (List<TransportLineData>)transportLineDataList) {
            // With the ship and four bodies the slots run 1 to 4; a fifth body wraps to slot 0,
            // sharing the ship's colour.
            colorIndex = drawCelestialElement(colorIndex, data, numLine == 2);
        }

        if (line ==  null)
            return;

        // Dotted centre-to-interception lines appear only with three or more bodies.
        if(numLine > 2) {
            drawDottedLines(line, numLine < 4);
        }

        // The centre cross needs at least two bodies and is sized from half the working length.
        if(numLine > 1) {
            drawAxisCross(line, okTrasportedLineLen/2);
        }
    }
}
