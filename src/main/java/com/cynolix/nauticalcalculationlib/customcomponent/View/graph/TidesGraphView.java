/*
 * Plots tide height against time of day between two tide times, using the axis machinery of
 * AxisGraphView. addData clears earlier state, sets x from the first and second tide times and y
 * from the lower to the higher of their heights, records heights and times to mark in lineStyles
 * and timeMarks, and samples the tide curve into points. prepareData widens the y range and picks
 * label precision. drawData draws the marks, the horizontal height lines and the curve from those
 * fields, so addData must run before the view is drawn.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;
import com.cynolix.nauticalcalculationlib.inputdata.TideInputData;
import com.cynolix.nauticalcalculationlib.celestial.TidesCalculator;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Genera un grafico dell'altezza di marea vs orario
 */
public class TidesGraphView extends AxisGraphView {
    private static String TAG = "TidesGraphView";
    /**
     * Keys are heights as Double. TRUE draws the line with gridPaint and FALSE with dashedPaint,
     * and putting an equal height again replaces the earlier style.
     */
    Map lineStyles = new HashMap(); //configurazione linee

    /**
     * Computes the height at each sampled time from the whole input data.
     */
    public TidesCalculator calculator = new TidesCalculator();

    List timeMarks = new ArrayList(); //tacche di riferimento per l'asse del tempo


    private int pointColor;

    /**
     * Tide samples stored as GraphPoint, with time in lon and height in lat.
     */
    List points = new ArrayList();


    public TidesGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }



    /**
     * Inizializza gli stili delle linee
     * @param context
     */
    private void initPaints(Context context) {
        xLabelType = AxisUnit.TIME;
        yLabelType = AxisUnit.VALUE;
        yTickCount = 1;
        xTickCount = 1;
        yPrecision = 0;
        xPrecision = 1;


        pointColor = ContextCompat.getColor(getContext(), ColorRes.point_blu);
        linePaint.setColor(pointColor);



    }


    /**
     * Aggiunge un punti nel grafico
     * @param inputData
     * @param t
     */
    private void addPoint(TideInputData inputData, double t) {
        // If the calculator throws a CalculationException at time t, the error is logged and that
        // sample is skipped. The path then joins the neighbouring samples with a straight segment.
        float x = (float) t;
        double s = 0;
        try {
            s = calculator.calculateTideAtTime(inputData, new TimeOfDay(t)); // marea in quell'istante
            GraphPoint p = new GraphPoint(x, (float) s);
            AppLog.debug(TAG + " addData  t=" + t + " s=" + s);

            points.add(p);
        } catch (CalculationException e) {
            AppLog.error(TAG + " addData  t=" + t +  " "+ Utility2.stackTraceToString(e));
            e.printStackTrace();
        }

    }


    /**
     * Disegna la curva della marea
     */
    private void drawCurve() {
        Path path = new Path();
        boolean first = true;

        // The raw list is cast unchecked, so every element must be a GraphPoint. The first point
        // both starts the path and repeats as a zero-length segment, and an empty list draws
        // nothing.
        for (GraphPoint point : (List<GraphPoint>) points ) {

            if (first) {
                path.moveTo(xToPixel( point.lon), yToPixel(point.lat));
                first = false;
            }
            path.lineTo(xToPixel( point.lon), yToPixel(point.lat));
        }

        canvas.drawPath(path, linePaint);

    }




    /**
     * Disegna gli assi e la griglia
     */
    private void drawAxis3() {
        AppLog.debug(TAG + " drawAxis ");

        mapLabelPaint.setTextSize(axisTextSize);
        mapLabelPaint.setColor(getAxisColor());


        // Each time mark becomes a bottom label, shifted left if it would pass plotRight, and a
        // vertical line from yMin to yMax. A mark equal to xMin or xMax uses the solid border
        // paint.
        for (Object val : timeMarks) {

            TimeOfDay timeOfDay = (TimeOfDay) val;
            double value = timeOfDay.toDecimalHours();

            float lon = xToPixel(value);

            String cvt = Utility2.formatAngle(value);
            float fontWid = mapLabelPaint.measureText(cvt) / 2;
            float fontOffset = lon - (fontWid / 2);
            if (fontOffset + fontWid > plotRight) {
                fontOffset = (plotRight - (fontWid));
            }
            canvas.drawText(cvt, fontOffset, viewHeight - 2, mapLabelPaint);

            float lat1 = yToPixel(yMax);
            float lat2 = yToPixel(yMin);

            AppLog.debug(TAG + " drawAxis xValue " + value + " lon " + lon);

            if ((value == xMin) || (value == xMax)) {
                canvas.drawLine(lon, lat2, lon, lat1, axisLinePaint); // border
            } else {
                canvas.drawLine(lon, lat2, lon, lat1, dashedPaint);
            }
        }

        // assi ordinate

        for (Object val : lineStyles.keySet()) {

            // Height labels are right-aligned left of the x origin and lowered by a third of the
            // text size to line up with their line.
            float lon = xToPixel(xMin);
            double value = (double) val;
            float lat = yToPixel(value);


            if (yLabelType == AxisUnit.VALUE) {
                String cvt = Utility2.formatNumber(value, xPrecision);
                float fontWid = mapLabelPaint.measureText(cvt);
                canvas.drawText(cvt,lon- fontWid-2, lat + (axisTextSize *1f/3f), mapLabelPaint);

            }

            float lon1 = xToPixel(xMax);
            float lon2 = xToPixel(xMin);

            AppLog.debug(TAG + " drawAxis yValue " + value + " lat " + lat);

            boolean gridLine = (boolean) lineStyles.get(val);

            // A height equal to the current yMin or yMax is drawn as a border; any other height
            // uses gridPaint or dashedPaint according to its style.
            if ((value == yMin) || (value == yMax)) {
                canvas.drawLine(lon2, lat, lon1, lat, axisLinePaint); // border
            } else {
                canvas.drawLine(lon2, lat, lon1, lat, gridLine ? gridPaint : dashedPaint);
            }
        }

        mapLabelPaint.setTextSize(labelTextSize);
    }


    /**
     * Adds one unit of margin below and above, then picks decimals from each span: over 10 gives
     * 0, over 1 gives 1, else 2. Heights 1.2 and 4.8 become 0.2 to 5.8, giving a span of 5.6 and
     * yPrecision 1. Each call widens again, so the range must be set fresh by addData.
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
        // The grid and axes are drawn before the curve so the curve stays on top.
        dashedPaint.setColor(getAxisColor());


        // disegna gli assi e la griglia
        drawAxis3();

        drawCurve();
    }



    /**
     * Aggiunge dati al grafico
     */
    public void addData(TideInputData inputData, CalculationResult resultData) {

        // Clearing first keeps marks and points from earlier calls from piling up.
        clearData(); //prima pulisci i dati

        AppLog.debug(TAG + " addData inputData = [" + inputData + "], resultData = [" + resultData + "]");

        xMin = inputData.firstTideTime.toDecimalHours();
        xMax = inputData.secondTideTime.toDecimalHours();
        // The y range follows the two heights in either order: 4.8 then 1.2 gives yMin 1.2 and
        // yMax 4.8.
        yMax = Math.max(inputData.firstTideHeight,inputData.secondTideHeight);
        yMin = Math.min(inputData.firstTideHeight,inputData.secondTideHeight);


        // Both tide heights always get solid grid lines, and equal heights leave a single entry in
        // the map.
        lineStyles.put(inputData.firstTideHeight,Boolean.TRUE);
        lineStyles.put(inputData.secondTideHeight,Boolean.TRUE);


        // in base al tipo di calcolo
        switch (inputData.tideType) {
            // The computed height becomes a dashed line and the given time a vertical mark.
            case TIDE_AT_TIME:
                lineStyles.put(resultData.height, Boolean.FALSE);
                timeMarks.add(inputData.currentTideTime);
                break;
            // The given height becomes a dashed line and the computed time a vertical mark. Any
            // other tide type adds neither.
            case TIME_AT_TIDE:
                lineStyles.put(inputData.currentTideHeight,Boolean.FALSE);
                timeMarks.add(resultData.time);
                break;

        }


        double minTime = xMin;
        double maxTime = xMax;

        // Uses twenty equal steps across the interval; tide times 6.0 and 12.0 give a step of 0.3.
        double step = (maxTime-minTime)/20;


        AppLog.debug(TAG + " addData  minTime=" + minTime + " maxTime=" + maxTime );


        // Adding the step repeatedly in floating point can stop just short of maxTime, so the
        // endpoint is added after the loop. If the sum hits maxTime exactly, that time is sampled
        // twice.
        for (double v=minTime; v <= maxTime; v+=step){

            addPoint(inputData,  v);

        }

        addPoint(inputData,  maxTime); //assicurati di aggiungere l'ultimo punto
    }

    /**
     * Elimina i dati
     */
    public void clearData() {
        // Ranges are not reset here; addData sets them again.
        points.clear();
        lineStyles.clear();
        timeMarks.clear();
    }



}
