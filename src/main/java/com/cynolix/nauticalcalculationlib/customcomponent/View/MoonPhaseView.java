/*
 * Shows a moon phase as a caption plus a drawing. setValue stores the phase, hands it to the child
 * MoonView to draw, and puts the matching localized name, or "-", in the value text.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.MoonPhase;

public class MoonPhaseView extends LinearLayout {

  private static String logTag = "MoonPhaseView";
  TextView valueView;
  TextView titleView;
  MoonPhase moonPhase;

  MoonView moonView;

  public MoonPhaseView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutRes.moon_phase_view, this, true);

    // In the layout editor the children are not looked up, so these fields stay null there.
    if(isInEditMode()){
      return;
    }

    this.titleView= findViewById(IdRes.moonPhaseTitleV);
    this.valueView = findViewById(IdRes.moonPhaseValueV);
    this.moonView = findViewById(IdRes.moonPhaseImageV);

  }

  public String getFormattedData() {
    // Title lines are joined with no separator and followed by ": " and the value text; a two-line
    // title "Moon" / "phase" becomes "Moonphase: " plus the phase name.
    return titleView.getText().toString().replace("\n", "") + ": " + valueView.getText().toString();
  }

  public MoonPhase getValue() {
    return moonPhase;
  }

  public void setValue(MoonPhase moonPhase) {
    AppLog.info(logTag + " setValue moonPhase " + moonPhase);
    // The drawing is updated before the text. A null phase, and any constant not listed below,
    // both show "-".
    this.moonPhase = moonPhase;
    moonView.setMoonPhase(moonPhase);
    if(moonPhase == null){
      valueView.setText("-");
    }else{
      switch (moonPhase){
        case FIRST_QUARTER:
          valueView.setText(StringRes.first_quarter);
          break;

        case FULL_MOON:
          valueView.setText(StringRes.full_moon);
          break;

        case LAST_QUARTER:
          valueView.setText(StringRes.last_quarter);
          break;

        case NEW_MOON:
          valueView.setText(StringRes.new_moon);
          break;

        case WANING_CRESCENT:
          valueView.setText(StringRes.waning_crescent);
          break;

        case WANING_GIBBOUS:
          valueView.setText(StringRes.waning_gibbous);
          break;

        case WAXING_CRESCENT:
          valueView.setText(StringRes.waxing_crescent);
          break;

        case WAXING_GIBBOUS:
          valueView.setText(StringRes.waxing_gibbous);
          break;
        default:
          valueView.setText("-");
      }
    }

  }


  public void setVisibility(boolean isVisible){
    // Hides with GONE, so the row gives up its layout space.
    this.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }
}
