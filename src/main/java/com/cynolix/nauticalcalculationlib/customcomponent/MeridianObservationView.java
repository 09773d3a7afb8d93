/*
 * Edits and displays one sun observation of AM, PM or meridian type, all held in a
 * MeridianObservationData. The editor callbacks (onSettings, onResult, onQuantity, onLocation,
 * onCoordinateSet) write into observationData.observedInput and post an AstroSettingsWrapper on
 * the default EventBus, and computed values come back through setResult, which redraws through
 * updateResults. The valid checkbox drives a ScaleAnimationGroup, and only its finish callbacks
 * (markValid, markInvalid) change observationData.isValid and expand or collapse the input fields.
 * Callers wire the editors with setActivity, choose the altitude mode with setAltitudeType, and
 * call configure before meridian results are shown.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.customcomponent.animation.AnimationCallback;
import com.cynolix.nauticalcalculationlib.customcomponent.animation.ScaleAnimationGroup;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomAltitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.DeclinationEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.LocalHourAngleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ObservationTimeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.PolarAngleEditTextView;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateCallback;
import com.cynolix.nauticalcalculationlib.callbacks.OnLocationListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnQuantityListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnResultListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnSettingsListener;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.enums.ObservationTime;
import com.cynolix.nauticalcalculationlib.data.event.AstroSettingsWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeridianObservationView extends LinearLayout
        implements
        OnResultListener,
        OnQuantityListener, OnLocationListener, OnSettingsListener, CoordinateCallback {

    CheckBox validCheckBox;
    ExpandibleReferenceTextView titleView;
    private final TextView validTextView;
    ObservationTimeEditTextView observationTimeView;
    CustomTextView noonTimeView;
    DeclinationEditTextView declinationView;
    CustomAltitudeEditTextView altitudeView;
    CustomAltitudeEditTextView sextantAltitudeView;
    LocalHourAngleEditTextView localHourAngleView;
    PolarAngleEditTextView polarAngleView;
    CustomTextView azimuthView;
    CustomTextView observationTimeUtcView;
    CustomTextView timeToMobileMeridianView;
    CustomTextView computedAltitudeView;
    CustomTextView trueAltitudeView;
    CustomTextView altitudeDifferenceView;
    CustomCoordinateTextView noonPointView;

    /**
     * Set once in the constructor from the sunObservationType attribute; it fixes which fields are
     * visible, whether PM editors lock when collapsed, and which result rows are filled.
     */
    ObservationTime observationType;

    LinearLayout contentLayout;
    LinearLayout fieldsContentLayout;
    private final RadioGroupComposed limbView;

    private int titleResId;

    /**
     * These three values are read only when updateResults formats the noon time for OBSERVATION_M,
     * so configure must run before results arrive for that type.
     */
    boolean localTimeMode;
    int observationCount;
    UtcOffset settings;


    /**
     * Animates only fieldsContentLayout; its show and hide callbacks are markValid and
     * markInvalid, so validity changes after the animation, not at the click.
     */
    private final ScaleAnimationGroup collapsibleController;

    /**
     * Stays null until setAltitudeType is called; onResult then treats a null type like SEXTANT
     * and stores into sextantAltitude.
     */
    private AltitudeType altitudeType;

    /**
     * Replaced as a whole by setData and setInputData, while every editor callback changes it in
     * place and posts this same object, so the caller's instance is edited directly.
     */
    MeridianObservationData observationData = new MeridianObservationData();
    ObservationTypeListener limbListener = new MeridianObservationListener(this);

    public MeridianObservationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableRes.CustomTextView, 0, 0);

        // A value of 0 means no title attribute, and setTitleFromResource then leaves the title as
        // inflated.
        titleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);
        // Defaults to -1 when the attribute is missing; the code is turned into an observation
        // type by ObservationTime.fromCode below.
        int title = a.getInteger(StyleableRes.CustomTextView_sunObservationType, -1);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(LayoutRes.view_meridian_observation, this, true);

        validCheckBox = findViewById(IdRes.isValidCB);
        validTextView = findViewById(IdRes.isValidV);
        titleView = findViewById(IdRes.titleERTV);
        observationTimeView = findViewById(IdRes.observationTimeV);
        noonTimeView = findViewById(IdRes.noonTimeV);
        declinationView = findViewById(IdRes.declinationV);
        altitudeView = findViewById(IdRes.altitudeV);
        sextantAltitudeView = findViewById(IdRes.sextantAltitudeV);
        localHourAngleView = findViewById(IdRes.localHourAngleV);
        polarAngleView = findViewById(IdRes.polarAngleV);
        azimuthView = findViewById(IdRes.azimuthV);
        observationTimeUtcView = findViewById(IdRes.observationTimeUTCV);
        timeToMobileMeridianView = findViewById(IdRes.timeToMobileMeridianV);
        computedAltitudeView = findViewById(IdRes.computedAltitudeV);
        trueAltitudeView = findViewById(IdRes.trueAltitudeV);
        altitudeDifferenceView = findViewById(IdRes.altitudeDifferenceV);
        noonPointView = findViewById(IdRes.noonPointV);

        contentLayout = findViewById(IdRes.contentLL);
        fieldsContentLayout = findViewById(IdRes.fieldsContentLL);
        titleView.setContent(contentLayout, "MERIDIAN_OBSERVATION");

        limbView = findViewById(IdRes.limbV);
        limbView.setListener(limbListener);


        setTitleFromResource(context);

        // AM and PM show the time, local hour angle and polar angle editors and differ only in the
        // time-to-mobile-meridian row, which only AM shows; the meridian type hides those editors
        // and shows the noon time and noon point instead.
        observationType = ObservationTime.fromCode(title);
        switch (observationType) {
            case OBSERVATION_AM:
                polarAngleView.setVisibility(VISIBLE);
                localHourAngleView.setVisibility(VISIBLE);
                observationTimeView.setVisibility(VISIBLE);
                noonTimeView.setVisibility(GONE);
                noonPointView.setVisibility(GONE);
                timeToMobileMeridianView.setVisibility(VISIBLE);
                break;
            case OBSERVATION_PM:
                polarAngleView.setVisibility(VISIBLE);
                localHourAngleView.setVisibility(VISIBLE);
                observationTimeView.setVisibility(VISIBLE);
                noonTimeView.setVisibility(GONE);
                noonPointView.setVisibility(GONE);
                timeToMobileMeridianView.setVisibility(GONE);
                break;
            case OBSERVATION_M:
                localHourAngleView.setVisibility(GONE);
                polarAngleView.setVisibility(GONE);
                observationTimeView.setVisibility(GONE);
                noonTimeView.setVisibility(VISIBLE);
                noonPointView.setVisibility(VISIBLE);
                timeToMobileMeridianView.setVisibility(GONE);
                break;
        }

        List<View> views = new ArrayList<>();
        AnimationCallback onShow = this::markValid;
        AnimationCallback onHidden = this::markInvalid;
        views.add(fieldsContentLayout);
        collapsibleController = new ScaleAnimationGroup(views, onShow, onHidden);

        // The listener is attached before refreshViews, so the setChecked inside updateInputs
        // starts the show or hide animation whenever it changes the box state.
        validCheckBox.setOnCheckedChangeListener(this::onValidToggled);
        refreshViews();

        a.recycle();
    }

    /**
     * For PM the time, hour-angle and polar-angle editors are enabled only while expanded; AM and
     * meridian types keep them always enabled.
     */
    private void setFieldsExpanded(boolean expanded) {
        fieldsContentLayout.setVisibility(expanded ? VISIBLE : GONE);

        if (observationType == ObservationTime.OBSERVATION_PM) {
            observationTimeView.setEnabled(expanded);
            localHourAngleView.setEnabled(expanded);
            polarAngleView.setEnabled(expanded);
        } else {
            observationTimeView.setEnabled(true);
            localHourAngleView.setEnabled(true);
            polarAngleView.setEnabled(true);
        }
    }

    /**
     * Views that are not visible are skipped, so hidden fields leave no empty lines in the report;
     * each appended value ends with a newline.
     */
    private void appendFieldData(StringBuilder s, CustomEditableView view) {
        if (view.isVisibleNow()) {
            s.append(view.getFormattedData());
            s.append("\n");
        }
    }

    private void appendTextViewData(StringBuilder s, CustomTextView view) {
        if (view.isVisibleNow()) {
            s.append(view.getFormattedData());
            s.append("\n");
        }
    }

    /**
     * Always expands the fields, but sets isValid, redraws and posts the wrapper with a true flag
     * only on a false-to-true change, so repeated shows post nothing.
     */
    private void markValid() {
        setFieldsExpanded(true);
        if (!observationData.isValid) {
            observationData.isValid = true;
            refreshViews();
            EventBus.getDefault().post(new AstroSettingsWrapper(observationData, observationType, true));
        }
    }

    /**
     * Collapses the fields and posts only on a true-to-false change; unlike markValid it does not
     * call refreshViews.
     */
    private void markInvalid() {
        setFieldsExpanded(false);
        if (observationData.isValid) {
            observationData.isValid = false;
            EventBus.getDefault().post(new AstroSettingsWrapper(observationData, observationType, true));
        }
    }

    /**
     * The checkbox only starts the animation; markValid or markInvalid does the state change once
     * the animation ends.
     */
    private void onValidToggled(CompoundButton button, boolean isChecked) {

        if (isChecked) collapsibleController.show();
        else collapsibleController.hide();
    }

    /**
     * Inputs are pushed before results, which matters because updateInputs may change the checkbox
     * state.
     */
    private void refreshViews() {
        updateInputs();
        updateResults();
    }

    /**
     * Stores the polar angle and the hour angle built from it so the two inputs stay in step, then
     * posts with a false flag.
     */
    @Override
    public void onSettings(long code, PolarAngle polarAngle) {
        observationData.observedInput.polarAngle = polarAngle;
        observationData.observedInput.localHourAngle = new SexagesimalAngle(polarAngle);
        EventBus.getDefault().post(new AstroSettingsWrapper(observationData, observationType, false));
    }

    /**
     * The altitude goes to altitude in TRUE mode and to sextantAltitude in every other case.
     */
    @Override
    public void onResult(long code, Altitude altitude) {
        if (altitudeType == AltitudeType.TRUE) {
            observationData.observedInput.altitude = altitude;
        } else {
            observationData.observedInput.sextantAltitude = altitude;
        }
        EventBus.getDefault().post(new AstroSettingsWrapper(observationData, observationType, false));
    }

    /**
     * Covers the six editable fields; the result text views and the limb selector are not touched.
     */
    public void unlock(Activity activity) {
        localHourAngleView.unlock(activity);
        polarAngleView.unlock(activity);
        observationTimeView.unlock(activity);
        altitudeView.unlock(activity);
        sextantAltitudeView.unlock(activity);
        declinationView.unlock(activity);
    }

    public void lock(Activity activity, String label) {
        localHourAngleView.lock(activity, label);
        polarAngleView.lock(activity, label);
        observationTimeView.lock(activity, label);
        altitudeView.lock(activity, label);
        sextantAltitudeView.lock(activity, label);
        declinationView.lock(activity, label);
    }

    /**
     * Mirror of onSettings: the hour angle is stored and the polar angle is built from it.
     */
    @Override
    public void onQuantity(long code, SexagesimalAngle sexagesimalAngle) {
        observationData.observedInput.localHourAngle = sexagesimalAngle;
        observationData.observedInput.polarAngle = new PolarAngle(sexagesimalAngle);
        EventBus.getDefault().post(new AstroSettingsWrapper(observationData, observationType, false));
    }

    /**
     * Builds a plain-text report: a blank line, the title, then a validity line marked with the
     * localized yes or no string.
     */
    public String getFormattedData() {
        StringBuilder s = new StringBuilder();
        s.append("\n");
        s.append(titleView.getText());
        s.append("\n");
        // Validity is taken from the checkbox state, not from observationData.isValid, which only
        // changes after the animation.
        if (validCheckBox.isChecked()) {
            s.append(validTextView.getText().toString());
            s.append(" [");
            s.append(getContext().getResources().getString(StringRes.yes));
            s.append("]");
            s.append("\n");
            appendTextViewData(s, noonTimeView);
            appendFieldData(s, observationTimeView);
            appendTextViewData(s, observationTimeUtcView);
            appendFieldData(s, declinationView);
            appendFieldData(s, localHourAngleView);
            appendFieldData(s, polarAngleView);
            appendTextViewData(s, timeToMobileMeridianView);
            appendTextViewData(s, azimuthView);
            if (altitudeType == AltitudeType.SEXTANT)
                appendFieldData(s, sextantAltitudeView);
            else appendFieldData(s, altitudeView);
            appendFieldData(s, sextantAltitudeView);
            appendTextViewData(s, trueAltitudeView);
            appendTextViewData(s, computedAltitudeView);
            appendTextViewData(s, altitudeDifferenceView);
            appendTextViewData(s, noonPointView);
        } else {
            s.append(validTextView.getText().toString());
            s.append(" [");
            s.append(getContext().getResources().getString(StringRes.no));
            s.append("]");
            s.append("\n");
            s.append("\n");
        }
        return s.toString();
    }

    @Override
    public void onLocation(long code, Declination declination) {
        observationData.observedInput.declination = declination;
        EventBus.getDefault().post(new AstroSettingsWrapper(observationData, observationType, false));
    }

    /**
     * Only stores the values; nothing is redrawn until updateResults runs again.
     */
    public void configure(boolean localTimeMode, int observationCount, UtcOffset settings) {
        this.localTimeMode = localTimeMode;
        this.observationCount = observationCount;
        this.settings = settings;
    }

    /**
     * Copies every input from observationData into its widget, including the checkbox, whose
     * change can start the expand or collapse animation.
     */
    public void updateInputs() {
        validCheckBox.setChecked(observationData.isValid);
        observationTimeView.setValue(observationData.observationTime);
        declinationView.setDeclination(observationData.observedInput.declination);
        declinationView.setDeclinationReference(observationData.referenceInput.declination);
        localHourAngleView.setLocalHourAngle(observationData.observedInput.localHourAngle);
        polarAngleView.setPolarAngle(observationData.observedInput.polarAngle);
        // An invalid PM observation shows no reference hour angle or polar angle; in every other
        // case the reference values from referenceInput are shown.
        if (!observationData.isValid && observationType == ObservationTime.OBSERVATION_PM) {
            localHourAngleView.setLocalHourAngleReference(null);
            polarAngleView.setPolarAngleReference(null);
        } else {
            localHourAngleView.setLocalHourAngleReference(observationData.referenceInput.localHourAngle);
            polarAngleView.setPolarAngleReference(observationData.referenceInput.polarAngle);
        }
        altitudeView.setAltitude(observationData.observedInput.altitude);
        sextantAltitudeView.setAltitude(observationData.observedInput.sextantAltitude);
        limbView.setCheck(observationData.limb);
    }

    /**
     * Invalid data gets "-" placeholders and a hidden UTC row, except that AM still shows the time
     * to mobile meridian, formatted with a zero offset.
     */
    public void updateResults() {
        if (observationData == null || !observationData.isValid) {
            observationTimeUtcView.setVisibility(GONE);
            computedAltitudeView.setValue("-");
            azimuthView.setValue("-");
            altitudeDifferenceView.setValue("-");
            if (observationType == ObservationTime.OBSERVATION_AM) {
                timeToMobileMeridianView.setValue(observationData.timeToMobileMeridian.formatHmsOffset(0L));
            } else {
                timeToMobileMeridianView.setValue("-");
            }
            noonTimeView.setValue("-");
        } else {
            String observationTimeUtc = observationData.observationTimeUtc;
            // A null UTC string hides that row instead of showing an empty value.
            if (observationTimeUtc == null) {
                observationTimeUtcView.setVisibility(GONE);
            } else {
                observationTimeUtcView.setValue(observationTimeUtc);
                observationTimeUtcView.setVisibility(VISIBLE);
            }
            computedAltitudeView.setValue(observationData.computedAltitude.format());
            // The difference is drawn with two decimals and a minute sign, so 1.234 shows as
            // 1.23'.
            altitudeDifferenceView.setPrecision(2);
            altitudeDifferenceView.formatValue(observationData.altitudeDifference, "\'");

            // The true altitude row is filled only when a true altitude was computed, otherwise it
            // shows "-".
            if (observationData.trueAltitude != null) {
                trueAltitudeView.setValue(observationData.trueAltitude.format());
            } else {
                trueAltitudeView.setValue("-");
            }
            // A NaN azimuth is shown as "-" rather than being formatted.
            if (observationData.azimuth.isNaN()) {
                azimuthView.setValue("-");
            } else {
                azimuthView.formatValue(observationData.azimuth, "°");
            }

            switch (observationType) {
                case OBSERVATION_AM:
                    timeToMobileMeridianView.setValue(observationData.timeToMobileMeridian.formatHmsOffset(0L));
                    break;
                case OBSERVATION_PM:
                    break;
                case OBSERVATION_M:
                    // The noon time is formatted with observationCount and settings, corrected to
                    // local time in local-time mode and zoned otherwise.
                    if (localTimeMode) {
                        noonTimeView.setValue(observationData.observationTime.formatHmsCorrected(observationCount, settings));
                    } else {
                        noonTimeView.setValue(observationData.observationTime.formatHmsZoned(observationCount, settings));
                    }
                    noonPointView.setValue(observationData.noonPoint);
                    break;
            }
        }
    }

    public void setTitleFromResource(Context context) {
        if (titleResId != 0) {
            titleView.setText(context.getString(titleResId));
        }
    }

    /**
     * Each editor is given the activity and this view as its listener; the time editor gets code
     * 15 and the others -1, and only the altitude editors are set up without the trailing true
     * flag.
     */
    public void setActivity(androidx.fragment.app.FragmentActivity fragManager) {
        observationTimeView.init(fragManager, this, 15L, true);
        declinationView.init(fragManager, this, -1L, true);
        localHourAngleView.init(fragManager, this, -1L, true);
        polarAngleView.init(fragManager, this, -1L, true);
        altitudeView.init(fragManager, this, -1L);
        sextantAltitudeView.init(fragManager, this, -1L);
        noonPointView.setFragmentManager(fragManager);
    }

    /**
     * TRUE shows the single altitude editor; SEXTANT shows the sextant editor, the true-altitude
     * result and the limb selector instead.
     */
    public void setAltitudeType(AltitudeType checked) {
        altitudeType = checked;
        switch (altitudeType) {
            case TRUE:
                sextantAltitudeView.setVisibility(GONE);
                trueAltitudeView.setVisibility(GONE);
                limbView.setVisibility(GONE);
                altitudeView.setVisibility(VISIBLE);
                break;
            case SEXTANT:
                sextantAltitudeView.setVisibility(VISIBLE);
                trueAltitudeView.setVisibility(VISIBLE);
                limbView.setVisibility(VISIBLE);
                altitudeView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Passes a prefixed description to each child, so "am" gives "altitudeV_am"; the checkbox and
     * the limb selector receive none.
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        titleView.setContentDescription("titleERTV_" + contentDescription);
        observationTimeView.setContentDescription("observationTimeV_" + contentDescription);
        noonTimeView.setContentDescription("noonTimeV_" + contentDescription);
        declinationView.setContentDescription("declinationV_" + contentDescription);
        altitudeView.setContentDescription("altitudeV_" + contentDescription);
        sextantAltitudeView.setContentDescription("sextantAltitudeV_" + contentDescription);
        localHourAngleView.setContentDescription("localHourAngleV_" + contentDescription);
        polarAngleView.setContentDescription("polarAngleV_" + contentDescription);
        azimuthView.setContentDescription("azimuthV_" + contentDescription);
        observationTimeUtcView.setContentDescription("observationTimeUTCV_" + contentDescription);
        timeToMobileMeridianView.setContentDescription("timeToMobileMeridianV_" + contentDescription);
        computedAltitudeView.setContentDescription("computedAltitudeV_" + contentDescription);
        trueAltitudeView.setContentDescription("trueAltitudeV_" + contentDescription);
        altitudeDifferenceView.setContentDescription("altitudeDifferenceV_" + contentDescription);
        noonPointView.setContentDescription("noonPointTV_" + contentDescription);
    }

    /**
     * Keeps the given object, syncs expansion to its isValid flag and redraws both inputs and
     * results.
     */
    public void setData(MeridianObservationData data) {
        this.observationData = data;
        setFieldsExpanded(data.isValid);
        refreshViews();
    }

    /**
     * Same as setData but redraws only inputs; the result rows keep their previous text.
     */
    public void setInputData(MeridianObservationData data) {
        this.observationData = data;
        setFieldsExpanded(data.isValid);
        updateInputs();
    }

    /**
     * Copies only the five result fields, taking clones of the object values, so the inputs being
     * edited are kept.
     */
    public void setResult(MeridianObservationData result) {
        this.observationData.computedAltitude = result.computedAltitude.clone();
        this.observationData.altitudeDifference = result.altitudeDifference;
        this.observationData.azimuth = result.azimuth;
        this.observationData.timeToMobileMeridian = result.timeToMobileMeridian.clone();
        this.observationData.noonPoint = result.noonPoint.clone();
        updateResults();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setVisibility(boolean visibility) {
        setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Unlike the other editor callbacks, a time change posts the wrapper with a true flag.
     */
    @Override
    public void onCoordinateSet(long code, ClockTime clockTime) {
        observationData.observationTime = clockTime;
        EventBus.getDefault().post(new AstroSettingsWrapper
                (observationData, observationType, true));
    }
}
