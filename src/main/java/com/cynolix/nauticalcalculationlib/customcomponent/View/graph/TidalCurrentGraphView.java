/*
 * Plots tidal current speed against time of day between two slack times, using the axis machinery
 * of AxisGraphView. addData clears earlier state, sets x from the slack times and y from zero to
 * the maximum speed, fills lineStyles with speeds to mark and timeMarks with times to mark, then
 * samples the speed curve into currentPoints, and also into intervalPoints for a DISTANCE
 * calculation. prepareData widens the y range and picks label precision from the spans. drawData
 * draws the time marks, the horizontal speed lines and both curves from those same fields, so
 * addData must run before the view is drawn.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.inputdata.RouteLegData;
import com.cynolix.nauticalcalculationlib.inputdata.TidalCurrentInputData;
import com.cynolix.nauticalcalculationlib.celestial.TidalCurrentCalculator;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.CalculationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Genera un grafico corrente max vs orario
 */
public class TidalCurrentGraphView extends AxisGraphView {
    private static String TAG = "TidalCurrentGraphView";
    /**
     * Gives the speed at any time from the two slack times and the maximum speed; both sampling
     * methods use it.
     */
    TidalCurrentCalculator calculator = new TidalCurrentCalculator();

    /**
     * Keys are speeds as Double. TRUE draws that horizontal line with gridPaint and FALSE with
     * dashedPaint. Putting an equal speed again replaces the earlier style.
     */
    Map lineStyles = new HashMap(); //configurazione linee

    /**
     * Holds TimeOfDay values, and each one becomes a labelled vertical line.
     */
    List timeMarks = new ArrayList(); //tacche di riferimento per l'asse del tempo

    private int pointColor;

    /**
     * Samples of the whole slack-to-slack curve, stored as GraphPoint with time in lon and speed
     * in lat, and drawn with linePaint.
     */
    List currentPoints = new ArrayList(); // corrente in un certo istante
    /**
     * Filled only for a DISTANCE calculation: the part of the curve between its start and end
     * times, drawn with doubleLinePaint over the full curve.
     */
    List intervalPoints = new ArrayList(); // corrente nell'intervallo richiesto

    public TidalCurrentGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }



    /**
     * Inizializza gli stili delle linee
     * @param context
     */
    private void initPaints(Context context) {
        // Time on x and plain values on y; drawAxis2 prints speed labels only when the y type is
        // VALUE.
        xLabelType = AxisUnit.TIME;
        yLabelType = AxisUnit.VALUE;
        yTickCount = 1;
        xTickCount = 1;
        yPrecision = 0;
        xPrecision = 1;
        yLabelSuffix = " kts";


        // Both curve paints share this color.
        pointColor = ContextCompat.getColor(getContext(), ColorRes.point_blu);
        linePaint.setColor(pointColor);

        doubleLinePaint.setColor(pointColor);

    }


    /**
     * Samples the same way as addPoint, but stores the point in intervalPoints so it is drawn with
     * the second paint.
     */
    private void addIntervalPoint(TidalCurrentInputData inputData, double t) {
        double s = calculator.speedFromTimes(inputData.slackTime0, inputData.slackTime1, t, inputData.maxSpeed); // corrente in quell'istante
        GraphPoint p = new GraphPoint((float) t, (float)  s);
        AppLog.debug(TAG + " addIntervalPoint  t=" + t + " s=" + s);

        intervalPoints.add(p);
    }


    /**
     * Aggiunge un punti nel grafico
     * @param inputData
     * @param t
     */
    private void addPoint(TidalCurrentInputData inputData, double t) {
        // Time t is in decimal hours, as are the slack times' toDecimalHours values that set the x
        // range.
        double s = calculator.speedFromTimes(inputData.slackTime0, inputData.slackTime1, t, inputData.maxSpeed); // corrente in quell'istante
        GraphPoint p = new GraphPoint((float) t, (float)  s);
        AppLog.debug(TAG + " addPoint  t=" + t + " s=" + s);

        currentPoints.add(p);
    }


    /**
     * Disegna le linee delle correnti
     */
    private void drawCurves() {
       // The full curve is drawn first, so the interval segment is painted over it.
       drawPath(currentPoints, linePaint);
       drawPath(intervalPoints, doubleLinePaint);

    }



    private void drawPath(List pp, Paint paint) {
        Path path = new Path();
        boolean first = true;

        // The raw list is cast unchecked, so any element that is not a GraphPoint throws
        // ClassCastException here.
        for (GraphPoint point : (List<GraphPoint>) pp ) {

            if (first) {
                // The first point starts the path, and the lineTo right after it on the same point
                // adds a zero-length segment. Each later point extends the polyline, and an empty
                // list gives an empty path.
                path.moveTo(xToPixel( point.lon), yToPixel(point.lat));
                first = false;
            }
            path.lineTo(xToPixel( point.lon), yToPixel(point.lat));
        }

        canvas.drawPath(path, paint);
    }




    /**
     * Disegna gli assi e la griglia
     */
    private void drawAxis2() {
        AppLog.debug(TAG + " drawAxis ");

        mapLabelPaint.setTextSize(axisTextSize);
        mapLabelPaint.setColor(getAxisColor());


        // Each time mark gets a label along the bottom edge and a vertical line from yMin to yMax.
        for (Object val : timeMarks) {

            TimeOfDay timeOfDay = (TimeOfDay) val;
            double value = timeOfDay.toDecimalHours();

            float lon = xToPixel(value);

            String cvt = Utility2.formatAngle(value);
            float fontWid = mapLabelPaint.measureText(cvt) / 2;
            float fontOffset = lon - (fontWid / 2);
            // A label that would run past the plot's right edge is shifted left to end there.
            if (fontOffset + fontWid > plotRight) {
                fontOffset = (plotRight - (fontWid));
            }
            canvas.drawText(cvt, fontOffset, viewHeight - 2, mapLabelPaint);

            float lat1 = yToPixel(yMax);
            float lat2 = yToPixel(yMin);

            AppLog.debug(TAG + " drawAxis xValue " + value + " lon " + lon);

            // A mark exactly on xMin or xMax lies on the plot border and uses the solid axis
            // paint; marks inside the range are dashed.
            if ((value == xMin) || (value == xMax)) {
                canvas.drawLine(lon, lat2, lon, lat1, axisLinePaint); // border
            } else {
                canvas.drawLine(lon, lat2, lon, lat1, dashedPaint);
            }
        }

        // assi ordinate

        for (Object val : lineStyles.keySet()) {

            // Speed labels are right-aligned just left of the x origin, with the baseline lowered
            // by a third of the text size so they line up with their line.
            float lon = xToPixel(xMin);
            double value = (double) val;
            float lat = yToPixel(value);


            if (yLabelType == AxisUnit.VALUE) {
                String cvt = Utility2.formatNumber(value, xPrecision) + " kts";
                float fontWid = mapLabelPaint.measureText(cvt);
                canvas.drawText(cvt,lon- fontWid-2, lat + (axisTextSize *1f/3f), mapLabelPaint);

            }

            float lon1 = xToPixel(xMax);
            float lon2 = xToPixel(xMin);

            AppLog.debug(TAG + " drawAxis yValue " + value + " lat " + lat);

            boolean gridLine = (boolean) lineStyles.get(val);

            // A speed equal to the current yMin or yMax is drawn as a border; other speeds use
            // their style.
            if ((value == yMin) || (value == yMax)) {
                canvas.drawLine(lon2, lat, lon1, lat, axisLinePaint); // border
            } else {
                canvas.drawLine(lon2, lat, lon1, lat, gridLine ? gridPaint : dashedPaint);
            }
        }

        mapLabelPaint.setTextSize(labelTextSize);
    }


    /**
     * Widens y by one knot on each side, then picks decimals from each span: over 10 gives 0, over
     * 1 gives 1, else 2. For example, speeds 0 to 3 become -1 to 4, giving rangeY 5 and yPrecision
     * 1. Each call widens again, so the range must be set fresh by addData.
     */
    @Override
    protected void prepareData() {
        // allarga il range verticale di un'unità sopra e sotto

        yMin = yMin - 1;
        yMax = yMax + 1;


        AppLog.debug(TAG + " analizeMinMax  yValueMin " + yMin + " yValueMax " + yMax + " xValueMin " + xMin + " xValueMax " + xMax);

        // precisione numeri
        double rangeX = Math.abs(xMax -xMin);
        if (rangeX > 10) {
            xPrecision = 0;
        } else if (rangeX > 1) {
            xPrecision = 1;
        } else {
            xPrecision = 2;
        }

        double rangeY = Math.abs(yMax - yMin);

        if (rangeY > 10) {
            yPrecision = 0;
        } else if (rangeY > 1) {
            yPrecision = 1;
        } else {
            yPrecision = 2;
        }

        AppLog.debug(TAG + " analizeMinMax  axisXNumberprecision " + xPrecision + " axisYNumberprecision " + yPrecision);

    }


    @Override
    protected void drawData() {
        // The dashed paint takes the axis color on every draw. The grid and axes are drawn before
        // the curves so the curves stay on top.
        dashedPaint.setColor(getAxisColor());


        // disegna gli assi e la griglia
        drawAxis2();

        drawCurves();
    }



    /**
     * Aggiunge dati al grafico
     */
    public void addData(TidalCurrentInputData inputData,RouteLegData resultData) {

        // Without clearing, the marks, styles and points from a previous call would pile up.
        clearData(); //prima pulisci i dati

        AppLog.debug(TAG + " addData inputData = [" + inputData + "], resultData = [" + resultData + "]");

        // The x range spans the two slack times in decimal hours.
        xMin = inputData.slackTime0.toDecimalHours();
        xMax = inputData.slackTime1.toDecimalHours();
        yMax = inputData.maxSpeed;
        // The y range always includes zero. A negative maxSpeed of -3 gives yMin -3 and yMax 0,
        // and a positive 2.5 gives 0 to 2.5.
        if (yMax < 0) {
            yMin = yMax;
            yMax = 0;
        } else {
            yMin = 0;
        }


        // Zero and the maximum speed always get solid grid lines.
        lineStyles.put(0d,Boolean.TRUE);
        lineStyles.put(inputData.maxSpeed,Boolean.TRUE);


        // in base al tipo di calcolo
        switch (inputData.type) {
            // The value in resultData.distance becomes a dashed horizontal line, and the input
            // currentTime becomes a vertical mark.
            case SPEED_AT_TIME:
                lineStyles.put(resultData.distance,Boolean.FALSE);
                timeMarks.add(inputData.currentTime);
                break;
            // Marks the requested speed and the result start time. The end time is added only when
            // it differs, so a single time is not drawn twice.
            case TIME_AT_SPEED:
                lineStyles.put(inputData.currentSpeed,Boolean.FALSE);
                timeMarks.add(resultData.startTime);
                if (!resultData.startTime.equals(resultData.endTime)) {
                    timeMarks.add(resultData.endTime);
                }
                break;

            // Only the interval bounds are marked, and no extra speed line is added.
            case DISTANCE:
                timeMarks.add(inputData.startTime);
                timeMarks.add(inputData.endTime);
                break;

        }


        double minTime = inputData.slackTime0.toDecimalHours();
        double maxTime = inputData.slackTime1.toDecimalHours();

        // Uses thirty equal steps across the slack interval; slack times 6.0 to 12.0 give a step
        // of 0.2.
        double step = (maxTime-minTime)/30;


        AppLog.debug(TAG + " addData  minTime=" + minTime + " maxTime=" + maxTime );


        // Adding the step repeatedly in floating point can stop just short of maxTime, so the
        // extra addPoint below makes sure the curve reaches the second slack. If the sum lands
        // exactly on maxTime, that point is added twice.
        for (double v=minTime; v <= maxTime; v+=step){

            addPoint(inputData,  v);

        }

        addPoint(inputData,  maxTime); //assicurati di aggiungere l'ultimo punto

        // The sub-interval is resampled with the same step. Start 8.0 and end 9.0 with step 0.2
        // give about six samples plus the endpoint.
        if (inputData.type == CalculationType.DISTANCE) {
            minTime = inputData.startTime.toDecimalHours();
            maxTime = inputData.endTime.toDecimalHours();


            for (double v=minTime; v <= maxTime; v+=step){

                addIntervalPoint(inputData,  v);

            }
            addIntervalPoint(inputData,  maxTime); //assicurati di aggiungere l'ultimo punto
        }



    }

    /**
     * Elimina i dati
     */
    public void clearData() {
        // Ranges and precisions are not reset here; the next addData sets them again.
        currentPoints.clear();
        intervalPoints.clear();
        lineStyles.clear();
        timeMarks.clear();
    }



}
