/*
 * Abstract Android view that draws a framed, gridded chart with labelled axes and leaves the
 * plotted data to subclasses. Each onDraw stores the canvas and view size, then calls the
 * subclass's prepareData. It next builds the tick label maps and derives the margins from measured
 * label and title text. drawAxis then fixes the plot bounds and draws labels, titles and grid
 * lines, and drawData paints on top. The ranges, margins and plot bounds are shared fields, so
 * values a subclass sets in prepareData apply to that same frame. The drawing helpers use the
 * canvas kept from the current onDraw, so they belong inside drawData.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.DimenRes;
import com.cynolix.nauticalcalculationlib.customcomponent.View.chart.GraphPoint;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.TextMetrics;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.HashMap;
import java.util.Map;

public abstract class AxisGraphView extends View {

    private static String TAG = "GraphView";
    protected int axisColor;
    /**
     * Reassigned at the start of every onDraw; the protected draw helpers read it and use whatever
     * canvas the last onDraw passed in.
     */
    protected Canvas canvas;
    protected int viewWidth, viewHeight;
    protected boolean ready;
    protected double aspectRatio;
    protected Paint gridPaint, axisLinePaint, mapLabelPaint, axisTitlePaint, axisLabelPaint;
    protected Paint linePaint, doubleLinePaint,  dottedPaint, dashedPaint;
    /**
     * Data-space ranges mapped onto the plot area by xToPixel and yToPixel; equal min and max make
     * both mappings return 0.
     */
    protected double yMin = -30d, yMax = 30d, xMin = -30d, xMax = 30d;
    protected String xTitle="", yTitle="";
    protected int  yTickCount = 5, xTickCount = 5;
    protected AxisUnit yLabelType = AxisUnit.DEGREE;
    protected AxisUnit xLabelType = AxisUnit.VALUE;
    protected int xPrecision, yPrecision;
    protected String yLabelSuffix = null;
    protected String xLabelSuffix = null;
    protected int sideMargin, bottomMargin;
    float labelTextSize;
    float axisTextSize;
    float axisTitleTextSize;
    float lineWidth, doubleLineWidth;
    /**
     * Pixel edges of the plot, set at the start of drawAxis; isOutsidePlot and scaleX read them,
     * so these hold their last drawn values until drawAxis runs.
     */
    protected float plotRight, plotLeft, plotBottom, plotTop;
    private int xLabelHeight=0;
    private int yLabelWidth=0;
    private int xTitleHeight=0;
    private int yTitleWidth=0;
    /**
     * Maps each tick value, a Double, to its label text. prepareAxis fills it, onDraw measures it
     * for the side margin and drawAxis draws it. HashMap order is unspecified, which is harmless
     * because each label is placed by its own value.
     */
    private Map yLabels = new HashMap();
    private Map xLabels = new HashMap();




    public AxisGraphView(Context context, AttributeSet attrs) {
        super(context, attrs );
        initPaints(context);
    }





    private void drawAxis(){
        AppLog.debug(TAG + " drawAxis showYLabel " + yLabelType + " axisYNumberprecision " + yPrecision+ " showXLabel " + xLabelType + " axisXNumberprecision " + xPrecision);



        // Plot bounds come from the margins computed earlier in onDraw. Because yToPixel is
        // inverted, plotTop is the smaller pixel value.
        plotRight =  xToPixel(xMax);
        plotLeft =     xToPixel(xMin);
        plotBottom = yToPixel(yMin);
        plotTop = yToPixel(yMax);

        AppLog.debug(TAG + " drawAxis yMin " + plotBottom + " yMax " + plotTop);
        String lab;
        float x, y, w;


// Y Labels
        for (Object o : yLabels.keySet()) {
            Double yval = (Double) o;
            y = yToPixel(yval);
            lab = (String) yLabels.get(yval);
            // Moves the baseline down by two thirds of a label height so the text sits near the
            // tick line rather than wholly above it.
            y = (float)(y + xLabelHeight*2/3.0);
            // Keeps the lowest label from dropping below the bottom axis into the x label row; y
            // is set to exactly plotBottom.
            if (y > plotBottom) {
                y = y - (y-plotBottom);
            }
            w = measureTextWidth(lab, axisLabelPaint);
            // Right-aligns each label one pixel left of the plot, inside the side margin sized
            // from the widest label.
            x = plotLeft - w - 1;
            canvas.drawText(lab, x, y, axisLabelPaint);
        }

// X Labels

        y = plotBottom+ xLabelHeight;

        for (Object o : xLabels.keySet()) {
            Double xval = (Double) o;
            lab = (String) xLabels.get(xval);

            x = xToPixel(xval);
            w = measureTextWidth(lab, axisLabelPaint);

            // Centres the label on its tick, but a label whose right half would pass plotRight is
            // shifted so its right edge meets plotRight.
            float x2 = x - w/2;
            if (x + w/2 > plotRight) x2 = plotRight - w;

             canvas.drawText(lab, x2, y, axisLabelPaint);

        }



  // Draw x title

        if (!xTitle.isEmpty()) {
            x = xToPixel((xMin + xMax) / 2d);
            y = yToPixel(yMin);
            w = measureTextWidth(xTitle, axisTitlePaint);
            // Places the title baseline below the x label row, half a title height under it.
            y = y +  xTitleHeight/2 + xLabelHeight;
            canvas.drawText(xTitle, x - w / 2, y, axisTitlePaint);
        }


   // Draw y title (vertical)


        if (!yTitle.isEmpty()) {
           y = yToPixel((yMin + yMax) / 2d);
           float yTitleWidth = measureTextHeight(yTitle, axisTitlePaint);
            canvas.save();
            // Rotating -90 degrees about (title height, y) turns the text upward so it reads
            // bottom to top in the strip left of the y labels.
            canvas.rotate(-90.0f, yTitleWidth, y);
            canvas.drawText(yTitle,  (int)yTitleWidth, (int)y, axisTitlePaint);
            canvas.restore();
        }

// Draw vertical axis lines

        for (int i = 0;  i <=  xTickCount; i++) {
            // Gives xTickCount+1 evenly spaced lines. With -30..30 and 5 ticks they fall at -30,
            // -18, -6, 6, 18 and 30; the end lines use the axis paint.
            double x_d = xMin + i * (xMax - xMin) / (double) xTickCount;
            x = xToPixel(x_d);

            if (x_d == xMin || x_d == xMax) {
                canvas.drawLine(x, plotBottom, x,plotTop, axisLinePaint);
            } else {
                canvas.drawLine(x, plotBottom, x, plotTop, gridPaint);
            }
         }
        // Draw horizontal axis lines
        for (int i = 0;  i <=  yTickCount; i++) {
            double y_d = yMin + i * (yMax - yMin) / (double) yTickCount;
            y = yToPixel(y_d);
            if (i == 0 || i == yTickCount) {
                canvas.drawLine(plotLeft, y, plotRight, y, axisLinePaint);
            } else {
                canvas.drawLine(plotLeft, y, plotRight, y, gridPaint);
            }
         }
    }// drawAxis()


// Measure text width for a given Paint
private float measureTextWidth(String text, Paint paint) {
    // A null label measures as zero width, so it takes no margin space.
    if (text == null) return 0;
    return paint.measureText(text);
}




    /**
     * Called first in each onDraw, before labels and margins are built, so a subclass can set
     * ranges, titles and label types here.
     */
    protected abstract void prepareData();

    /**
     * Called last in onDraw, after drawAxis has set the plot bounds that scaleX and isOutsidePlot
     * depend on.
     */
    protected abstract void drawData();

    private void initPaints(Context context){


        xPrecision = 1;
        yPrecision = 1;

        labelTextSize        = getResources().getDimension(DimenRes.graph_map_label);
        axisTextSize         = getResources().getDimension(DimenRes.graph_map_axis);
        axisTitleTextSize    = getResources().getDimension(DimenRes.graph_map_axis_title);
        axisColor =  ContextCompat.getColor(getContext(), ColorRes.axis_color);

        mapLabelPaint = new Paint();
        mapLabelPaint.setStyle(Paint.Style.FILL);
        mapLabelPaint.setAntiAlias(true);
        mapLabelPaint.setTextSize(labelTextSize);


        axisTitlePaint = new Paint();
        axisTitlePaint.setStyle(Paint.Style.FILL);
        axisTitlePaint.setAntiAlias(true);
        axisTitlePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.primary_dark));
        axisTitlePaint.setTextSize(axisTitleTextSize);

        axisLabelPaint = new Paint();
        axisLabelPaint.setStyle(Paint.Style.FILL);
        axisLabelPaint.setAntiAlias(true);
        axisLabelPaint.setTextSize(axisTextSize);

        lineWidth = getResources().getDimension(DimenRes.graph_line);
        doubleLineWidth = getResources().getDimension(DimenRes.graph_double_line);

        gridPaint =  new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.grid_color));


        axisLinePaint = new Paint();
        axisLinePaint.setStyle(Paint.Style.STROKE);
        axisLinePaint.setAntiAlias(true);

        linePaint =  new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        doubleLinePaint =  new Paint();
        doubleLinePaint.setAntiAlias(true);
        doubleLinePaint.setStyle(Paint.Style.STROKE);
        doubleLinePaint.setStrokeWidth(doubleLineWidth);

        dottedPaint =  new Paint();
        dottedPaint.setAntiAlias(true);
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setStrokeWidth(lineWidth);
        // Short 2-pixel dashes with 10-pixel gaps give a dotted look; dashedPaint below uses equal
        // 4-pixel dashes and gaps.
        dottedPaint.setPathEffect(new DashPathEffect(new float[]{2, 10}, 0));


        dashedPaint =  new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(lineWidth);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        canvas = c;

        viewWidth  = getWidth();
        viewHeight = getHeight();
        // Adding 0d has no effect; the casts to double keep the division from being an integer
        // division.
        aspectRatio = ((double)viewWidth + 0d) / ((double) viewHeight+ 0d);

        prepareData();
        // Labels must exist before the margins below, because the side margin is sized from the
        // widest y label.
        prepareAxis();


        bottomMargin = 2;
        if ( yLabelType != AxisUnit.NONE)
            xLabelHeight = measureTextHeight( " ", axisLabelPaint)+2;
        bottomMargin = bottomMargin+ xLabelHeight;

            if(!xTitle.isEmpty()) {
                xTitleHeight = measureTextHeight(xTitle, axisTitlePaint) + 2;
        }

        double maxWidth = 0;
        for (Object o : yLabels.keySet()) {
            double w = measureTextWidth ((String) yLabels.get((Double) o), axisLabelPaint);
            maxWidth  = Math.max(maxWidth, w)  ;

        }

        sideMargin=2;
        // yLabelWidth is set only when y labels are shown, and, like xLabelHeight, it
        // keeps its last value across draws.
        if (yLabelType != AxisUnit.NONE)  yLabelWidth = (int)(maxWidth + 2);
        // The side margin and the y title strip are added together in xToPixel to give the plot's
        // left edge.
        sideMargin = yLabelWidth + 2;

        if(!yTitle.isEmpty()) {
            yTitleWidth = measureTextHeight(yTitle, axisTitlePaint) + 2;
        }

        if(!yTitle.isEmpty()) {
            yTitleWidth = measureTextHeight(yTitle, axisTitlePaint) + 2;
        }

        // Colours are copied into the paints on every draw, so a new axisColor from setPdfColor
        // shows on the next redraw.
        mapLabelPaint.setColor(axisColor);
        axisLabelPaint.setColor(axisColor);
        axisLinePaint.setColor(axisColor);

        // Draw axis, data

        drawAxis();
        drawData();

    }


            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                AppLog.debug(TAG + " onSizeChanged w  " + w + " h " + h);

                // Any hardware-accelerated view switches itself to a software layer on its first
                // size change. It then invalidates to draw at the new size.
                if (this.isHardwareAccelerated()) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    AppLog.debug(TAG + " onSizeChanged LAYER_TYPE_SOFTWARE");
                }

                super.onSizeChanged(w, h, oldw, oldh);

                invalidate();


            }

            /**
             * Converts a data-space length, not a position, into pixels at the plot's current
             * horizontal scale.
             */
            protected float scaleX(double xDelta) {
                return (float) (xDelta * (plotRight - plotLeft) / (xMax - xMin));

            }

            protected float xToPixel(double xVal) {
                // Maps xMin to the plot's left edge (sideMargin + yTitleWidth) and xMax to
                // viewWidth. With width 500, margin 40, title 20 and -30..30, x=0 gives
                // 30*440/60+60 = 280.
                return (xMax == xMin) ? 0 :    (float) ((xVal - xMin) * (viewWidth - sideMargin - yTitleWidth) / (xMax - xMin) + (sideMargin + yTitleWidth));
            }

            protected float yToPixel(double yVal) {
                // The axis is inverted: yMax maps to pixel 0 and yMin to viewHeight less the
                // bottom margin and x title height. With height 400, margins 22+18 and -30..30,
                // y=0 gives 30*360/60 = 180.
                return (yMax == yMin) ? 0 : (float) ((yMax - yVal) * (viewHeight - bottomMargin - xTitleHeight) / (yMax - yMin));
            }
    protected int measureTextHeight(String text, Paint paint)
    {
        Rect result;
        // A null text is measured as a single space, so the call always returns a height.
        if (text == null)
            result = TextMetrics.getTextBounds(" ", paint);
        else
            result  = TextMetrics.getTextBounds(text, paint);

        return result.height();
    }



    protected double transformXValue(double xVal){
    return xVal;
}


protected void drawPoint(GraphPoint p, float radius, Paint paint, int color){
    if (p == null) return;
    float lon = xToPixel(p.lon);
    float lat = yToPixel(p.lat);
    // The radius is given in x data units and scaled to pixels. The circle therefore grows or
    // shrinks with the x range.
    float r = scaleX(radius);
    paint.setColor(color);
    canvas.drawCircle(lon, lat, r, paint);
}

protected void drawClampedText(String text, int yFudge, float x, float y, Paint paint){


    // w holds half the text width, so x2 starts the text centred on x.
    float w =   measureTextWidth(text, paint) / 2;
        float x2 = x - w;

    int left_limit = sideMargin + yTitleWidth;
    // The text is pushed right by 1.1 half-widths when it would start left of the plot. With
    // half-width 20, x=70 and a left limit of 60, x2 goes from 50 to 72.
    if (x2 < left_limit)  x2 = (float) (x2 + w * 1.1);
        if (x2 + 2 * w > viewWidth -  sideMargin - yTitleWidth) x2 = (float) (x2 - w * 1.1);

        float y2 = y -  yFudge * 1.5f;
    // The text goes 1.5 yFudge above y. If that lands too near the top (within bottomMargin +
    // xTitleHeight pixels), it moves to 2.5 yFudge below y instead.
    if (y2 < bottomMargin + xTitleHeight)  y2 = y + yFudge * 2.5f;
    canvas.drawText(text, x2, y2, paint);

}


protected void drawColoredLine(float x1, float y1, float x2, float y2, Paint paint, int color){
    paint.setColor(color);
    canvas.drawLine(x1, y1, x2, y2, paint);
}

protected void drawLineBetween(GraphPoint p1, GraphPoint p2, Paint paint, int color){
    if (p1 == null || p2 == null) return;

    paint.setColor(color);
    // The point fields are passed straight to drawLine as pixel coordinates, without going through
    // xToPixel or yToPixel.
    canvas.drawLine( p1.lon, p1.lat, p2.lon, p2.lat, paint);

}

protected int getAxisColor(){
    return axisColor;
}

protected void drawRotatedLabel(String text, float x, float y, double bearing, Paint paint){
    AppLog.debug(TAG + " drawRotatedLabel [" + text + "] bearingFields: " + bearing);
    canvas.save();
    // The canvas is rotated clockwise by bearing degrees about the anchor, so the text runs along
    // that bearing from (x, y). save and restore keep the rotation from affecting later drawing.
    canvas.rotate((float)bearing, x, y);
    canvas.drawText(text,  (int)x, (int)y, paint);
    canvas.restore();
}

/**
 * Steps outward from p0 along heading hd, with the distance growing 1% per call. It returns the
 * last point still inside the plot, or null once level passes 25. Starting at level 0, the final
 * distance is about 1.3 times d.
 */
protected GraphPoint findCoastalPoint(GraphPoint p0, GraphPoint p, double hd, double d, int level){

    if (level > 25) return null;

    d = d * 1.01; // 1% more
    GraphPoint pp = p0.offset(d, hd);

    AppLog.debug(TAG + " drawCoastalPoint d " + d + "  p0 " + p0.toString()+ " p " + pp.toString() );

    // p is the previous candidate, already known to be inside the plot. Returning p gives the
    // farthest point before leaving it.
    if (isOutsidePlot(pp)) {
        return p;
    }else{
       return  findCoastalPoint(p0, pp, hd, d, level + 1);
    }

}

    private void prepareAxis(){

        AppLog.debug(TAG + " prepareAxis showYLabel " + yLabelType + " axisYNumberprecision " + yPrecision+ " showXLabel " + xLabelType + " axisXNumberprecision " + xPrecision);

        String lab;
        double y, x;
        int i;

        double step = (yMax - yMin ) / (double) (xTickCount);

        yLabels.clear();

        for (i = 0; i <= xTickCount; i++) {
            y = yMin + step * i;
            // The label format follows yLabelType. Any other type skips every tick, which leaves
            // the map empty and the y labels undrawn.
            if (yLabelType == AxisUnit.DEGREE) {
                lab = Utility2.formatDegrees(y, yPrecision);
            } else if (yLabelType == AxisUnit.VALUE) {
                lab = Utility2.formatNumber(y, yPrecision);
            } else if (yLabelType == AxisUnit.TIME) {
                lab = Utility2.formatAngle(y);
            } else if( yLabelType == AxisUnit.CUSTOM){
                lab = formatCustomYLabel(y);
            } else{
                continue;
            }
            // The suffix is appended after formatting, so it also counts in the label width used
            // for the side margin.
            if (yLabelSuffix != null) {
                lab = lab + yLabelSuffix;
            }
            yLabels.put(y,lab);
        }

        xLabels.clear();
        double xStep = (xMax - xMin ) / (double) (yTickCount);

        for (i = 0;  i <= yTickCount; i++) {
            x = xMin + xStep * i;
            if (xLabelType == AxisUnit.DEGREE) {
                transformXValue(x);
                lab = Utility2.formatDegrees(x, xPrecision);

            } else if (xLabelType == AxisUnit.TIME) {
                lab = Utility2.formatAngle(x);
            } else if (xLabelType == AxisUnit.VALUE) {
                lab = Utility2.formatNumber(x, xPrecision );
            } else if( xLabelType == AxisUnit.CUSTOM){
                lab = formatCustomXLabel(x);
            } else{
                continue;
            }

            if (xLabelSuffix != null) {
                lab = lab + xLabelSuffix;
            }
            AppLog.debug(TAG + " prepareAxis label " + lab + " xValue " + x);
            xLabels.put(x, lab);
        }
    }

     protected boolean isOutsidePlot(GraphPoint p){

         boolean result = true;

         // Compares the point's lon and lat directly with pixel bounds. Points on an edge count as
         // inside, and because the y axis is inverted, plotTop is the lower limit.
         if (!(p.lon < plotLeft) && !(p.lon > plotRight) && !(p.lat < plotTop) && !(p.lat > plotBottom))  result = false;

         return result;
    }

    public  void setPdfColor( boolean on){

        if (on) {
            // axisColor reaches the paints only in onDraw, while the grid paint changes at once.
            // Calling redraw afterwards shows both.
            axisColor = ContextCompat.getColor(getContext(), ColorRes.axis_color_pdf);
            gridPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.grid_color_pdf));
        }else{
            axisColor = ContextCompat.getColor(getContext(), ColorRes.axis_color);
            gridPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.grid_color));
        }
    }


   public void redraw(){
        invalidate();
   }

    /**
     * Return an empty label unless a subclass overrides them. They are used only when the matching
     * label type is CUSTOM.
     */
    protected String formatCustomXLabel(double d) { return "";};
    protected String formatCustomYLabel(double d) { return "";};

}
