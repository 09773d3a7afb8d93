/*
 * Shows a title and two labeled radio buttons, all three texts read as resource ids from XML
 * attributes when the view is built. Button 0 and button 1 get separate click listener objects
 * that receive this view, and setCheck selects by index 0 or 1. getFormattedData and getSelected
 * read the current choice back, and setEnabled switches the title and both buttons together.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;

public class RadioGroupComposed extends LinearLayout {

    /**
     * Records the last value passed to setEnabled.
     */
    protected boolean enabledFlag = true;
    ObservationTypeListener limbListener;
    private RadioButton radioButton0;
    private RadioButton radioButton1;
    private TextView radioText0View;
    private TextView radioText1View;
    private TextView titleView;
    private int radioText0Id;
    private int radioText1Id;
    private int titleResId;

    public RadioGroupComposed(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(LayoutRes.radiogroup_composed, this, true);
        radioText0View = (TextView) findViewById(IdRes.radioButtonText0);
        radioText1View = (TextView) findViewById(IdRes.radioButtonText1);
        titleView = (TextView) findViewById(IdRes.titleTV);
        radioButton0 = (RadioButton) findViewById(IdRes.radioButton0);
        radioButton1 = (RadioButton) findViewById(IdRes.radioButton1);

        // Load attributes
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, StyleableRes.CustomTextView, 0, 0);
        // Missing attributes give id 0, which applyTexts passes to getString, so the two labels
        // and the title must all be set in the layout XML.
        radioText1Id = a.getResourceId(StyleableRes.CustomTextView_radioButtonText1, 0);
        radioText0Id = a.getResourceId(StyleableRes.CustomTextView_radioButtonText0, 0);
        titleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);

        // Each button has its own listener class, which receives this view.
        radioButton0.setOnClickListener(new RadioGroupOffClickListener(this));
        radioButton1.setOnClickListener(new RadioGroupOnClickListener(this));
        applyTexts(context);
        a.recycle();
    }

    public void setListener(ObservationTypeListener limbListener) {
        this.limbListener = limbListener;
    }

    public boolean isVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * Each label is also used as its button's content description.
     */
    public void applyTexts(Context context) {
        String text = context.getString(radioText1Id);
        radioButton1.setContentDescription(text);
        radioText1View.setText(text);
        String text1 = context.getString(radioText0Id);
        radioButton0.setContentDescription(text1);
        radioText0View.setText(text1);
        titleView.setText(context.getString(titleResId));
    }

    /**
     * Reads the buttons' own text, not the label views, and returns an empty string when neither
     * button is checked.
     */
    public String getFormattedData() {
        if(radioButton0.isChecked()){
            return radioButton0.getText().toString();
        }else if(radioButton1.isChecked()){
            return radioButton1.getText().toString();
        }
        return "";
    }

    public RadioButton getRadioButton0() {
        return radioButton0;
    }
    public RadioButton getRadioButton1() {
        return radioButton1;
    }
    /**
     * Returns label 0 only when button 0 is checked; in every other case, including when nothing
     * is checked, it returns label 1.
     */
    public String getSelected(){
        String res;
        if(radioButton0.isChecked()){
            res = radioText0View.getText().toString();
        }else{
            res =  radioText1View.getText().toString();
        }
        return res;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Only 0 and 1 are handled; any other mode leaves both buttons as they are.
     */
    public void setCheck(int mode) {
        if (mode == 0) {
            radioButton0.setChecked(true);
            radioButton1.setChecked(false);
        } else if (mode == 1) {
            radioButton0.setChecked(false);
            radioButton1.setChecked(true);
        }
    }

    /**
     * super.setEnabled is not called, so this layout's own enabled state and the two label views
     * are left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        enabledFlag = enabled;
        titleView.setEnabled(enabled);
        radioButton0.setEnabled(enabled);
        radioButton1.setEnabled(enabled);
    }
}
