/*
 * A list row for one celestial body that shows its name, computed altitude and azimuth, a
 * selection checkbox and a collapsible area with altitude inputs, limb choice, observation time
 * and ready, stop and cancel buttons. The constructor inflates the layout, attaches the small
 * listener classes that call back into this view, and sets the row up from the BestCelestialBody
 * it receives. The view keeps a reference to that object and writes observed altitudes and angles
 * into it. applyComputedData recomputes the body's position from AstroCalculator at the stored
 * observation time, while onResult stores an edited altitude and posts a
 * CelestialObservationSelectedEvent on EventBus. getHeader, getValues and getFormattedData export
 * the row as table columns or text.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.CelestialBodyNames;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ObservationTypeListener;
import com.cynolix.nauticalcalculationlib.customcomponent.RadioGroupComposed;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomAltitudeEditTextView;
import com.cynolix.nauticalcalculationlib.data.event.CelestialObservationSelectedEvent;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.callbacks.OnResultListener;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CelestialBodyView extends LinearLayout implements OnResultListener {

    TextView nameView;
    TextView azimuthView;
    /**
     * The body data handed in by the caller; this view mutates it directly instead of keeping a
     * copy of its own.
     */
    BestCelestialBody observation;
    CheckBox selectedCheckBox;
    TextView altitudeView;
    RadioGroupComposed limbGroup;
    CustomAltitudeEditTextView trueAltitudeView;
    CustomAltitudeEditTextView sextantAltitudeView;
    Button readyButton;
    Button stopButton;
    Button cancelButton;
    CustomTextView timeView;
    ConstraintLayout fieldsLayout;
    /**
     * When false, both altitude editors are locked and applyComputedData prefills them with the
     * computed altitude.
     */
    private boolean manualMode;
    private Animation showAnimation;
    private Animation hideAnimation;
    // Ticks every second for up to one hour.
    CountDownTimer observationTimer = new ClockUpdateTimer(this, 3600000L, 1000L);
    /**
     * Supplies the timezone, daylight-saving flag, coordinate and timestamp conversion that
     * applyComputedData needs.
     */
    private ObservationInputData almanac;
    static String logTag = "CelestialObservedBodyView";

    /**
     * Attached to limbGroup in the constructor.
     */
    ObservationTypeListener radioListener = new SelectedIndexListener(this);

    private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);

    public CelestialBodyView(final FragmentActivity activity, BestCelestialBody observation, ObservationInputData almanac, boolean manualMode, String label, AltitudeType altitudeType) {
        super(activity);
        this.observation = observation;
        // Any earlier observation time is cleared whenever the row is built, so it starts without
        // a timed observation.
        observation.observationTime = null;

        this.almanac = almanac;
        this.manualMode = manualMode;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_celestial_observation_body, this, true);
        nameView = findViewById(R.id.nameV);
        altitudeView = findViewById(R.id.altitudeV);
        azimuthView = findViewById(R.id.azimuthV);
        selectedCheckBox = findViewById(R.id.selectedV);
        timeView = findViewById(R.id.timObservationV);
        trueAltitudeView = findViewById(R.id.trueAltitudeV);
        sextantAltitudeView = findViewById(R.id.sextantAltitudeV);
        limbGroup = findViewById(R.id.limbV);
        limbGroup.setListener(radioListener);
        cancelButton = findViewById(R.id.cancelV);
        readyButton = findViewById(R.id.readyV);
        stopButton = findViewById(R.id.stopV);
        fieldsLayout = findViewById(R.id.activableFieldsV);

        // Passing this as the OnResultListener routes edits in either altitude field to onResult,
        // with result tag 0.
        trueAltitudeView.init(activity, this, 0);
        sextantAltitudeView.init(activity, this, 0);

        // Display name comes from the CelestialBodyNames lookup, and recommended bodies get a
        // trailing " *".
        nameView.setText(CelestialBodyNames.getInstance().getName(observation.name) + (observation.recommended ? " *" : ""));

        // getName() reads the displayed text, so the " *" suffix carries into every content
        // description; a shown name of "Vega *" gives the ready button "Vega *_ready".
        setContentDescription(getName());
        readyButton.setContentDescription(getName() + "_ready");
        stopButton.setContentDescription(getName() + "_stop");
        trueAltitudeView.setContentDescription(getName() + "_altitude");
        sextantAltitudeView.setContentDescription(getName() + "_sextant_altitude");
        updateTexts(activity, observation);

        // The tag holds the raw body name, not the translated display name.
        selectedCheckBox.setTag(observation.name);
        selectedCheckBox.setContentDescription(getName() + "_selected");
        selectedCheckBox.setOnCheckedChangeListener(checkedListener);
        if (!manualMode) {
            trueAltitudeView.lock(activity, label);
            sextantAltitudeView.lock(activity, label);
        }
        // resetFields unchecks and disables the checkbox, so the saved selection has to be applied
        // after it.
        resetFields(observation);

        fieldsLayout.setVisibility(View.GONE);
        // A saved selection re-enables the checkbox; otherwise it stays disabled from resetFields.
        if (observation.selected) {
            selectedCheckBox.setChecked(true);
            selectedCheckBox.setEnabled(true);
        } else {
            selectedCheckBox.setChecked(false);
        }
        readyButton.setOnClickListener(new SlideShowClickListener(this));
        stopButton.setOnClickListener(new ObservationSaveListener(this, observation));
        cancelButton.setOnClickListener(new ObservationClearListener(this, observation));
        // Scales height only: from 0 to full over 300 ms to show, and from full to 0 over 150 ms
        // to hide.
        showAnimation = new ScaleAnimation(1, 1, 0, 1);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new SlideShowAnimationListener(this));
        hideAnimation = new ScaleAnimation(1, 1, 1, 0);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new SlideHideAnimationListener(this));

        if (observation.observationTime != null) {
            fieldsLayout.setVisibility(VISIBLE);
            applyComputedData(observation);
        }
        // An altitude already stored in the observation reopens the fields and makes the body
        // selectable.
        if (observation.observed.altitude != null) {
            fieldsLayout.setVisibility(VISIBLE);
            selectedCheckBox.setEnabled(true);
            trueAltitudeView.setAltitude(observation.observed.altitude);
        }
        // TRUE mode shows only the true altitude editor; any other type shows the sextant editor,
        // with limb choice only for the Sun and Moon.
        if (altitudeType == AltitudeType.TRUE) {
            trueAltitudeView.setVisibility(VISIBLE);
            sextantAltitudeView.setVisibility(GONE);
            limbGroup.setVisibility(GONE);
        } else {
            trueAltitudeView.setVisibility(GONE);
            sextantAltitudeView.setVisibility(VISIBLE);
            if (observation.name.equals("Sun") || observation.name.equals("Moon")) {
                limbGroup.setVisibility(VISIBLE);
            } else {
                limbGroup.setVisibility(GONE);
            }
        }
        setOnClickListener(new ToggleClickListener(this));
    }

    @Override
    public void onResult(long resultTag, Altitude altitude) {
        observation.observed.altitude = altitude;
        observation.observed.sextantAltitude = altitude;
        selectedCheckBox.setEnabled(true);
        EventBus.getDefault().post(new CelestialObservationSelectedEvent(observation.name, selectedCheckBox.isChecked(), observation.observed.altitude, observation.observed.sextantAltitude, observation.limb2, observation.observationTime));

    }


    /**
     * Animates only while the checkbox is still disabled, so once an altitude exists row clicks no
     * longer show or hide the fields; a GONE area is shown, any other state is hidden.
     */
    public void toggleFields() {
        if (fieldsLayout != null) {
            if (!selectedCheckBox.isEnabled()) {
                startShowHideAnimation(fieldsLayout.getVisibility() == GONE);
            }
        }
    }

    public void updateTexts(Context context, BestCelestialBody observedData) {
        altitudeView.setText(context.getString(R.string.formatted_altitude, observedData.computedAltitude.format()));
        azimuthView.setText(context.getString(R.string.formatted_azimuth, observedData.azimuth));
    }


    /**
     * Puts the row back in its pre-observation state: only the ready button shows, the time reads
     * "-", and the checkbox and inputs are disabled.
     */
    public void resetFields(BestCelestialBody bodyData) {
        stopButton.setVisibility(View.GONE);

        readyButton.setVisibility(View.VISIBLE);
        timeView.setValue("-");
        selectedCheckBox.setChecked(false);
        selectedCheckBox.setEnabled(false);
        selectedCheckBox.setVisibility(VISIBLE);
        trueAltitudeView.setEnabled(false);
        sextantAltitudeView.setEnabled(false);
        limbGroup.setEnabled(false);
    }

    /**
     * Needs bodyData.observationTime to be non-null, since it is formatted straight away; returns
     * false once data was applied, and true when AstroCalculator returns null, in which case the
     * buttons, time and enabled fields are already switched but nothing else is written.
     */
    public boolean applyComputedData(BestCelestialBody bodyData) {
        // INVISIBLE keeps the stop button's space in the layout while hiding it.
        stopButton.setVisibility(View.INVISIBLE);
        readyButton.setVisibility(View.GONE);
        // Stops the running clock so the displayed time stays at the observation time.
        observationTimer.cancel();

        timeView.setValue(bodyData.observationTime.formatHmsCorrected(almanac.inDaylightSavingTime, almanac.activeTimezone()));
        trueAltitudeView.setEnabled(true);
        sextantAltitudeView.setEnabled(true);
        limbGroup.setEnabled(true);


        ObservationData data = AstroCalculator.getInstance().getCelestialBodyData(bodyData.name, almanac.toTimestamp(bodyData.observationTime), almanac.coordinate);

        if (data != null) {
            // A body below the horizon cannot be selected.
            if (data.computedAltitude.getValue() < 0) {
                selectedCheckBox.setVisibility(GONE);
                selectedCheckBox.setChecked(false);
            }


            if (!manualMode) {
                // Prefills both observed altitudes 0.03 below the computed one; a computed
                // altitude of 35.50 gives 35.47.
                bodyData.observed.altitude = new Altitude(data.computedAltitude.getValue() - 0.03);
                bodyData.observed.sextantAltitude = new Altitude(data.computedAltitude.getValue() - 0.03);
                trueAltitudeView.setAltitude(bodyData.observed.altitude);
                sextantAltitudeView.setAltitude(bodyData.observed.sextantAltitude);
                // Selects the first limb option in non-manual mode.
                limbGroup.setCheck(0);
                selectedCheckBox.setEnabled(true);
            }
            // The freshly computed altitude and azimuth replace the old ones, and updateTexts
            // below redisplays them.
            bodyData.computedAltitude = data.computedAltitude;
            bodyData.azimuth = data.azimuth;

            // Copies the angles the calculator used into the observation, next to the observed
            // altitude.
            bodyData.observed.localHourAngle = data.insertInput.localHourAngle;
            bodyData.observed.polarAngle = data.insertInput.polarAngle;
            bodyData.observed.declination = data.insertInput.declination;

            updateTexts(getContext(), bodyData);

            return false;
        }
        return true;
    }

    public void startShowHideAnimation(boolean show) {
        AppLog.debug(logTag + " startShowHideAnimation " + " show " + show);

        // On hide the fields stay as they are while hideAnimation runs; this method itself never
        // sets them GONE.
        if (fieldsLayout != null) {
            AppLog.debug(logTag + " startShowHideAnimation " + " show " + show);
            // On show the fields are made INVISIBLE so they keep their space, then grow with
            // showAnimation.
            if (show) {
                fieldsLayout.setVisibility(INVISIBLE);
            }
            fieldsLayout.startAnimation(show ? showAnimation : hideAnimation);
        }
    }

    /**
     * Newline-separated text that starts with a newline; the editor, limb and time lines appear
     * only for parts currently visible.
     */
    public String getFormattedData() {
        StringBuilder data = new StringBuilder();
        data.append("\n");
        data.append(nameView.getText());
        data.append("\n");
        data.append(azimuthView.getText());
        data.append("\n");
        data.append(altitudeView.getText());
        data.append("\n");
        if (trueAltitudeView.isVisibleNow()) {
            data.append(trueAltitudeView.getFormattedData());
            data.append("\n");
        }
        if (sextantAltitudeView.isVisibleNow()) {
            data.append(sextantAltitudeView.getFormattedData());
            data.append("\n");
        }
        if (limbGroup.isVisible()) {
            data.append(limbGroup.getFormattedData());
            data.append("\n");
        }
        if (timeView.isVisibleNow()) {
            data.append(timeView.getFormattedData());
            data.append("\n");
        }
        return data.toString();
    }

    /**
     * Column titles in the same order as getValues: five columns in true-altitude mode, six
     * otherwise because sextant altitude and limb replace the single altitude column.
     */
    public List getHeader() {
        List header = new ArrayList();
        header.add(getContext().getString(R.string.astro));
        header.add(getContext().getString(R.string.field_title_azimuth));
        if (trueAltitudeView.isVisibleNow()) {
            header.add(getContext().getString(R.string.field_title_altitude));
        } else {
            header.add(getContext().getString(R.string.sextant_altitude));
            header.add(getContext().getString(R.string.limb));
        }
        header.add(getContext().getString(R.string.field_title_computed_altitude));
        header.add(getContext().getString(R.string.observation_time));
        return header;
    }

    public String getName() {
        return nameView.getText().toString();
    }

    /**
     * Follows the getHeader branches on the same visibility check so the counts match; a hidden
     * limb group gives "-" and a hidden time gives an empty string.
     */
    public List getValues() {
        List data = new ArrayList();
        data.add(nameView.getText().toString());
        data.add(azimuthView.getText().toString());
        if (trueAltitudeView.isVisibleNow()) {
            data.add(trueAltitudeView.getValue());
        } else {
            data.add(sextantAltitudeView.getValue());
            if (limbGroup.isVisible()) {
                data.add(limbGroup.getSelected());
            } else {
                data.add("-");
            }
        }
        data.add(altitudeView.getText().toString());
        if (timeView.isVisibleNow()) {
            data.add(timeView.getValue());
        } else {
            data.add("");
        }
        return data;
    }
}
