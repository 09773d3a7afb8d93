package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnToggleListener;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.filters.DecimalPlacesFilter;
import com.cynolix.nauticalcalculationlib.filters.DoubleRangeFilter;
import com.cynolix.nauticalcalculationlib.filters.IntRangeFilter;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

/**
 * A compound view that edits one angle in several formats: degrees-minutes-seconds, degrees with
 * decimal minutes, decimal degrees or radians. Only the inputs for the current angleMode are
 * shown, and only those are read back. overMax records whether the last check found the value
 * above maxValue.
 */
public class AngleEditView extends LinearLayout {

    private static String logTag = AngleEditView.class.getSimpleName();
    AngleFormat angleMode;
    protected TextInputEditText degreesInput;
    protected TextInputLayout degreesLayout;
    protected TextInputEditText radDecimalInput;
    protected TextInputLayout radDecimalLayout;
    protected TextInputEditText minutesInput;
    protected TextInputLayout minutesLayout;
    protected TextInputEditText secondsInput;
    protected TextInputLayout secondsLayout;
    protected TextInputEditText minDecimalInput;
    protected TextInputLayout minDecimalLayout;
    protected TextInputEditText degDecimalInput;
    protected TextInputLayout degDecimalLayout;
    protected TextView titleView;
    protected TextView errorView;
    protected RadioButton positiveButton;
    protected RadioButton negativeButton;
    protected RadioGroup cardinalityGroup;
    int maxValue;
    private boolean overMax;
    private boolean withCardinality;
    OnToggleListener listener = null;
    /**
     * The same watcher instance is registered on every numeric input below, so edits in any of the
     * fields go through one object.
     */
    TextWatcher textWatcher = new AngleTextWatcher(this);

    public AngleEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_angle, this, true);
        degreesInput = findViewById(IdRes.degV);
        degreesInput.addTextChangedListener(textWatcher);
        degreesLayout = findViewById(IdRes.degTIL);
        degDecimalInput = findViewById(IdRes.degDecimalV);
        degDecimalInput.addTextChangedListener(textWatcher);
        degDecimalLayout = findViewById(IdRes.degDecimalTIL);
        radDecimalInput = findViewById(IdRes.radDecimalV);
        radDecimalInput.addTextChangedListener(textWatcher);
        radDecimalLayout = findViewById(IdRes.radDecimalTIL);
        minutesInput = findViewById(IdRes.minV);
        minutesInput.addTextChangedListener(textWatcher);
        minutesLayout = findViewById(IdRes.minTIL);
        minDecimalInput = findViewById(IdRes.minDecV);
        minDecimalInput.addTextChangedListener(textWatcher);
        minDecimalLayout = findViewById(IdRes.minDecTIL);
        secondsInput = findViewById(IdRes.secV);
        secondsInput.addTextChangedListener(textWatcher);
        secondsLayout = findViewById(IdRes.secTIL);
        titleView = findViewById(IdRes.titleV);
        errorView = findViewById(IdRes.errorV);
        positiveButton = findViewById(IdRes.cardPosiviteV);
        negativeButton = findViewById(IdRes.cardNegativeV);
        cardinalityGroup = findViewById(IdRes.cardinalityGroup);

        secondsInput.setFilters(new InputFilter[]{new IntRangeFilter("0", "59")});
        minutesInput.setFilters(new InputFilter[]{new IntRangeFilter("0", "59")});
        minDecimalInput.setFilters(
                new InputFilter[]{new DoubleRangeFilter("0", "59.999"), new DecimalPlacesFilter(3)});

        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        final String fieldTitle = styledAttributes.getString(StyleableRes.CustomTextView_fieldTitle);
        // Without the attribute the limit is Integer.MAX_VALUE, so the over-max error can in
        // practice never appear.
        maxValue = styledAttributes.getInt(StyleableRes.CustomTextView_maxValue, Integer.MAX_VALUE);
        final String negativeCardinalityText = styledAttributes.getString(StyleableRes.CustomTextView_negativeCardinalityText);
        final String positiveCardinalityText = styledAttributes.getString(StyleableRes.CustomTextView_positiveCardinalityText);

        final String forceFormat_ = styledAttributes.getString(StyleableRes.CustomTextView_forcedFormat);

        // These filters need maxValue, so they must stay after it is read from the attributes.
        degDecimalInput.setFilters(new InputFilter[]{new IntRangeFilter(0, maxValue), new DecimalPlacesFilter(6)});
        // The radian input is bounded to one full turn, 0 to 2π (about 6.283185), with up to six
        // decimals.
        radDecimalInput.setFilters(new InputFilter[]{new DoubleRangeFilter(0d, 2d*Math.PI), new DecimalPlacesFilter(6)});
        degreesInput.setFilters(new InputFilter[]{new IntRangeFilter(0, maxValue)});
        withCardinality = styledAttributes.getBoolean(StyleableRes.CustomTextView_withCardinality, false);

        if (fieldTitle != null) {
            titleView.setText(fieldTitle);
            titleView.setContentDescription(fieldTitle);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        if (withCardinality) {
            cardinalityGroup.setVisibility(VISIBLE);
            positiveButton.setText(positiveCardinalityText);
            positiveButton.setContentDescription(positiveCardinalityText);
            negativeButton.setText(negativeCardinalityText);
            negativeButton.setContentDescription(negativeCardinalityText);
        } else {
            cardinalityGroup.setVisibility(GONE);
            positiveButton.setVisibility(GONE);
            negativeButton.setVisibility(GONE);
            // -1 is View.NO_ID. It clears the next-focus target because the cardinality buttons
            // are hidden and must not receive focus.
            secondsInput.setNextFocusDownId(-1);
            minDecimalInput.setNextFocusDownId(-1);
            degDecimalInput.setNextFocusDownId(-1);
            radDecimalInput.setNextFocusDownId(-1);
        }
        // angleMode has not been set yet during construction. With no forced format this therefore
        // takes the degrees-with-decimal-minutes layout. The TypedArray is recycled only after its
        // last use.
        applyFormat(forceFormat_);
        styledAttributes.recycle();
    }

    private void applyFormat(String forceFormat_) {
        if (forceFormat_ == null) {
            // no forced format: follow the current angle mode
            if (angleMode == AngleFormat.GMS) {
                showGmsFields(0, 0);
            } else if (angleMode == AngleFormat.G) {
                minDecimalLayout.setVisibility(GONE);
                degDecimalLayout.setVisibility(VISIBLE);
                radDecimalLayout.setVisibility(GONE);
                minutesLayout.setVisibility(GONE);
                secondsLayout.setVisibility(GONE);
            } else {
                // DM
                showDegreesOnly();
            }
        } else if (forceFormat_.equals("GMS")) {
            minDecimalLayout.setVisibility(GONE);
            radDecimalLayout.setVisibility(GONE);
            degreesInput.setNextFocusDownId(IdRes.minV);
            minutesLayout.setVisibility(VISIBLE);
            secondsLayout.setVisibility(VISIBLE);
        } else if (forceFormat_.equals("G")) {
            minDecimalLayout.setVisibility(GONE);
            radDecimalLayout.setVisibility(GONE);
            degDecimalLayout.setVisibility(VISIBLE);
            minutesLayout.setVisibility(GONE);
            secondsLayout.setVisibility(GONE);
        } else if (forceFormat_.equals("RAD")) {
            // radians
            minDecimalLayout.setVisibility(GONE);
            degDecimalLayout.setVisibility(GONE);
            radDecimalLayout.setVisibility(VISIBLE);
            minutesLayout.setVisibility(GONE);
            secondsLayout.setVisibility(GONE);
        } else {
            showDegreesOnly();
        }
    }


    // reads the entered angle, shows an error above maxValue and notifies the listener on changes of that state
    public final void checkValue() {
        DmsAngle dmsAngle = new DmsAngle();
        if (angleMode == AngleFormat.GMS) {
            dmsAngle.setDegreeMinuteSecond(Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseIntegerOrDefault(minutesInput.getText().toString(), 0),
                    Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0), 1);
        } else if (angleMode == AngleFormat.G) {
            dmsAngle.setDecimalDegrees(1*Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d));
        } else if (angleMode == AngleFormat.RAD) {
            final double valore = Utility2.parseDoubleOrDefault(radDecimalInput.getText().toString(), 0.d);
            // The input is in radians but the limit is in degrees, so it is converted first. For
            // example, 1.5708 rad becomes about 90.0002°.
            final double gradi = Math.toDegrees(valore);
            AppLog.info(logTag + " checkValue RAD value " + gradi);
            dmsAngle.setDecimalDegrees(gradi);
        } else {
            dmsAngle.setDegreeMinuteDecimal(Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d), 1);
        }
        AppLog.info(logTag + " checkValue  value " + dmsAngle.getValue() + " maxValue " + maxValue);

        if (dmsAngle.getValue() > maxValue) {
            errorView.setVisibility(VISIBLE);
            errorView.setText(getContext().getString(StringRes.value_greater_of, maxValue));
            if (!overMax) {
                overMax = true;
                if (listener != null) {
                    listener.onToggled(true);
                }
            }
        } else {
            if (overMax) {
                overMax = false;
                if (listener != null) {
                    listener.onToggled(false);
                }
            }
            errorView.setVisibility(GONE);
        }
    }

    /**
     * This resets the filter and the shown precision together, so the text always has the number
     * of decimals the filter accepts. Locale.ENGLISH forces a dot separator; for example, 23.456
     * with "%2.1f" becomes "23.5". Other modes leave the field untouched.
     */
    private void applyGmPrecision(AngleFormat angleMode,  double minutesDecimal) {
        if (angleMode == AngleFormat.GM1) {
            minDecimalInput.setFilters(new InputFilter[]{new DoubleRangeFilter("0", "59.9"), new DecimalPlacesFilter(1)});
            minDecimalInput.setText(String.format(Locale.ENGLISH, "%2.1f", minutesDecimal));
        } else if (this.angleMode == AngleFormat.GM2) {
            minDecimalInput.setFilters(new InputFilter[]{new DoubleRangeFilter("0", "59.9"), new DecimalPlacesFilter(2)});
            minDecimalInput.setText(String.format(Locale.ENGLISH, "%2.2f", minutesDecimal));
        } else if (this.angleMode == AngleFormat.GM3) {
            minDecimalInput.setFilters(new InputFilter[]{new DoubleRangeFilter("0", "59.999"), new DecimalPlacesFilter(3)});
            minDecimalInput.setText(String.format(Locale.ENGLISH, "%2.3f", minutesDecimal));
        }
    }

    public boolean isOverMax() {
        return overMax;
    }

    public void focusInput(){
        AppLog.verbose(logTag+" setFocus");
        degreesInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        degreesInput.requestFocus();
    }

    public AngleEditView setListener (OnToggleListener listener) {
        this.listener =listener;
        return this;
    }

    /**
     * The mode is ignored here. It always reads degrees plus decimal minutes, which matches
     * setValue(Altitude), where the mode is fixed to GM1.
     */
    public Altitude getAltitude() {
        Altitude altitude = new Altitude();

        altitude.set(
                Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d));
        return altitude;
    }

    /**
     * Empty or unparsable fields count as 0. The sign is always positive because the cardinality
     * buttons are not consulted.
     */
    public DmsAngle getAngle() {
        DmsAngle dmsAngle = new DmsAngle();
        if (angleMode == AngleFormat.GMS) {
            dmsAngle.setDegreeMinuteSecond(Utility2.parseIntegerOrDefault(degreesInput.getText().toString(),0),
                    Utility2.parseIntegerOrDefault(minutesInput.getText().toString(), 0),
                    Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0), 1);
        } else if (angleMode == AngleFormat.G) {
            dmsAngle.setDecimalDegrees(Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d));
        } else if (angleMode == AngleFormat.RAD){
            dmsAngle.setDecimalDegrees(
                    Math.toDegrees(
                            Utility2.parseDoubleOrDefault(radDecimalInput.getText().toString(), 0d)));
        } else {
            dmsAngle.setDegreeMinuteDecimal(Utility2.parseIntegerOrDefault(degreesInput.getText().toString(),0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d), 1);
        }
        return dmsAngle;
    }

    public Declination getDeclination() {
        Declination declination = new Declination();
        // For sexagesimal and decimal-minute input, the hemisphere is passed as a flag: 1 when
        // positive is checked, otherwise 0. Decimal-degree input instead carries the sign in the
        // value, so 12.5 with positive unchecked becomes -12.5. If neither button is checked, the
        // value is treated as negative.
        if (angleMode == AngleFormat.GMS) {
            declination.setDegreeMinuteSecond(
                Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                Utility2.parseIntegerOrDefault(minutesInput.getText().toString(), 0),
                Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0),
                positiveButton.isChecked() ? 1 : 0);
        } else if (angleMode == AngleFormat.G) {
            declination.setDecimalDegrees(Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d)
                    * (positiveButton.isChecked() ? 1 : -1));
        } else {
            declination.setDegreesDecimalMinutes(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d),
                    positiveButton.isChecked() ? 1 : 0);
        }
        return declination;
    }

    /**
     * Like getAltitude, this always reads degrees plus decimal minutes, whatever the mode.
     */
    public GreenwichHourAngle getGreenwichHourAngle() {
        GreenwichHourAngle greenwichHourAngle = new GreenwichHourAngle();
        greenwichHourAngle.set(
                Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d));
        return greenwichHourAngle;
    }

    /**
     * The local hour angle has no hemisphere, so the cardinality buttons are not read.
     */
    public SexagesimalAngle getLHA() {
        SexagesimalAngle lha = new SexagesimalAngle();
        if (angleMode == AngleFormat.GMS) {
            lha.setDegreeMinuteSecond(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseIntegerOrDefault(minutesInput.getText().toString(),  0),
                    Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0));
        } else if (angleMode == AngleFormat.G) {
            lha.setValue(Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d));
        } else {
            lha.setDegreeMinuteDecimal(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d));
        }
        return lha;
    }

    /**
     * Same sign rules as getDeclination: a 1/0 flag for sexagesimal and decimal-minute input, and
     * ±1 multiplied in for decimal degrees.
     */
    public Latitude getLatitude() {
        Latitude latitude = new Latitude();
        if (angleMode == AngleFormat.GMS) {
            latitude.setDegreeMinuteSecond(
                Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                Utility2.parseIntegerOrDefault(minutesInput.getText().toString(),  0),
                Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0),
                positiveButton.isChecked() ? 1 : 0);
        } else if (angleMode == AngleFormat.G) {
            latitude.setDecimalDegrees(Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d)
                    * (positiveButton.isChecked() ? 1 : -1));
        } else {
            latitude.setDegreeMinuteDecimal(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d),
                    positiveButton.isChecked() ? 1 : 0);
        }
        return latitude;
    }

    /**
     * Positive corresponds to the button set by isEast in setValue(Longitude).
     */
    public Longitude getLongitude() {
        Longitude longitude = new Longitude();
        if (angleMode == AngleFormat.GMS) {
            longitude.setDegreeMinuteSecond(
                Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                Utility2.parseIntegerOrDefault(minutesInput.getText().toString(),  0),
                Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0),
                positiveButton.isChecked() ? 1 : 0);
        } else if (angleMode == AngleFormat.G) {
            longitude.setDecimalDegrees(Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d)
                    * (positiveButton.isChecked() ? 1 : -1));
        } else {
            longitude.setDegreeMinuteDecimal(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d),
                    positiveButton.isChecked() ? 1 : 0);
        }
        return longitude;
    }

    /**
     * Positive corresponds to the button set by isEast in setValue(PolarAngle).
     */
    public PolarAngle getPolarAngle() {
        PolarAngle polarAngle = new PolarAngle();
        if (angleMode == AngleFormat.GMS) {
            polarAngle.setDegreeMinuteSecond(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseIntegerOrDefault(minutesInput.getText().toString(),  0),
                    Utility2.parseIntegerOrDefault(secondsInput.getText().toString(), 0),
                    positiveButton.isChecked() ? 1 : 0);
        } else if (angleMode == AngleFormat.G) {
            polarAngle.setDecimalDegrees(Utility2.parseDoubleOrDefault(degDecimalInput.getText().toString(), 0d)
                    * (positiveButton.isChecked() ? 1 : -1));
        } else {
            polarAngle.setDegreeMinuteDecimal(
                    Utility2.parseIntegerOrDefault(degreesInput.getText().toString(), 0),
                    Utility2.parseDoubleOrDefault(minDecimalInput.getText().toString(), 0d),
                    positiveButton.isChecked() ? 1 : 0);
        }
        return polarAngle;
    }



    // ---------------------------------------------------------------------------
    //                             POPULATE
    // ---------------------------------------------------------------------------

    public void applyAngle(DmsAngle dmsAngle, AngleFormat angleFormat) {
        // The mode must be set before populating, because populateFields and checkValue both
        // branch on it. The upper limit allows up to 359.999999 decimal degrees.
        angleMode = angleFormat;
        populateFields(dmsAngle.getDegree(), dmsAngle.getMinute(), dmsAngle.getSecond(), dmsAngle.getAbsoluteValue(),
                dmsAngle.getRoundedMinuteDecimal(), "359.999999", "%3.6f");
        checkValue();
    }

    /**
     * The minute and second texts are replaced with the given values. Degrees are moved on to
     * minutes.
     */
    protected void showGmsFields(int minutes, int seconds) {
        minDecimalLayout.setVisibility(GONE);
        degDecimalLayout.setVisibility(GONE);
        radDecimalLayout.setVisibility(GONE);
        degreesInput.setNextFocusDownId(IdRes.minV);
        degreesLayout.setVisibility(VISIBLE);
        minutesLayout.setVisibility(VISIBLE);
        secondsLayout.setVisibility(VISIBLE);
        minutesInput.setText(String.valueOf(minutes));
        secondsInput.setText(String.valueOf(seconds));
    }

    /**
     * This only switches visibility and focus order; no field text is changed.
     */
    protected void showDegreesOnly() {
        minDecimalLayout.setVisibility(VISIBLE);
        degreesInput.setNextFocusDownId(IdRes.minDecV);
        degDecimalLayout.setVisibility(GONE);
        radDecimalLayout.setVisibility(GONE);
        degreesLayout.setVisibility(VISIBLE);
        minutesLayout.setVisibility(GONE);
        secondsLayout.setVisibility(GONE);
    }

    /**
     * The filter is rebuilt with the caller's maximum, so the same field accepts up to 89.999999
     * for a latitude and 359.999999 for a general angle. It is set before the text so that the
     * formatted value passes the new filter.
     */
    protected void showDecimalDegrees(double decimalDegrees, String maxDegreeValue, String format) {
        minDecimalLayout.setVisibility(GONE);
        degreesLayout.setVisibility(GONE);
        minutesLayout.setVisibility(GONE);
        secondsLayout.setVisibility(GONE);
        radDecimalLayout.setVisibility(GONE);
        degDecimalLayout.setVisibility(VISIBLE);
        degDecimalInput.setFilters(
                new InputFilter[]{new DoubleRangeFilter("0", maxDegreeValue), new DecimalPlacesFilter(6)});
        degDecimalInput.setText(String.format(Locale.ENGLISH, format, decimalDegrees));
    }

    /**
     * The value arrives in degrees and is shown in radians; for example, 180° with "%3.6f" becomes
     * "3.141593". maxDegreeValue is not used, and the range is always 0 to 2π.
     */
    protected void showRadians( double decimalDegrees, String format) {
        minDecimalLayout.setVisibility(GONE);
        degreesLayout.setVisibility(GONE);
        minutesLayout.setVisibility(GONE);
        secondsLayout.setVisibility(GONE);
        degDecimalLayout.setVisibility(GONE);
        radDecimalLayout.setVisibility(VISIBLE);
        radDecimalInput.setFilters(
                new InputFilter[]{new DoubleRangeFilter(0d, 2d*Math.PI), new DecimalPlacesFilter(6)});
        radDecimalInput.setText(String.format(Locale.ENGLISH, format,
                Math.toRadians(decimalDegrees)));
    }
    
    /**
     * The degrees text is written in every mode, even when that field ends up hidden. The absolute
     * value is shown, while the sign is carried separately by the cardinality buttons.
     */
    protected void populateFields(
            int degree, int minutes, int seconds, double absDecimalDegrees, double minutesDecimal,
            String maxDegreeValue, String format) {
        degreesInput.setText(degree + "");
        if (angleMode == AngleFormat.GMS) {
            showGmsFields( minutes, seconds);
        } else if (angleMode == AngleFormat.G) {
            showDecimalDegrees(absDecimalDegrees, maxDegreeValue, format);
        } else if (angleMode == AngleFormat.RAD) {
            showRadians(absDecimalDegrees, format);
        } else {
            showDegreesOnly();
            applyGmPrecision(angleMode, minutesDecimal);
        }
    }

    /**
     * Each child gets the parent's description plus a fixed suffix, so single inputs can be told
     * apart through their descriptions.
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        degDecimalInput.setContentDescription(contentDescription+"_degDecimal");
        radDecimalInput.setContentDescription(contentDescription+"_radDecimal");
        degreesInput.setContentDescription(contentDescription+"_deg");
        minutesInput.setContentDescription(contentDescription+"_min");
        minDecimalInput.setContentDescription(contentDescription+"_minDec");
        secondsInput.setContentDescription(contentDescription+"_sec");
        negativeButton.setContentDescription(contentDescription+"_neg");
        positiveButton.setContentDescription(contentDescription+"_pos");
    }

    /**
     * Only the seconds and decimal-minutes inputs, the last field of the sexagesimal and
     * decimal-minute layouts, get the listener and a Next action.
     */
    public void setFocusListener(View.OnFocusChangeListener listener) {
        secondsInput.setOnFocusChangeListener(listener);
        minDecimalInput.setOnFocusChangeListener(listener);
        secondsInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        minDecimalInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * The gravity is passed to the children only; the LinearLayout's own gravity is not changed.
     */
    @Override
    public void setGravity(int gravity) {
        titleView.setGravity(gravity);
        degDecimalInput.setGravity(gravity);
        degDecimalLayout.setGravity(gravity);
        radDecimalInput.setGravity(gravity);
        radDecimalLayout.setGravity(gravity);
        degreesInput.setGravity(gravity);
        degreesLayout.setGravity(gravity);
        minutesInput.setGravity(gravity);
        minutesLayout.setGravity(gravity);
        minDecimalInput.setGravity(gravity);
        minDecimalLayout.setGravity(gravity);
        secondsInput.setGravity(gravity);
        secondsLayout.setGravity(gravity);
    }

    /**
     * The format comes from the shared coordinate setting, not from the caller. Longitude is
     * capped at 179.999999 decimal degrees. Both buttons are set explicitly, so a value that is
     * neither east nor west leaves neither checked.
     */
    public void setValue(Longitude longitude) {
        angleMode = SharedSettings.getInstance().getCoordinateFormat();
        populateFields(longitude.getDegree(), longitude.getMinute(), longitude.getSecond(), longitude.getAbsoluteValue(),
                longitude.getRoundedMinuteDecimal(), "179.999999", "%3.6f");
        positiveButton.setChecked(longitude.isEast());
        negativeButton.setChecked(longitude.isWest());
        checkValue();
    }

    /**
     * Latitude is capped at 89.999999 decimal degrees, and a two-digit integer part is used in the
     * format.
     */
    public void setValue(Latitude latitude) {
        angleMode = SharedSettings.getInstance().getCoordinateFormat();
        populateFields(latitude.getDegree(), latitude.getMinute(), latitude.getSecond(), latitude.getAbsoluteValue(),
                latitude.getRoundedMinuteDecimal(), "89.999999", "%2.6f");
        positiveButton.setChecked(latitude.isNorth());
        negativeButton.setChecked(latitude.isSouth());
        checkValue();
    }

    /**
     * Declination uses its own format setting and the same 89.999999 cap as latitude.
     */
    public void setValue(Declination declination) {
        angleMode = SharedSettings.getInstance().getDeclinationFormat();
        populateFields(declination.getDegree(), declination.getMinute(), declination.getSecond(),
                declination.getAbsoluteValue(), declination.getRoundedMinuteDecimal(),
                "89.999999", "%2.6f");
        positiveButton.setChecked(declination.isPositive());
        negativeButton.setChecked(declination.isNegative());
        checkValue();
    }

    /**
     * Unlike the other setters, this passes the unrounded minute decimal, and it sets no
     * cardinality because an LHA has none.
     */
    public void setValue(SexagesimalAngle lha) {
        angleMode = SharedSettings.getInstance().getLhaFormat();
        populateFields(lha.getDegree(), lha.getMinute(), lha.getSecond(),
                lha.getAbsoluteValue(), lha.getMinuteDecimal(), "359.999999", "%3.6f");
        checkValue();
    }

    /**
     * A polar angle follows the LHA format setting but is capped at 179.999999, with east and west
     * mapped onto the buttons.
     */
    public void setValue(PolarAngle polarAngle) {
        angleMode = SharedSettings.getInstance().getLhaFormat();
        populateFields(polarAngle.getDegree(), polarAngle.getMinute(), polarAngle.getSecond(),
                polarAngle.getAbsoluteValue(), polarAngle.getRoundedMinuteDecimal(),
                "179.999999", "%3.6f");
        positiveButton.setChecked(polarAngle.isEast());
        negativeButton.setChecked(polarAngle.isWest());
        checkValue();
    }

    /**
     * The mode is fixed to GM1 whatever the settings say. Only text, the filter and focus are set
     * here; field visibility is left as it is.
     */
    public void setValue(Altitude altitude) {
        angleMode = AngleFormat.GM1;
        degreesInput.setText(altitude.getDegree() + "");
        degreesInput.setNextFocusDownId(IdRes.minDecV);
        minDecimalInput.setFilters(new InputFilter[] { new DoubleRangeFilter("0", "59.9"), new DecimalPlacesFilter(1)});
        minDecimalInput.setText(String.format(Locale.ENGLISH, "%2.1f", altitude.getMinuteDecimal()));
        checkValue();
    }

    /**
     * Same fixed one-decimal-minute handling as for altitude.
     */
    public void setValue(GreenwichHourAngle gha) {
        angleMode = AngleFormat.GM1;
        degreesInput.setText(gha.getDegree() + "");
        degreesInput.setNextFocusDownId(IdRes.minDecV);
        minDecimalInput.setFilters(new InputFilter[] { new DoubleRangeFilter("0", "59.9"), new DecimalPlacesFilter(1)});
        minDecimalInput.setText(String.format(Locale.ENGLISH, "%2.1f", gha.getMinuteDecimal()));
        checkValue();
    }

}
