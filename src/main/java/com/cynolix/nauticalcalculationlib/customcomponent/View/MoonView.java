/*
 * Draws a moon phase as a filled polygon that approximates a circle centred in the view.
 * setMoonPhase stores the phase and invalidates. onDraw then records the canvas and the size, and
 * drawCurrentPhase picks a shape. drawArc traces part or all of the rim in 15-degree steps, and
 * drawGibbous traces half the rim and returns along a curved terminator. Every draw helper uses
 * the canvas, width and height stored by onDraw, so they work only during a draw pass.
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
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

public class MoonView extends View {

  private static String logTag = "MoonView";
  MoonPhase moonPhase;
  Canvas canvas;
  protected Paint paint;
  private int height;
  private int width;
  /**
   * Radius in pixels. It is recomputed from the view size on every draw, so this initial value is
   * always replaced.
   */
  private float moonSize = 15;

  public MoonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint(context);

  }

  private void drawFullMoon(){
    // Degrees 0 to 360 in 15-degree steps give 25 points, the last equal to the first, which form
    // a closed 24-sided shape.
    drawArc(0, 361, true);
  }

  private void drawCurrentPhase(){

    if( this.moonPhase == null){
      return;
    }

    switch (moonPhase){
      case FIRST_QUARTER:
        drawFirstQuarter();
        break;
      case FULL_MOON:
        drawFullMoon();
        break;
      case LAST_QUARTER:
        drawLastQuarter();
        break;
      case NEW_MOON:
        drawNewMoon();
        break;
      case WANING_CRESCENT:
        drawWaningCrescent();
        break;
      case WANING_GIBBOUS:
        drawWaningGibbous();
        break;
      case WAXING_CRESCENT:
        drawWaxingCrescent();
        break;
      case WAXING_GIBBOUS:
        drawWaxingGibbous();
        break;

    }
  }

  /**
   * Each point is (centre x + r·sin d, centre y + r·cos d), and screen y grows downward. So 0
   * degrees is the bottom of the disc, 90 is the right edge and 180 is the top. A 100×100 view
   * gives centre 50 and radius 40, and 90 degrees lands at (90, 50).
   */
  private void drawArc(int startDegree, int finalDegree, boolean fill){
    // Integer division, so an odd width such as 101 still gives a centre of 50.
    float centerX = width / 2;
    float centerY = height / 2;
    moonSize = Math.min(centerX, centerY) - 10;
    AppLog.verbose(logTag + "drawMoon x: " + centerX + " y: " + centerY + " moonSize " + moonSize);
    Path path = new Path();
    float x0 = centerX + moonSize;
    float y0 = centerY + moonSize;
    float x1;
    float y1;
    for (int degree = startDegree; degree < finalDegree; degree += 15) {
      x1 = (float)(centerX + (moonSize*Math.sin( Math.toRadians(degree) ) ) );
      y1 = (float)(centerY + (moonSize*Math.cos( Math.toRadians(degree)) ) );
      AppLog.verbose(logTag + " drawMoon [" + degree + "]x1: " + x1 + " y1: " + y1);
      if(degree == startDegree){
        x0 = x1;
        y0 = y1;
        path.moveTo(x1,y1);
      }else{
        path.lineTo(x1,y1);
      }

    }
    AppLog.verbose(logTag + " drawMoon x0: " + x0 + " y0: " + y0);
    // Returns to the first point; for a half arc this is a straight line along the vertical
    // diameter.
    path.lineTo(x0,y0);

    if(fill){
      paint.setStyle(Paint.Style.FILL);
    }else{
      paint.setStyle(Paint.Style.STROKE);
    }

    canvas.drawPath(path, paint);
  }

  private void drawFirstQuarter(){
    // Degrees 0 to 180 cover the right half of the disc.
    drawArc(0, 181, true);
  }

  private void drawLastQuarter(){
    // Degrees 180 to 360 cover the left half of the disc.
    drawArc(180, 361, true);
  }

  private void drawGibbous(int startDegree, int finalDegree, boolean wax){
    float centerX = width / 2;
    float centerY = height / 2;
    moonSize = Math.min(centerX, centerY) - 10;
    AppLog.verbose(logTag + "drawMoonW x: " + centerX + " y: " + centerY + " moonSize " + moonSize);
    Path path = new Path();
    float x0 = centerX + moonSize;
    float y0 = centerY + moonSize;
    float x1;
    float y1;
    for (int degree = startDegree; degree < finalDegree; degree += 15) {
      x1 = (float)(centerX + (moonSize*Math.sin( Math.toRadians(degree) ) ) );
      y1 = (float)(centerY + (moonSize*Math.cos( Math.toRadians(degree)) ) );
      AppLog.verbose(logTag + " drawMoonW [" + degree + "]x1: " + x1 + " y1: " + y1);
      if(degree == startDegree){
        x0 = x1;
        y0 = y1;
        path.moveTo(x1,y1);
      }else{
        path.lineTo(x1,y1);
      }
    }
    AppLog.verbose(logTag + " drawMoonW x0: " + x0 + " y0: " + y0);
    //Ora torna verso il punto di partenza lungo il terminatore
    int degree = finalDegree;
    while(degree > startDegree){
      x1 = (float)(centerX + (moonSize*Math.sin( Math.toRadians(degree) ) ) );
      y1 = (float)(centerY + (moonSize*Math.cos( Math.toRadians(degree)) ) );
      AppLog.verbose(logTag + " drawMoonW [" + degree + "]x1: " + x1 + " y1: " + y1);
      // Each return point's horizontal offset from the start point is halved. With wax it stays on
      // the rim's side; otherwise it is mirrored across. With centre 50 and radius 40, 90 degrees
      // gives x 90, which becomes 70 with wax and 30 without.
      if(wax){
        x1 = x0 + (x1 - x0)/2;
      }else{
        x1 = x0 - (x1 - x0)/2;
      }
      path.lineTo(x1,y1);
      degree -= 15;
    }
    // The path is left open, and the fill joins its last point to its first.
    paint.setStyle(Paint.Style.FILL);

    canvas.drawPath(path, paint);

  }

  private void drawWaningCrescent(){
    drawGibbous(180, 361, true);
  }

  private void drawWaningGibbous(){
    drawGibbous(180,361, false);
  }

  private void drawWaxingCrescent(){
    drawGibbous(0, 181, true);
  }

  private void drawWaxingGibbous(){
    drawGibbous(0, 181, false);
  }

  private void drawNewMoon(){
    // The same circle as drawFullMoon, but outlined rather than filled.
    drawArc(0, 361, false);
  }

  private void initPaint(Context context) {

    // No Paint is created in the layout editor.
    if (isInEditMode()) {
      return;
    }

    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);

    paint.setColor(ContextCompat.getColor(getContext(), ColorRes.primary));

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Stored so that the draw helpers, which take no canvas argument, can reach it.
    this.canvas = canvas;
    width = this.getWidth();
    height = this.getHeight();
    AppLog.verbose(logTag + " screenWidth : " + width + " screenHeight " + height + " moonPhase " + moonPhase);
    drawCurrentPhase();

  }

  public void setMoonPhase(MoonPhase moonPhase) {

    this.moonPhase = moonPhase;
    AppLog.verbose(logTag + " setMoonPhase moonPhase " + moonPhase);
    // invalidate schedules onDraw, which draws the new phase; a null phase draws nothing.
    invalidate();
  }
}
