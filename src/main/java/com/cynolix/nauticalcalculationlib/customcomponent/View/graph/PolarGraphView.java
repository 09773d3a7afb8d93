/*
 * Renders a polar sky chart as an Android view and lets the user pick a body on it by touch. Each
 * draw pass centres the chart in the view, sizes the outer ring from the smaller half-dimension,
 * then draws the grid and every stored sky point in list order. A point's altitude sets its
 * distance from the centre, so 90 degrees lands on the centre and 0 on the outer ring, and its
 * azimuth is passed as the direction. Callers fill the point list, the selection key and the
 * dead-reckoning names through the public methods, then call refresh, since those setters do not
 * redraw on their own. A touch near a drawn point selects it, redraws, and posts its coordinates
 * on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.DimenRes;
import com.cynolix.nauticalcalculationlib.skypoint.PlanarSkyPoint;
import com.cynolix.nauticalcalculationlib.skypoint.SkyPoint;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.RelativePosition;
import com.cynolix.nauticalcalculationlib.data.event.CoordinateWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.CelestialBody;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PolarGraphView extends View {
    private static String logTag = PolarGraphView.class.getSimpleName();
    /**
     * Canvas of the current onDraw pass; every drawing helper below reads it, so they must only
     * run from inside onDraw, and it stays null until the first draw.
     */
    private Canvas canvas;

    // Private Features
    private int mediumPointSize = 15;

    /**
     * Radius for the brightest bodies (magnitude below -20); together with labelOffset it also
     * sets the 35-pixel touch radius in onTouchEvent.
     */
    private int largePointSize = 20;
    /**
     * Gap between a point and its selection ring and label; the dead-reckoning ring sits 5 pixels
     * closer, at size + 10.
     */
    private int labelOffset = 15;

    /**
     *
     * Internal objects
     */
    protected RelativePosition center = new RelativePosition();
    /**
     * Pixel radius of the horizon ring, recomputed in each onDraw; toRadius scales altitudes
     * against it.
     */
    protected double radius;
    protected Paint moonPaint;
    protected Paint observedPointPaint;
    protected Paint deadReckoningPaint;
    protected Paint starPaint;
    protected Paint sunPaint;

    protected Paint outlinePaint;

    protected Paint solidGridPaint;
    protected Paint dashedGridPaint;
    private Paint dashedRingPaint;

    protected Paint longDashPaint;
    private Paint labelPaint;

    /**
     * Raw list that only ever receives PlanarSkyPoint entries from addSkyPoint; drawing and
     * hit-testing cast each element back.
     */
    List skyPoints = new ArrayList<PlanarSkyPoint>();
    /**
     * Names of bodies to ring as chosen for dead reckoning, matched against each point's name.
     */
    Set deadReckoningSet = new HashSet<String>();
    /**
     * Name of the highlighted body; null matches no point because drawSkyPoint compares with
     * sp.name.equals.
     */
    private String selectedKey;
    private int gridPrimaryColor;
    private int gridSecondaryColor;
    protected float gridStrokeWidth;
    protected float axisStrokeWidth;
    protected float graphTopMargin;

    public PolarGraphView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Full moon: a filled polygon with a vertex every 15 degrees from 0 to 360, radius
     * mediumPointSize, around the moon's position.
     */
    private void fillFullCircle(double azimuth, double altitude) {
        drawCircleArc(azimuth, altitude, 0, 361, true);
    }

    /**
     * Places text at distance from p, taking the offset from RelativePosition(distance, bearing -
     * 90) and flipping its vertical part because screen y grows downward; callers pass bearing 90,
     * so the angle given to RelativePosition is 0.
     */
    private void drawLabel(String visibleText, RelativePosition p, double bearing, int color,float distance) {
        RelativePosition tempPoint = new RelativePosition(distance, bearing-90);
        tempPoint.lon+=p.lon;
        tempPoint.lat=p.lat-tempPoint.lat;
        AppLog.debug(logTag + " drawLabel [" + visibleText + "] bearing: " + bearing + " distance: " + distance + " p " + p.toString() + " tempPoint " + tempPoint.toString());

        labelPaint.setColor(color);
        canvas.drawText(visibleText, (int)tempPoint.lon, (int)tempPoint.lat, labelPaint);
    }

    /**
     * Approximates a circle or half circle around the body's screen point with a polygon of radius
     * mediumPointSize, one vertex every 15 degrees from startAngle up to but not including
     * endAngle. Angle 0 lies straight below the point and 90 to its right, so 0..181 traces the
     * right half (vertices 0 to 180) and 180..361 the left half. The path is closed back to its
     * first vertex; fill picks FILL or STROKE on the shared moonPaint.
     */
    private void drawCircleArc(double azimuth, double altitude, int startAngle,int endAngle, boolean fill) {
        RelativePosition p = center.offset(toRadius(altitude),azimuth);
        float lon = (float)p.lon;
        float lat = (float)p.lat;
        AppLog.debug(logTag +"lon: " + lon + " lat: " + lat);

        Path path = new Path();
        float x1, y1;
        // Placeholder start values; the first loop iteration overwrites them, so they only remain
        // if startAngle is not below endAngle.
        float x0=lon+mediumPointSize;
        float y0=lat+mediumPointSize;
        for (int i = startAngle; i < endAngle; i += 15) {
            x1 = (float) (lon + mediumPointSize * Math.sin(Math.toRadians(i)) );
            y1 = (float) (lat + mediumPointSize * Math.cos(Math.toRadians(i)) );
            AppLog.debug(logTag +"[" + i + "]x1: " + x1 + " y1: " + y1);
            if (i == startAngle) {
                // need to move to first point
                path.moveTo(x1, y1);
                x0=x1;
                y0=y1;
            } else {
                path.lineTo(x1, y1);
            }
        }
        AppLog.debug(logTag +"x0: " + x0 + " y0: " + y0);
        // Returns to the first vertex so a half disc is closed along its straight diameter.
        path.lineTo(x0, y0);

        // moonPaint keeps whatever style is set here, so each moon-drawing path sets the style
        // itself before drawing.
        if (fill) {
            moonPaint.setStyle(Paint.Style.FILL);
        } else {
            moonPaint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawPath(path, moonPaint);
    }

    /**
     * Chooses the moon glyph from the phase; waxing shapes use the right half (angles 0 to 180)
     * and waning ones the left (180 to 360). A phase not listed draws nothing, and every shape
     * uses the fixed mediumPointSize rather than the magnitude-based size.
     */
    private void drawMoonPhase(SkyPoint skyPoint) {
        switch (skyPoint.moonPhase) {
            case NEW_MOON:
                strokeFullCircle(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WAXING_CRESCENT: {
                fillWaxingCrescent(skyPoint.azimuth, skyPoint.altitude);
                break;
            }
            case FIRST_QUARTER: {
                fillRightHalf(skyPoint.azimuth, skyPoint.altitude);
                break;
            }
            case WAXING_GIBBOUS: {
                fillWaxingGibbous(skyPoint.azimuth, skyPoint.altitude);
                break;
            }
            case FULL_MOON:
                fillFullCircle(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WANING_GIBBOUS:
                fillWaningGibbous(skyPoint.azimuth, skyPoint.altitude);
                break;
            case LAST_QUARTER:
                fillLeftHalf(skyPoint.azimuth, skyPoint.altitude);
                break;
            case WANING_CRESCENT:
                fillWaningCrescent(skyPoint.azimuth, skyPoint.altitude);
                break;
            default:
                break;
        }
    }

    private void fillRightHalf(double azimuth, double altitude) {
        drawCircleArc(azimuth, altitude, 0, 181, true);
    }

    private void fillLeftHalf(double azimuth, double altitude) {
        drawCircleArc(azimuth, altitude, 180, 361, true);
    }

    /**
     * Draws a lit region bounded by the outer semicircle from startAngle to endAngle and an inner
     * edge traced back from endAngle. Each return vertex has its horizontal distance from the
     * first vertex x0 halved; with fill true it stays on the same side, leaving a crescent, and
     * with fill false it is mirrored across x0, giving a gibbous shape. Example with lon 100,
     * radius 15, i 91: x1 is about 115, becoming 107.5 for a crescent or 92.5 for gibbous. The
     * paint style is always FILL whatever fill is.
     */
    private void drawCrescentShape(double azimuth, double altitude, int startAngle,int endAngle, boolean fill) {
        RelativePosition p = center.offset(toRadius(altitude),azimuth);
        float lon = (float)p.lon;
        float lat = (float)p.lat;
        AppLog.debug(logTag +"lon: " + lon + " lat: " + lat);

        Path path = new Path();
        float x1, y1;
        float x0=lon+mediumPointSize;
        float y0=lat+mediumPointSize;
        for (int i = startAngle; i < endAngle; i += 15) {
            x1 = (float) (lon + mediumPointSize * Math.sin(Math.toRadians(i)) );
            y1 = (float) (lat + mediumPointSize * Math.cos(Math.toRadians(i)) );
            AppLog.debug(logTag +"[" + i + "]x1: " + x1 + " y1: " + y1);
            if (i == startAngle) {
                // need to move to first point
                path.moveTo(x1, y1);
                x0=x1;
                y0=y1;
            } else {
                path.lineTo(x1, y1);
            }
        }
        AppLog.debug(logTag +"x0: " + x0 + " y0: " + y0);

        // Walks back in 15-degree steps from endAngle (181, 166, down to 16 for the waxing case),
        // so these vertices sit 1 degree off the outer ones.
        for (int i = endAngle; i > startAngle; i -= 15) {
            x1 = (float) (lon + mediumPointSize * Math.sin(Math.toRadians(i)) );
            y1 = (float) (lat + mediumPointSize * Math.cos(Math.toRadians(i)) );
            AppLog.debug(logTag +"[" + i + "]x1: " + x1 + " y1: " + y1);
            if (fill) {
                x1=x0+(x1-x0)/2.0f;
            } else {
                x1=x0-(x1-x0)/2.0f;
            }

            path.lineTo(x1, y1);
        }
        moonPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, moonPaint);
    }

    /**
     * Waning shapes use the left half; fill true gives the crescent, false the gibbous.
     */
    private void fillWaningCrescent(double azimuth, double altitude) {
        drawCrescentShape(azimuth, altitude,180,361,true);
    }

    private void fillWaningGibbous(double azimuth, double altitude) {
        drawCrescentShape(azimuth, altitude,180,361,false);
    }

    /**
     * Waxing shapes use the right half; fill true gives the crescent, false the gibbous.
     */
    private void fillWaxingCrescent(double azimuth, double altitude) {
        drawCrescentShape(azimuth, altitude,0,181,true);
    }

    private void fillWaxingGibbous(double azimuth, double altitude) {
        drawCrescentShape(azimuth, altitude,0,181,false);
    }

    /**
     * New moon: outline only, drawn with STROKE.
     */
    private void strokeFullCircle(double azimuth, double altitude) {
        drawCircleArc(azimuth, altitude, 0, 361, false);
    }

    /**
     * Bearing lines run every 45 degrees from the centre to the outer ring, with y subtracted so
     * bearing 0 points up the screen; E, S and W are drawn rotated at 90, 180 and 270, while N is
     * drawn by drawRing as the outer ring's label.
     */
    private void drawGrid() {
        /** Draw the polar grid
         * First the altitude rings, then the bearing lines
         */
        outlinePaint.setColor(gridPrimaryColor);
        dashedRingPaint.setColor(gridPrimaryColor);
        dashedRingPaint.setStrokeWidth(gridStrokeWidth);
        // Inner rings at one third and two thirds of the radius mark altitudes 60 and 30 degrees,
        // since toRadius maps altitude a to (90 - a) / 90 of the radius.
        drawRing(center, radius*1.0/3.0, dashedGridPaint, "");
        drawRing(center, radius*2.0/3.0, dashedGridPaint, "");

        dashedRingPaint.setStrokeWidth(axisStrokeWidth);
        drawRing(center, radius, outlinePaint, "N");

        for (int i = 0; i < 360; i += 45) {
            double bearing=i;
            if (bearing > 360) {
                bearing = bearing - 360.0;
            } else if (bearing < 0) {
                bearing = bearing + 360.0;
            }
            RelativePosition p2 = new RelativePosition();
            // Casting to int snaps the line end to whole pixels.
            p2.lon=(int)(center.lon + (float)(radius * Math.sin(Math.toRadians(bearing))));
            p2.lat=(int)(center.lat - (float)(radius * Math.cos(Math.toRadians(bearing))));
            drawLine(center, p2, dashedGridPaint);
            if (i == 90) {
                drawRotatedLabel("E", toScreenPoint(new RelativePosition(radius+2, bearing)), bearing, outlinePaint.getColor());

            } else if (i == 180) {
                drawRotatedLabel("S", toScreenPoint(new RelativePosition(radius+2, bearing)), bearing, outlinePaint.getColor());

            } else if (i == 270) {
                drawRotatedLabel("W", toScreenPoint(new RelativePosition(radius+2, bearing)), bearing, outlinePaint.getColor());

            }
        }
    }

    /**
     * Rotates the canvas by the bearing about the label point so the letter turns with its bearing
     * line, and restores afterwards so later drawing is not rotated.
     */
    private void drawRotatedLabel(String visibleText, RelativePosition p, double bearing, int color) {
        AppLog.debug(logTag + " drawRotatedLabel [" + visibleText + "] bearing: " + bearing + " p " + p.describeDelta(center));


        labelPaint.setColor(color);
        canvas.save();
        canvas.rotate((float)bearing, (float)p.lon, (float)p.lat);

        canvas.drawText(visibleText, (int)p.lon, (int)p.lat, labelPaint);
        canvas.restore();
    }

    /**
     * Draws one body and stores its screen position in pointX and pointY, so the stored position
     * reflects the last draw. The sun and stars are circles sized by magnitude; the moon uses its
     * phase glyph. A selected point gets a ring at size + 15 and its name as a label, and a
     * dead-reckoning point a ring at size + 10, so both can show at once.
     */
    private void drawSkyPoint(PlanarSkyPoint sp) {
        RelativePosition p = center.offset(toRadius(sp.altitude), sp.azimuth);
        sp.pointX=p.lon;
        sp.pointY=p.lat;
        AppLog.debug(logTag + " drawSkyPoint " + sp.toString());
        int s = sizeForAltitude(sp.magnitude);
        AppLog.debug(logTag + " drawSkyPoint size " + s);
        if (sp.bodyType == CelestialBody.SUN) {
            canvas.drawCircle((float) p.lon, (float) p.lat, s, sunPaint);

        } else if (sp.bodyType == CelestialBody.MOON) {

            drawMoonPhase(sp);
        } else {
            canvas.drawCircle((float) p.lon, (float) p.lat, s, starPaint);
        }

        if (sp.name.equals(selectedKey)) {
            canvas.drawCircle((float) p.lon, (float) p.lat, s+labelOffset, observedPointPaint);
            drawLabel(selectedKey, p, 90, observedPointPaint.getColor(),s+labelOffset);
        }

        if (deadReckoningSet.contains(sp.name)) {
            canvas.drawCircle((float) p.lon, (float) p.lat, s+(labelOffset-5), deadReckoningPaint);
        }

    }

    /**
     * Draws in list order, so later points paint over earlier ones where they overlap.
     */
    private void drawSkyPoints() {
        for (Object o: skyPoints) {
            PlanarSkyPoint sp = (PlanarSkyPoint)o;
            drawSkyPoint(sp);
        }
    }

    /**
     * Maps the magnitude argument to a pixel radius: lower (brighter) magnitudes get larger
     * points, from 20 below -20 down to 4 below 2.3, and 2.3 or dimmer gets 3. For example
     * magnitude 1.5 fails every test up to below 1.1 and passes below 2.1, giving 5.
     */
    private int sizeForAltitude(double magnitude) {
        int s = 3;
        if (magnitude < -20) {
            s = largePointSize;
        } else if (magnitude < -10) {
            s = mediumPointSize;
        } else if (magnitude < -0.8) {
            s = 8;
        } else if (magnitude < 0.1) {
            s = 7;
        } else if (magnitude < 1.1) {
            s = 6;
        } else if (magnitude < 2.1) {
            s = 5;
        } else if (magnitude < 2.3) {
            s = 4;
        }
        return s;
    }


    /**
     * Truncates both ends to whole pixels before drawing.
     */
    private void drawLine(RelativePosition p1, RelativePosition p2, Paint paint) {
        canvas.drawLine((int)p1.lon, (int)p1.lat, (int)p2.lon, (int)p2.lat, paint);
    }


    /**
     * The two-argument constructor delegates here; paints and resource values are loaded once per
     * view.
     */
    public PolarGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Wraps the sky point in a PlanarSkyPoint and appends it; no redraw is requested, so call
     * refresh after changing the list.
     */
    public void addSkyPoint(SkyPoint skyPoint) {
        PlanarSkyPoint ps = new PlanarSkyPoint(skyPoint);
        skyPoints.add(ps);
    }

    /**
     * Empties the list without redrawing; call refresh to update the screen.
     */
    public void clearSkyPoints() {
        skyPoints.clear();
    }


    /**
     * Draws a circle of the given radius around p; a non-empty label is placed via toScreenPoint
     * from the view centre, not from p, so labels only line up for rings centred on the view. The
     * radius parameter hides the field of the same name.
     */
    public void drawRing(RelativePosition p, double radius, Paint paint, String label) {
        AppLog.debug(logTag + " drawCircle lon " + p.lon + " lat " + p.lat);

        canvas.drawCircle((int)p.lon, (int)p.lat, (float)radius, paint);
        if (!label.isEmpty()) {
            drawLabel(label, toScreenPoint(new RelativePosition(radius+2, 0)), 90, paint.getColor(), 0);
        }
    }


    /**
     * Recomputes centre and radius on every pass before drawing, so the chart follows size
     * changes. Example: a 1080 by 1200 view with a 20-pixel top margin gives centre (540, 600) and
     * radius 540 - 40 - 10 = 490.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept for the helpers, which take no canvas argument.
        this.canvas = canvas;

        // getWidth() / 2 is integer division, so an odd width drops the half pixel.
        double screenWidth = getWidth() / 2;
        double screenHeight = getHeight() / 2;
        AppLog.info(logTag+" onDraw screenWidth : " + (screenWidth * 2));
        center.lon =screenWidth;
        center.lat =screenHeight;

        radius = Math.min(screenHeight, screenWidth)- (2.0 * graphTopMargin) - 10;
        // Grid first so the sky points paint over it.
        drawGrid();
        drawSkyPoints();
    }


    /**
     * When hardware acceleration is on, switches this view to a software layer on each size
     * change, before the superclass call.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppLog.debug(logTag + " onSizeChanged w  " + w + " h " + h);
        if (isHardwareAccelerated()) {

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            AppLog.debug(logTag + " onSizeChanged LAYER_TYPE_SOFTWARE");

        }
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Finds the nearest point strictly closer than 35 pixels (labelOffset + largePointSize) to the
     * touch; on a tie the earlier point in the list wins. A hit sets the selection, redraws and
     * posts a CoordinateWrapper for it on the default EventBus; a miss leaves the current
     * selection unchanged. It runs for every event type passed in, and returns the superclass
     * result either way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PlanarSkyPoint pSelected = null;
        double distanceSelected = labelOffset+ largePointSize;

        for (Object o: skyPoints) {
            PlanarSkyPoint sp = (PlanarSkyPoint)o;
            double distance = sp.distanceTo(event.getX(), event.getY());
            AppLog.debug(logTag + " onTouchEvent distance: " + distance + " " + sp.toString());
            if (distance < distanceSelected) {
                AppLog.debug(logTag + " onTouchEvent Selected distance: " + distance + " " + sp.toString());
                distanceSelected = distance;
                pSelected = sp;
            }
        }

        if (pSelected != null ) {
            AppLog.debug(logTag + " onTouchEvent pSelected: " + pSelected.toString());
            selectedKey = pSelected.name;
            refresh();
            org.greenrobot.eventbus.EventBus.getDefault().post(new CoordinateWrapper(pSelected));
        }

        return super.onTouchEvent(event);

    }


    /**
     * Replaces the dead-reckoning names with the name of each entry; every element must be an
     * AstroObservationData or the cast throws ClassCastException. Does not redraw by itself.
     */
    public void setSelectedForDeadReckonig(Set dRset) {
        deadReckoningSet.clear();
        Iterator itr = dRset.iterator();
        while (itr.hasNext()) {
            ObservationData od = (AstroObservationData) itr.next();
            deadReckoningSet.add(od.name);
        }
    }

    /**
     * Maps altitude to distance from the centre: 90 gives 0, 0 gives the full radius, and negative
     * altitudes fall outside the ring. Example with radius 490: altitude 30 gives 60 * 490 / 90,
     * about 326.7 pixels.
     */
    protected double toRadius(double altitude) {
        return  (90-altitude) * radius / 90.0;
    }

    /**
     * Adds the horizontal part to the centre and subtracts the vertical part, turning an
     * up-positive offset into screen coordinates.
     */
    protected RelativePosition toScreenPoint(RelativePosition offset) {
        RelativePosition p = new RelativePosition();
        p.lon=center.lon+offset.lon;
        p.lat=center.lat-offset.lat;//vertical axis is upside down
        return p;
    }

    /**
     * Resolves colours and dimensions from resources and builds each Paint once; outlinePaint gets
     * its colour later in drawGrid. The dash pattern {2, 10} draws 2 pixels then skips 10, {4, 4}
     * alternates equally, and labels are centred horizontally on their anchor.
     */
    protected void initPaints(Context context) {
        gridPrimaryColor = androidx.core.content.ContextCompat.getColor(context, ColorRes.grid_primary );
        gridSecondaryColor = androidx.core.content.ContextCompat.getColor(context, ColorRes.grid_secondary );
        graphTopMargin=getResources().getDimension(DimenRes.graph_top_margin);

        moonPaint = new Paint();
        moonPaint.setStyle(Paint.Style.FILL);
        moonPaint.setAntiAlias(true);
        moonPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.moon));

        observedPointPaint = new Paint();
        observedPointPaint.setStyle(Paint.Style.STROKE);
        observedPointPaint.setAntiAlias(true);
        observedPointPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.observed_point));

        deadReckoningPaint = new Paint();
        deadReckoningPaint.setStyle(Paint.Style.STROKE);
        deadReckoningPaint.setAntiAlias(true);
        deadReckoningPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.selected_for_dead_reckoning_point));

        sunPaint = new Paint();
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setAntiAlias(true);
        sunPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.sun));

        starPaint = new Paint();
        starPaint.setStyle(Paint.Style.FILL);
        starPaint.setAntiAlias(true);
        starPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.star));


        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        outlinePaint.setStrokeWidth(axisStrokeWidth);


        solidGridPaint = new Paint();
        solidGridPaint.setAntiAlias(true);
        solidGridPaint.setStyle(Paint.Style.STROKE);
        solidGridPaint.setStrokeWidth(gridStrokeWidth);
        solidGridPaint.setColor(gridSecondaryColor);

        dashedGridPaint = new Paint();
        dashedGridPaint.setAntiAlias(true);
        dashedGridPaint.setStyle(Paint.Style.STROKE);
        dashedGridPaint.setStrokeWidth(gridStrokeWidth);
        dashedGridPaint.setColor(gridSecondaryColor);
        dashedGridPaint.setPathEffect(new DashPathEffect(new float[]{2, 10}, 0));

        dashedRingPaint = new Paint();
        dashedRingPaint.setAntiAlias(true);
        dashedRingPaint.setStyle(Paint.Style.STROKE);
        dashedRingPaint.setStrokeWidth(axisStrokeWidth);
        dashedRingPaint.setPathEffect(new DashPathEffect(new float[]{2, 10}, 0));

        longDashPaint= new Paint();
        longDashPaint.setAntiAlias(true);
        longDashPaint.setStyle(Paint.Style.STROKE);
        longDashPaint.setStrokeWidth(axisStrokeWidth);
        longDashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float size=getResources().getDimension(DimenRes.grid_text_size);

        labelPaint.setTextSize(size);

    }

    /**
     * Requests a redraw through invalidate, which must be called on the UI thread.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Only stores the name; call refresh to show the change.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey=selectedKey;
    }
}
