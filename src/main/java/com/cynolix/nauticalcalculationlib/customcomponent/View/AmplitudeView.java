/*
 * Custom view that draws a circle outline and a horizontal line across it, with the line's height
 * chosen by the AltitudeMode passed to setAmplitudeType. Stroke widths and margin are read once
 * from integer resources at construction. Each onDraw stores the canvas and the current size, then
 * draws with the one shared Paint, switching its stroke width between the circle and the line.
 * Changing the mode invalidates the view, so the next draw picks it up.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.DimenIds;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AltitudeMode;

public class AmplitudeView extends View {

    /**
     * Set at the start of each onDraw; the drawing methods rely on it and are called only from
     * there.
     */
    Canvas canvas;

    private int screenWidth;

    private int screenHeight;

    private int margin;

    private float sunWidth;

    private float horizonWidth;

    protected Paint paint;

    AltitudeMode amplitudeType;

    private static String TAG = "AmplitudeView";

    public AmplitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * A null mode draws nothing at all; TRUE puts the line through the centre and APPARENT puts it
     * at the top of the circle.
     */
    private void drawByAmplitudeType() {

        if(amplitudeType==null){
            return;
        }

        switch (amplitudeType) {

            case TRUE:
                drawAmplitude(true);
                break;

            case APPARENT:
                drawAmplitude(false);
                break;
        }
    }

    /**
     * Radius is half the smaller side minus margin: a 200x100 view with margin 10 gives centre
     * (100, 50) and radius 40, and the line runs from x 150 to x 50. Width and height are halved
     * with integer division before becoming floats, so a width of 201 still gives x 100.
     */
    private void drawAmplitude(boolean isCentered) {

        paint.setStrokeWidth(sunWidth);

        final float x = screenWidth / 2;

        final float y = screenHeight / 2;

        final float size = Math.min(x, y) - margin;

        AppLog.verbose(TAG + "drawImage x: " + x + " y: " + y + " amplitudeSize " + size);

        float x0 = x + size;

        float y0 = y + size;

        Path polyPath = new Path();

        // Approximate the circle with a polygon, one vertex every 15 degrees
        for (int r = 0; r < 361; r += 15) {

            // Sine on x and cosine on y put angle 0 at the lowest point, since y grows downward.
            // The loop runs from 0 to 360 inclusive, giving 25 vertices, and the last vertex lands
            // on the first.
            float x1 = (float) (x + size * Math.sin(Math.toRadians(r)));

            float y1 = (float) (y + size * Math.cos(Math.toRadians(r)));

            if (r == 0) {

                polyPath.moveTo(x1, y1);

                x0 = x1;

                y0 = y1;

            } else {

                polyPath.lineTo(x1, y1);
            }
        }

        AppLog.verbose(TAG + " drawImage x0: " + x0 + " y0: " + y0);

        // Closes the outline back at the vertex stored for r = 0.
        polyPath.lineTo(x0, y0);

        paint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(polyPath, paint);

        paint.setStrokeWidth(horizonWidth);

        // For APPARENT the line sits at y - size, the top of the circle, which is 10 in the
        // 200x100 example.
        float y1 = isCentered ? y : y - size;

        // The line reaches margin pixels past the circle on each side.
        canvas.drawLine(x + size + margin, y1, x - size - margin, y1, paint);
    }

    private void initialize(Context context) {

        // In the layout editor it returns before reading resources, so paint is not created there.
        if (isInEditMode()) {
            return;
        }

        // The integer resources are used directly as pixel stroke widths and as the pixel margin.
        sunWidth = getResources().getInteger(DimenIds.amplitude_view_sun);

        horizonWidth = getResources().getInteger(DimenIds.amplitude_view_horizon);

        margin = getResources().getInteger(DimenIds.amplitude_view_margin);

        AppLog.verbose(TAG + " sunWidth : " + sunWidth + " horWidth " + horizonWidth);

        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);

        paint.setStrokeWidth(sunWidth);

        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.primary));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        this.canvas = canvas;

        screenWidth = getWidth();

        screenHeight = getHeight();

        AppLog.verbose(TAG + " screenWidth : " + screenWidth + " screenHeight " + screenHeight+" amplitudeType " +amplitudeType);

        drawByAmplitudeType();
    }

    public void setAmplitudeType(AltitudeMode amplitudeType) {

        this.amplitudeType = amplitudeType;

        AppLog.verbose(TAG + " setAmplitudeType amplitudeType " + amplitudeType);

        // Schedules a redraw so the new mode is drawn.
        invalidate();
    }
}
