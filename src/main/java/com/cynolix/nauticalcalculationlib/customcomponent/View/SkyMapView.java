/*
 * Draws a rectangular sky chart with azimuth across and altitude up, plotting the sun, a phased
 * moon and stars from a list of SkyPoint, with axis labels, a framing border and an optional
 * crosshair on an observed point. setViewBounds sets the visible ranges and marker radii,
 * addSkyPoint feeds points, and each onDraw stores the canvas and current size in fields that the
 * draw helpers, all called from onDraw, then read. Touch events go to a scale detector and a
 * gesture detector whose listeners get this view, while updateAzimuthRange and scrollAzimuth move
 * the azimuth window and redraw. The window may run past 0 or 360 degrees, so points are stored
 * with copies shifted by a full turn and labels are folded back into 0 to 360.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.DimenRes;
import com.cynolix.nauticalcalculationlib.skypoint.SkyPoint;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.CelestialBody;

import java.util.ArrayList;
import java.util.List;

public class SkyMapView extends View {

    static String TAG = SkyMapView.class.getSimpleName();
    /**
     * Holds every point to plot, including the two copies shifted by plus and minus 360 degrees
     * that addSkyPoint adds for each point.
     */
    List<SkyPoint> skyPoints = new ArrayList<>();

    /**
     * Altitudes mapped to the bottom and top inner edges of the plot; yForAltitude returns 0 when
     * they are equal.
     */
    private double minAltitude;
    private double maxAltitude;
    /**
     * Upper altitude of the filled ground rectangle drawn by drawBackground.
     */
    private double topAltitude;
    /**
     * Visible azimuth window in degrees; it may extend below 0 or above 360, and xForAzimuth
     * returns 0 when both ends are equal.
     */
    double minAzimuth;
    double maxAzimuth;
    /**
     * View size in pixels, refreshed at the start of every onDraw; both are 0 until the first
     * draw.
     */
    private int width;
    private int height;

    protected Paint groundPaint;
    protected Paint moonPaint;
    protected Paint starPaint;
    protected Paint observedPointPaint;
    protected Paint sunPaint;

    private Paint labelPaint;
    private Paint borderPaint;

    /**
     * Marker radii in pixels, all 0 until setViewBounds assigns them.
     */
    private int starRadius;
    private int moonRadius;
    private int sunRadius;
    private int observedPointRadius;
    /**
     * When true the observed point crosshair is drawn, scrolling is ignored and the middle azimuth
     * marker is hidden.
     */
    private boolean followObservationPoint = false;
    /**
     * Pixel gaps between the view edges and the plot area, later painted over by the border
     * strips.
     */
    protected int horizontalMargin = 20;
    protected int verticalMargin = 20;
    float labelTextSize;
    float axisTextSize;
    private androidx.core.view.GestureDetectorCompat gestureDetector;
    /**
     * Canvas of the current onDraw call, read by every draw helper.
     */
    Canvas canvas;
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom level read by updateAzimuthRange: the visible span is 180 degrees divided by this
     * value.
     */
    float scaleFactor = 1.0f;
    /**
     * Starts with a null body type, which drawObservedPoint treats as nothing to show.
     */
    private SkyPoint observedPoint = new SkyPoint(null, "", 0.0, 0.0, 0.0);

    public SkyMapView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * labelPaint is shared with the axis labels, which switch it to axisTextSize later in onDraw,
     * so the label size is restored here each frame before names are measured.
     */
    private void drawSkyPoints() {
        labelPaint.setTextSize(labelTextSize);
        for (SkyPoint skyPoint : skyPoints) {
            AppLog.debug(TAG + " skyPoint " + skyPoint.name);
            drawSkyPoint(skyPoint);
        }
    }


    /**
     * Converts a pixel offset into an azimuth; x is measured from the left edge of the plot area,
     * since the margin is not subtracted here, e.g. width 1000, margin 20 and window 110 to 290
     * give 110 + 480 * 180 / 960 = 200 degrees for x 480.
     */
    final float azimuthAtX(double x) {
        double azimuth = minAzimuth + x * (maxAzimuth - minAzimuth) / (width - horizontalMargin * 2);
        AppLog.debug(TAG + " getAz x " +  x + " az:  " + azimuth);
        return (float) azimuth;
    }

    private String formatAngle(double angle) {
        return Utility2.formatDegrees(angle, 0);
    }

    /**
     * Linear map from azimuth to pixel x inside the horizontal margins; with width 1000, margin 20
     * and window 110 to 290, azimuth 200 gives 20 + 960 * 90 / 180 = 500, and values outside the
     * window land outside the plot.
     */
    private float xForAzimuth(double azimuth) {
        // Guards the division below when the window has zero width.
        if (maxAzimuth == minAzimuth) {
            return 0;
        }
        double ret = horizontalMargin + (width - horizontalMargin * 2) * (azimuth - minAzimuth) / (maxAzimuth - minAzimuth);
        AppLog.debug(TAG + " getX az:  " + azimuth + " x " + ret);

        return (float) ret;
    }

    /**
     * Maps altitude to pixel y with maxAltitude at the top of the plot, since screen y grows
     * downward; height 500, margin 20 and range -10 to 90 put altitude 40 at 20 + 460 * 50 / 100 =
     * 250.
     */
    private float yForAltitude(double altitude) {
        if (maxAltitude == minAltitude) {
            return 0;
        }
        double ret = verticalMargin + (height - verticalMargin * 2) * (maxAltitude - altitude) / (maxAltitude - minAltitude);
        AppLog.debug(TAG + " getY alt:  " + altitude + " y " + ret);

        return (float) ret;
    }

    /**
     * Text sizes come from dimension resources in pixels; each body type gets its own paint, and
     * observedPointPaint only strokes so the crosshair circle stays hollow.
     */
    private void initPaints(Context context) {
        labelTextSize = getResources().getDimension(DimenRes.sky_map_label);
        axisTextSize = getResources().getDimension(DimenRes.sky_map_axis);

        labelPaint = new Paint();
        labelPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.axis_label));

        moonPaint = new Paint();
        moonPaint.setStyle(Paint.Style.FILL);
        moonPaint.setAntiAlias(true);
        moonPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.moon));
        observedPointPaint = new Paint();
        observedPointPaint.setStyle(Paint.Style.STROKE);
        observedPointPaint.setAntiAlias(true);
        observedPointPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.observed_point));
        sunPaint = new Paint();
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setAntiAlias(true);
        sunPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.sun));
        starPaint = new Paint();
        starPaint.setStyle(Paint.Style.FILL);
        starPaint.setAntiAlias(true);
        starPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.star));
        groundPaint = new Paint();
        groundPaint.setStyle(Paint.Style.FILL);
        groundPaint.setAntiAlias(true);
        groundPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.ground));
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.md_indigo_900));

        // Create the gesture and scale detectors
        gestureDetector = new androidx.core.view.GestureDetectorCompat(context, new SkyMapGestureListener(this));
        // Both listeners receive this view so gestures can call back into it.
        scaleDetector = new ScaleGestureDetector(context, new SkyMapScaleListener(this));

    }

    /**
     * Draws the altitude scale at 0, 30, 60 and 90 degrees near the left edge, then the azimuth of
     * both window ends and cardinal letters along the bottom.
     */
    private void drawAzimuthLabels() {
        labelPaint.setTextSize(axisTextSize);
        for (int alt = 0; alt <= 90; alt += 30) {
            float xx = 2;
            float yy = yForAltitude(alt);
            String label = alt + "\u00B0";
            canvas.drawText(label, xx, yy, labelPaint);
        }

        //min az label
        String minAzLabel = formatAngle(minAzimuth);
        // The left end may lie below 0 after scrolling or zooming, so one full turn is added for
        // display, e.g. -30 shows as 330.
        if (minAzimuth < 0.0) {
            minAzLabel = formatAngle(minAzimuth + 360.0);
        }
        // Centers the label on the left plot edge.
        float wtextCenter = labelPaint.measureText(minAzLabel) / 2f;
        float xStart = horizontalMargin - wtextCenter;
        canvas.drawText(minAzLabel, xStart, height - 2, labelPaint);

        //max az label
        String maxAzLabel = formatAngle(maxAzimuth);
        // Same folding for the right end, e.g. 380 shows as 20.
        if (maxAzimuth >= 360.0) {
            maxAzLabel = formatAngle(maxAzimuth - 360.0);
        }
        float maxTextCenter = labelPaint.measureText(maxAzLabel) / 2f;
        float xEnd = width - horizontalMargin - maxTextCenter;
        canvas.drawText(maxAzLabel, xEnd, height - 2, labelPaint);
        // Candidate cardinal ticks at multiples of 90; only those strictly inside the window are
        // drawn, and folding each into 0 to 360 always lands on 0, 90, 180 or 270, e.g. -90
        // becomes 270 (W) and 450 becomes 90 (E).
        Integer[] azTicks = new Integer[]{-270, -180, -90, 0, 90, 180, 270, 360, 450, 540, 630};
        for (Integer aTick : azTicks) {
            if ((aTick <= minAzimuth) || (aTick >= maxAzimuth)) {
                continue; //skip
            }
            double azNorm = aTick;
            if (azNorm < 0.0) {
                azNorm += 360.0;
            }
            if (azNorm >= 360.0) {
                azNorm = (azNorm - 360.0);
            }
            if (azNorm < 0.0) {
                azNorm = (azNorm + 360.0);
            }
            String label = null;
            if (azNorm == 0.0) {
                label = "N";
            } else if (azNorm == 90.0) {
                label = "E";
            } else if (azNorm == 180.0) {
                label = "S";
            } else if (azNorm == 270.0) {
                label = "W";
            }

            // x is taken from the unfolded tick so it lines up with the window's own coordinates.
            float xx = xForAzimuth(aTick);
            float yy = height - 2;
            float textCenter = labelPaint.measureText(label) / 2f;

            // Skips a letter whose half width around xx would reach the right end label or the
            // left end label, which runs from xStart to xStart plus its full width.
            if ((xx + textCenter) < xEnd) {
                if ((xx - textCenter) > (xStart + wtextCenter * 2)) {
                    canvas.drawText(label, xx, yy, labelPaint);
                }
            }
        }
    }

    private void drawFullMoon(double azimuth, double altitude) {
        drawMoonPath(azimuth, altitude, 0, 361, true);

    }

    /**
     * The ground rectangle spans the whole azimuth window between topAltitude and minAltitude,
     * then the four border strips cover the margins, hiding any marker or label part drawn there;
     * since onDraw calls this after drawSkyPoints, points inside the ground area are painted over.
     */
    private void drawBackground() {
        float xStart = xForAzimuth(minAzimuth);
        float yStart = yForAltitude(topAltitude);
        float xEnd = xForAzimuth(maxAzimuth);
        float yEnd = yForAltitude(minAltitude);

        canvas.drawRect(xStart, yStart, xEnd, yEnd, groundPaint);
        //right border
        canvas.drawRect(width - horizontalMargin, 0, width, height, borderPaint);
        //left border
        canvas.drawRect(0, 0, horizontalMargin, height, borderPaint);
        //bottom border
        canvas.drawRect(0, height - verticalMargin, width, height, borderPaint);
        //top border
        canvas.drawRect(0, 0, width, verticalMargin, borderPaint);
    }

    /**
     * Centers the name 1.5 radii above the point; a name crossing a side margin is moved by 1.1
     * half widths, e.g. half width 20 at x 25 with margin 20 gives xLeft 5, shifted to 27.
     */
    private void drawSkyPointLabel(SkyPoint skyPoint, int r) {
        float x = xForAzimuth(skyPoint.azimuth);
        float y = yForAltitude(skyPoint.altitude);

        float wtextCenter = labelPaint.measureText(skyPoint.name) / 2f;
        float xLeft = x - wtextCenter;

        //shift right if too near to the left axis
        if (xLeft < horizontalMargin) {
            xLeft = (float) (xLeft + wtextCenter * 1.1);
        }
        //shift left if too near to the right axis
        if ((xLeft + wtextCenter * 2) > width - horizontalMargin) {
            xLeft = (float) (xLeft - wtextCenter * 1.1);
        }
        float yBottom = y - 1.5f * r;
        if (yBottom < verticalMargin) {
            yBottom = y + 2.5f * r; //put label below the point when it would go above the top margin
        }
        canvas.drawText(skyPoint.name, xLeft, yBottom, labelPaint);

    }


    /**
     * Draws a vertical line at the window center from altitude 90 to 0 with its azimuth at
     * altitude -4, folded into 0 to 360, e.g. window -30 to 150 gives 60; skipped while following
     * an observed point, which draws its own line.
     */
    private void drawMiddleAzimuthLabel() {
        if (followObservationPoint) {
            return;
        }
        double azMid = minAzimuth + (maxAzimuth - minAzimuth) / 2.0f;
        AppLog.debug(TAG + "drawMiddleAz azMid " + azMid);
        float x = xForAzimuth(azMid);
        canvas.drawLine(x, yForAltitude(90.0), x, yForAltitude(0.0), observedPointPaint);
        labelPaint.setTextSize(axisTextSize);
        float yy = yForAltitude(-4.0);
        if (azMid < 0.0) {
            azMid += 360.0;
        }
        if (azMid >= 360.0) {
            azMid -= 360.0;
        }
        String label = formatAngle(azMid);
        float textCenter = labelPaint.measureText(label) / 2f;
        canvas.drawText(label, x - textCenter, yy, labelPaint);
    }

    /**
     * Approximates an arc of the moon disc with straight segments every 15 degrees from minAngle
     * up to but not including maxAngle, at x + r sin(phi), y + r cos(phi), so 0 points down and 90
     * right; maxAngle 181 ends at 180 and 361 at 360, and the path is closed back to its first
     * point.
     */
    private void drawMoonPath(double azimuth, double altitude, int minAngle, int maxAngle, boolean fill) {
        float x = xForAzimuth(azimuth);
        float y = yForAltitude(altitude);
        AppLog.debug(TAG + "x: " + x + " y: " + y);
        Path myPath = new Path();
        // Placeholders replaced by the first arc point whenever minAngle is below maxAngle.
        float x0 = x + moonRadius;
        float y0 = y + moonRadius;

        float x1 = x0;
        float y1 = y0;

        for (int phi = minAngle; phi < maxAngle; phi += 15) {

            x1 = (float) (x + moonRadius * Math.sin(Math.toRadians(phi)));  // x + r * sin(phi)
            y1 = (float) (y + moonRadius * Math.cos(Math.toRadians(phi)));  // y + r * cos(phi)
            AppLog.debug(TAG + "[" + phi + "]x1: " + x1 + " y1: " + y1);
            if (phi == minAngle) {
                x0 = x1;
                y0 = y1;
                myPath.moveTo(x0, y0);
            } else {
                myPath.lineTo(x1, y1);
            }
        }
        AppLog.debug(TAG + "x0: " + x0 + " y0: " + y0);
        myPath.lineTo(x0, y0);
        // moonPaint's style is shared between calls, so it is set every time; drawMoonHalf sets
        // FILL again for the same reason.
        if (fill) {
            moonPaint.setStyle(Paint.Style.FILL);
        } else {

            moonPaint.setStyle(Paint.Style.STROKE);
        }

        canvas.drawPath(myPath, moonPaint);

    }

    /**
     * Switching on a null phase throws NullPointerException, so every MOON point needs a phase
     * set.
     */
    private void drawMoonPhase(SkyPoint skyPoint) {
        //Phased Moon
        switch (skyPoint.moonPhase) {

            case NEW_MOON:
                drawNewMoon(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WAXING_CRESCENT:
                drawWaxingCrescent(skyPoint.azimuth, skyPoint.altitude);
                break;
            case FIRST_QUARTER:
                drawFirstQuarter(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WAXING_GIBBOUS:
                drawWaxingGibbous(skyPoint.azimuth, skyPoint.altitude);
                break;
            case FULL_MOON:
                drawFullMoon(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WANING_GIBBOUS:
                drawWaningGibbous(skyPoint.azimuth, skyPoint.altitude);
                break;
            case LAST_QUARTER:
                drawLastQuarter(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WANING_CRESCENT:
                drawWaningCrescent(skyPoint.azimuth, skyPoint.altitude);
                break;
        }

    }

    /**
     * Angles 0 to 180 give the right half disc, since sin is positive there; drawLastQuarter uses
     * 180 to 360 for the left half.
     */
    private void drawFirstQuarter(double azimuth, double altitude) {
        drawMoonPath(azimuth, altitude, 0, 181, true);
    }

    private void drawLastQuarter(double azimuth, double altitude) {
        drawMoonPath(azimuth, altitude, 180, 361, true);
    }

    /**
     * The first loop traces the outer half circle from minAngle; the second walks back from
     * maxAngle along an inner curve at half the horizontal distance from the start x, which is the
     * center x for minAngle 0 or 180. With fill true that curve bulges to the same side, leaving a
     * crescent; with fill false it bulges the other way, giving a gibbous shape. With r 15 at phi
     * 90 the outer point is x + 15 and the inner one x + 7.5 or x - 7.5.
     */
    private void drawMoonHalf(double azimuth, double altitude, int minAngle, int maxAngle, boolean fill) {
        float x = xForAzimuth(azimuth);
        float y = yForAltitude(altitude);
        AppLog.debug(TAG + "x: " + x + " y: " + y);
        Path myPath = new Path();
        float x0 = x + moonRadius;
        float y0 = y + moonRadius;

        float x1 = x0;
        float y1 = y0;

        int phi = minAngle;
        for (; phi < maxAngle; phi += 15) {

            x1 = (float) (x + moonRadius * Math.sin(Math.toRadians(phi)));  // x + r * sin(phi)
            y1 = (float) (y + moonRadius * Math.cos(Math.toRadians(phi)));  // y + r * cos(phi)
            AppLog.debug(TAG + "[" + phi + "]x1: " + x1 + " y1: " + y1);
            if (phi == minAngle) {
                x0 = x1;
                y0 = y1;
                myPath.moveTo(x0, y0);
            } else {
                myPath.lineTo(x1, y1);
            }
        }
        AppLog.debug(TAG + "x0: " + x0 + " y0: " + y0);

        for (phi = maxAngle; phi > minAngle; phi -= 15) {
            x1 = (float) (x + moonRadius * Math.sin(Math.toRadians(phi)));  // x + r * sin(phi)
            y1 = (float) (y + moonRadius * Math.cos(Math.toRadians(phi)));  // y + r * cos(phi)
            AppLog.debug(TAG + "[" + phi + "]x1: " + x1 + " y1: " + y1);
            if (fill) {
                myPath.lineTo(x0 + (x1 - x0) / 2.0f, y1);
            } else {
                myPath.lineTo(x0 - (x1 - x0) / 2.0f, y1);
            }

        }

        // Always filled; the path is left open and the fill joins its last point back to the
        // first.
        moonPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(myPath, moonPaint);

    }

    /**
     * Crescent and gibbous phases share drawMoonHalf: 180 to 360 lights the left side, 0 to 180
     * the right.
     */
    private void drawWaningCrescent(double azimuth, double altitude) {
        drawMoonHalf(azimuth, altitude, 180, 361, true);
    }

    private void drawWaningGibbous(double azimuth, double altitude) {
        drawMoonHalf(azimuth, altitude, 180, 361, false);
    }

    private void drawWaxingCrescent(double azimuth, double altitude) {
        drawMoonHalf(azimuth, altitude, 0, 181, true);
    }

    private void drawWaxingGibbous(double azimuth, double altitude) {
        drawMoonHalf(azimuth, altitude, 0, 181, false);
    }

    /**
     * The new moon is only an outline of the full circle.
     */
    private void drawNewMoon(double azimuth, double altitude) {
        drawMoonPath(azimuth, altitude, 0, 361, false);
    }

    /**
     * Centers the altitude text on the view's right edge at the crosshair height.
     */
    private void drawObservedAltitude(float y) {
        //draws the observed altitude at the right edge
        labelPaint.setTextSize(axisTextSize);
        String label = formatAngle(observedPoint.altitude);
        float xLeft = width;
        float wtextCenter = labelPaint.measureText(label) / 2f;
        canvas.drawText(label, xLeft - wtextCenter, y, labelPaint);
    }

    /**
     * Puts the azimuth text centered under the point at altitude -6, just below where the middle
     * marker's label would sit.
     */
    private void drawObservedAzimuth(float x) {
        //draws the observed azimuth under the observed point
        labelPaint.setTextSize(axisTextSize);
        float yy = yForAltitude(-6.0);
        String label = formatAngle(observedPoint.azimuth);
        float wTextCenter = labelPaint.measureText(label) / 2f;

        canvas.drawText(label, x - wTextCenter, yy + 1, labelPaint);
    }

    /**
     * Draws nothing unless following is on, a body type is set and the azimuth lies within the
     * window, ends included.
     */
    private void drawObservedPoint() {
        if (followObservationPoint == false) {
            return;
        }

        if (observedPoint.bodyType == null) {
            return; //skip
        }
        if (observedPoint.azimuth < minAzimuth) {
            AppLog.debug(TAG + " drawObservedPoint not visible skyPoint.azimuth[" + observedPoint.azimuth + "] < azMin[" + minAzimuth + "] ");
            return; //skip
        }
        if (observedPoint.azimuth > maxAzimuth) {
            AppLog.debug(TAG + " drawObservedPoint not visible skyPoint.azimuth[" + observedPoint.azimuth + "] > azMax[" + maxAzimuth + "] ");
            return; //skip
        }
        float x = xForAzimuth(observedPoint.azimuth);
        // For a negative altitude only the vertical line and the azimuth label are drawn.
        if (observedPoint.altitude < 0.0) {
            AppLog.debug(TAG + " drawObservedPoint negative skyPoint.altitude[" + observedPoint.altitude + "] ");
            canvas.drawLine(x, yForAltitude(90.0), x, yForAltitude(0.0), observedPointPaint);
            drawObservedAzimuth(x);
            return;
        }

        // A circle with four lines that stop at its edge: across the plot at the point's height,
        // down to the horizon and up to altitude 90.
        float y = yForAltitude(observedPoint.altitude);
        canvas.drawCircle(x, y, observedPointRadius, observedPointPaint);
        canvas.drawLine(horizontalMargin, y, x - observedPointRadius, y, observedPointPaint);
        canvas.drawLine(x + observedPointRadius, y, width - horizontalMargin, y, observedPointPaint);
        canvas.drawLine(x, y + observedPointRadius, x, yForAltitude(0.0), observedPointPaint);
        canvas.drawLine(x, yForAltitude(90.0), x, y - observedPointRadius, observedPointPaint);
        drawObservedAzimuth(x);
        drawObservedAltitude(y);
    }


    /**
     * Points outside the window, ends included, are skipped; through the shifted copies from
     * addSkyPoint, a body near 0 or 360 still shows via whichever copy falls inside.
     */
    private void drawSkyPoint(SkyPoint skyPoint) {

        if (skyPoint.azimuth  < minAzimuth) {
            AppLog.debug(TAG + " drawSkyPoint " + skyPoint.name  + " not visible skyPoint.azimuth[" + skyPoint.azimuth + "] < azMin[" + minAzimuth + "] ");
            return; //skip
        }
        if (skyPoint.azimuth  > maxAzimuth) {
            AppLog.debug(TAG + " drawSkyPoint " + skyPoint.name  + " not visible skyPoint.azimuth[" + skyPoint.azimuth + "] > azMax[" + maxAzimuth + "] ");
            return; //skip
        }
        float x;
        float y;
        if (skyPoint.bodyType == CelestialBody.SUN) {
            x = xForAzimuth(skyPoint.azimuth);
            y = yForAltitude(skyPoint.altitude);
            canvas.drawCircle(x, y, sunRadius, sunPaint);
            drawSkyPointLabel(skyPoint, sunRadius);
        } else if (skyPoint.bodyType == CelestialBody.MOON) {
            drawMoonPhase(skyPoint);
            drawSkyPointLabel(skyPoint, moonRadius);
        } else {
            x = xForAzimuth(skyPoint.azimuth);
            y = yForAltitude(skyPoint.altitude);
            canvas.drawCircle(x, y, starRadius, starPaint);
            drawSkyPointLabel(skyPoint, starRadius);
        }


    }

    /**
     * Clearing bodyType also makes drawObservedPoint skip the point if following is turned on
     * again.
     */
    public void hideObservedPoint() {
        observedPoint.bodyType = null;
        followObservationPoint = false;
        invalidate();
    }

    /**
     * Centers the window on azimuthMid with a span of 180 divided by scaleFactor: scale 1 and mid
     * 200 give 110 to 290, scale 2 gives 155 to 245.
     */
    public void updateAzimuthRange(double azimuthMid) {

        AppLog.debug(TAG + " scaling: mScaleFactor[" + scaleFactor + "] azMid " + azimuthMid);
        double deltaAz = 90.0f / scaleFactor;
        this.minAzimuth = azimuthMid - deltaAz;
        this.maxAzimuth = azimuthMid + deltaAz;
        AppLog.debug(TAG + " scaling: deltaAz[" + formatAngle(deltaAz) + "] azMin " + formatAngle(minAzimuth) + " azMax " + formatAngle(maxAzimuth));
        invalidate();

    }

    /**
     * Moves the window by the drag distance at the current degrees per pixel: span 180 over a 960
     * pixel plot and diffX 96 shift it by 18 degrees.
     */
    public void scrollAzimuth(float diffX) {
        if (followObservationPoint) {
            return;
        }

        double azOffset = (maxAzimuth - minAzimuth) * diffX / (width - horizontalMargin * 2);
        minAzimuth = minAzimuth + azOffset;
        maxAzimuth = maxAzimuth + azOffset;
        AppLog.debug(TAG + " scrolling: azOffset[" + azOffset + "]  diffX[" + diffX + "] width[" + (width - horizontalMargin * 2) + "]  azMin " + minAzimuth + " azMax " + maxAzimuth);
        // Pulls the window back a full turn once its left end passes 360 or its right end drops
        // below 0, keeping values near 0 to 360; the shifted point copies still match after the
        // jump.
        if (minAzimuth > 360) {
            minAzimuth -= 360.0;
            maxAzimuth -= 360.0;
            AppLog.debug(TAG + " scrolling: normalize  azMin " + minAzimuth + " azMax " + maxAzimuth);
        }
        if (maxAzimuth < 0) {
            minAzimuth += 360.0;
            maxAzimuth += 360.0;
            AppLog.debug(TAG + " scrolling: normalize  azMin " + minAzimuth + " azMax " + maxAzimuth);
        }
        invalidate();
    }

    /**
     * Besides the altitude and azimuth ranges this sets the fixed marker radii in pixels, so
     * markers have zero size until it is called.
     */
    public void setViewBounds(int minAltitude, int maxAltitude, int topAltitude, int minAzimuth, int maxAzimuth) {
        starRadius = 5;
        observedPointRadius = 10;
        sunRadius = 20;
        moonRadius = 15;
        this.minAltitude = minAltitude;
        this.maxAltitude = maxAltitude;
        this.topAltitude = topAltitude;
        this.minAzimuth = minAzimuth;
        this.maxAzimuth = maxAzimuth;
        AppLog.debug(TAG + "screenWidth : " + width + " screenHeight " + height);
        invalidate();
    }

    /**
     * Stores the point plus copies shifted by +360 and -360 so it shows in a window extending past
     * either end, e.g. azimuth 350 also appears at -10 inside a -30 to 150 window.
     */
    public void addSkyPoint(SkyPoint skyPoint) {
        skyPoints.add(skyPoint);
        skyPoints.add(skyPoint.offsetAzimuth(360.0));
        skyPoints.add(skyPoint.offsetAzimuth(-360.0));

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Helpers draw on the canvas field and use width and height, so these are refreshed before
        // any drawing.
        this.canvas = canvas;
        width = this.getWidth();
        height = this.getHeight();
        AppLog.debug(TAG + "screenWidth : " + width + " screenHeight " + height);
        // This order sets the layering: markers first, then ground and borders over them, then
        // labels and the crosshair on top.
        drawSkyPoints();
        drawBackground();
        drawAzimuthLabels();
        drawObservedPoint();
        drawMiddleAzimuthLabel();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Let the ScaleGestureDetector inspect all events.
        boolean retGestureDetector = scaleDetector.onTouchEvent(event);
        // Both results are taken before combining them so the gesture detector also sees every
        // event; a short-circuit || would skip it.
        boolean retDetector = gestureDetector.onTouchEvent(event);
        return retDetector || retGestureDetector;
    }


    /**
     * Turning following on only sets the flag and waits for the next redraw; turning it off goes
     * through hideObservedPoint, which also clears the point and redraws.
     */
    public void setFollowObservationPoint(boolean follow) {
        if (follow) {
            this.followObservationPoint = follow;
        } else {
            this.hideObservedPoint();
        }
    }
}
