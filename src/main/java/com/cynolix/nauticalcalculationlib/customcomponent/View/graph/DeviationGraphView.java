/*
 * Plots a compass deviation curve, with deviation on the x axis (labelled East or West) against
 * magnetic heading from 0 to 360 on the y axis. setData fills the polyline points from the
 * deviation table and red markers from compass detections, sets the ranges and requests a redraw.
 * drawData then paints the polyline and the markers.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.inputdata.Deviation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviationGraphView extends AxisGraphView {
    /**
     * Each GraphPoint stores deviation in lon (x) and magnetic heading in lat (y).
     */
    List<GraphPoint> deviationPoints = new ArrayList<>();
    List<GraphPoint> markerPoints = new ArrayList<>();

    private Paint  pointPaint;

    public DeviationGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints( context);
    }
    /**
     * Fixes tick counts, zero decimals, degree suffixes and axis titles, and colours the line
     * paints blue and the marker paint red.
     */
    private void initPaints(Context context){
        xLabelType = AxisUnit.CUSTOM;
        yLabelType = AxisUnit.VALUE;
        yTickCount = 6;
        xTickCount = 12;
        yPrecision = 0;
        xPrecision = 0;
        xLabelSuffix = yLabelSuffix = " \u00b0";
        int color = ContextCompat.getColor(getContext(), ColorRes.point_blu);
        linePaint.setColor(color);
        doubleLinePaint.setColor(color);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.red));
        yTitle = context.getString( StringRes.field_title_magnetic_heading);
        xTitle =context.getString( StringRes.deviation);
      }

    @Override
    protected void prepareData() {
        // ranges are set in setData
    }
    /**
     * The polyline is drawn before the markers, so the 10 px markers sit on top of it.
     */
    @Override
     protected void drawData() {
        dashedPaint.setColor(getAxisColor());
        drawDeviationLine();
        drawMarkers();
    }
    private void drawDeviationLine() {
        drawPolyline(deviationPoints, linePaint);
    }
    private void drawMarkers() {
        for (GraphPoint p : markerPoints) {
            float x = xToPixel(p.lon);
            float y = yToPixel(p.lat);
            canvas.drawCircle(x, y, 10, pointPaint);
        }
    }
    /**
     * The first point gets both moveTo and lineTo, a zero-length segment; an empty list draws an
     * empty path.
     */
    private void drawPolyline(List<GraphPoint> points, Paint paint) {
        Path path = new Path();
        boolean first = true;
        for (GraphPoint p : points) {
            if (first) {
                path.moveTo(xToPixel(p.lon), yToPixel(p.lat));
                first = false;
            }
            path.lineTo(xToPixel(p.lon), yToPixel(p.lat));
        }
        canvas.drawPath(path, paint);
    }
    /**
     * Positive values read "3.0° E", negative ones use the magnitude with W, e.g. -2.5 gives "2.5°
     * W", and zero has no letter.
     */
    @Override
    protected String formatCustomXLabel(double value) {
        if (value > 0) {
            return String.format(Locale.ENGLISH, "%1.1f%s E", value, "\u00b0");
        }
        if (value < 0) {
            return String.format(Locale.ENGLISH, "%1.1f%s W", -value, "\u00b0");
        }
        return String.format(Locale.ENGLISH, "%1.1f%s", value, "\u00b0");
    }
    /**
     * Replaces all data, so earlier points do not pile up across calls.
     */
    public void setData(List<Deviation> deviations, List<CompassDetection> detectionList) {
        clearData();
        yMin = 0;
        yMax = 360;
        double maxDeviationValue = 0;
        GraphPoint startPoint = null;
        for(Deviation d: deviations){
            maxDeviationValue = Math.max(maxDeviationValue, Math.abs(d.deviation));
            int heading = d.magneticHeading;
            if(heading == 0) {
                // draw point on 350° and 360°/0° for better  graphics effect
                startPoint = new GraphPoint((float) d.deviation, 360 + heading);
            }
            // A heading-0 entry is also appended at 360 after the loop, so the curve spans the
            // whole y range.
            GraphPoint p = new GraphPoint((float) d.deviation, (float) heading);
            deviationPoints.add(p);
        }
        for(CompassDetection c: detectionList){
            maxDeviationValue = Math.max(maxDeviationValue, Math.abs(c.deviation));
            GraphPoint p = new GraphPoint((float)c.deviation, (float) c.magneticHeading);
            markerPoints.add(p);
        }
        if(startPoint != null) {
            deviationPoints.add(startPoint);
        }
        // Reversal puts any 360 point first, and the path is built in this reversed order.
        Collections.reverse(deviationPoints);
       // x range is symmetric and rounded up, e.g. a largest absolute deviation of 3.4 gives -6 to
       // 6.
       xMin = -Math.ceil(maxDeviationValue + 2);
        xMax = Math.ceil(maxDeviationValue + 2);

        invalidate();
    }

    public void clearData() {
        deviationPoints.clear();
        markerPoints.clear();
    }
}
