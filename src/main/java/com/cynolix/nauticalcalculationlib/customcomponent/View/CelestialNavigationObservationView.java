package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnLocationListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnQuantityListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnResultListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnSettingsListener;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ExpandibleReferenceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ObservationTypeListener;
import com.cynolix.nauticalcalculationlib.customcomponent.RadioGroupComposed;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomAltitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.DeclinationEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.LocalHourAngleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ObservationTimeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.PolarAngleEditTextView;
import com.cynolix.nauticalcalculationlib.data.event.AstroObservedDataChangedEvent;
import com.cynolix.nauticalcalculationlib.inputdata.ResultRow;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateCallback;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

import java.util.List;

/**
 * Collapsible card for one celestial sight: it inflates editors for time, body, declination, local
 * hour angle, polar angle and altitude, plus text fields for computed results. setData binds an
 * AstroObservationData. Each editor callback writes into that object in place and posts an
 * AstroObservedDataChangedEvent on EventBus carrying this card's index. Results come back through
 * setResult. setActivity must run before the editors are used and setData before any callback;
 * lock and unlock switch what the delete button does.
 */
public class CelestialNavigationObservationView extends LinearLayout implements OnResultListener,
        OnQuantityListener, OnSettingsListener, OnLocationListener,SelectionListener,
        CoordinateCallback {

    private static String TAG = "CelestialObservationView";

    /**
     * Product key passed to lock, used by the not-purchased dialog when delete is pressed while
     * locked.
     */
    private String key;

    /**
     * Starts true, so delete animates until lock switches it.
     */
    private boolean viewMode = true;

    /**
     * Shared with the caller; callbacks change its inputs in place rather than copying it.
     */
    AstroObservationData observation;

    ProductNotPurchasedDialog actionHelper = new ProductNotPurchasedDialog();

    ExpandibleReferenceTextView titleView;

    ViewGroup referenceLayout;

    ObservationTimeEditTextView observationTimeView;

    CustomTextView utcView;

    AstroSelectorView astroSelectorView;

    DeclinationEditTextView declinationView;

    LocalHourAngleEditTextView localHourAngleView;

    PolarAngleEditTextView polarAngleView;

    CustomAltitudeEditTextView altitudeView;

    CustomAltitudeEditTextView sextantAltitudeView;

    CustomTextView computedAltitudeView;

    CustomTextView trueAltitudeView;

    CustomTextView azimuthView;

    CustomTextView altitudeDifferenceView;

    CustomTextView timeDifferenceView;

    CustomTextView linePositionView;

    /**
     * Null until setAltitudeType runs; onResult then stores into sextantAltitude and
     * getFormattedData prints the altitude editor.
     */
    private AltitudeType altitudeType;

    private final RadioGroupComposed limbGroup;

    ObservationTypeListener radioListener;

    private androidx.fragment.app.FragmentActivity activity;

    private Animation deleteAnimation;

    /**
     * Read from the XML index attribute, default 0; it labels the title, the content descriptions
     * and every posted event.
     */
    int index;

    private ImageButton deleteButton;

    public CelestialNavigationObservationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created before the limb group is looked up, because the group receives it as its
        // listener.
        radioListener = new CelestialObservationListener(this);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(LayoutRes.view_celestial_observation, this, true);

        deleteButton = (ImageButton) findViewById(IdRes.deleteBtn);

        titleView = (ExpandibleReferenceTextView) findViewById(IdRes.celestialObservationTitleV);

        referenceLayout = (ViewGroup) findViewById(IdRes.celestialObservationReferenceLL);

        observationTimeView = (ObservationTimeEditTextView) findViewById(IdRes.observationTimeV);

        utcView = (CustomTextView) findViewById(IdRes.observationTimeUTCV);

        astroSelectorView = (AstroSelectorView) findViewById(IdRes.astroSelectedV);

        declinationView = (DeclinationEditTextView) findViewById(IdRes.declinationV);

        localHourAngleView = (LocalHourAngleEditTextView) findViewById(IdRes.localHourAngleV);

        polarAngleView = (PolarAngleEditTextView) findViewById(IdRes.polarAngleV);

        altitudeView = (CustomAltitudeEditTextView) findViewById(IdRes.altitudeV);

        sextantAltitudeView = (CustomAltitudeEditTextView) findViewById(IdRes.sextantAltitudeV);

        computedAltitudeView = (CustomTextView) findViewById(IdRes.computedAltitudeV);

        trueAltitudeView = (CustomTextView) findViewById(IdRes.trueAltitudeV);

        azimuthView = (CustomTextView) findViewById(IdRes.azimuthV);

        altitudeDifferenceView = (CustomTextView) findViewById(IdRes.altitudeDifferenceV);

        timeDifferenceView = (CustomTextView) findViewById(IdRes.timeDifferenceV);

        linePositionView = (CustomTextView) findViewById(IdRes.linePositionAdvancedV);

        limbGroup = (RadioGroupComposed) findViewById(IdRes.limbV);

        limbGroup.setListener(radioListener);

        TypedArray values = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);

        // The index must be read before the title content key and the title text are built from
        // it.
        index = values.getInt(StyleableRes.CustomTextView_index, 0);

        // Each card gets its own content key, for example CELESTIAL_NAV_OBSERVATION_2 for index 2.
        titleView.setContentFrom(referenceLayout, "CELESTIAL_NAV_OBSERVATION_" + index);

        astroSelectorView.setSelectionListener(this);

        updateTitle(context);

        // The TypedArray is recycled only after every attribute it supplies has been read.
        values.recycle();

        deleteButton.setOnClickListener(view -> onDeleteClick(view));

        // Keeps the width and scales the height from 1 to 0; with the default pivot at the
        // top-left the card shrinks toward its top edge.
        deleteAnimation = new ScaleAnimation(
                1f, 1f,
                1f, 0f);

        deleteAnimation.setDuration(150L);

        // The listener takes over once the 150 ms collapse finishes.
        deleteAnimation.setAnimationListener(new CelestialViewHideListener(this));
    }

    /**
     * Skips hidden fields, so the export holds only what the user can see, one field per line.
     */
    private void appendField(StringBuilder builder, CustomEditableView field) {

        if (field.isVisibleNow()) {

            builder.append(field.getFormattedData());

            builder.append("\n");
        }
    }

    private void appendText(StringBuilder builder, CustomTextView field) {

        if (field.isVisibleNow()) {

            builder.append(field.getFormattedData());

            builder.append("\n");
        }
    }

    private void onDeleteClick(View view) {

        // Outside view mode, delete shows the not-purchased dialog for the key from lock.
        if (!viewMode) {

            actionHelper.setFragmentManager(activity);

            actionHelper.showForProduct(key);

        } else {

            // In view mode the card instead plays the collapse animation.
            startAnimation(deleteAnimation);
        }
    }

    @Override
    public void onSettings(long requestId, PolarAngle settings) {

        // Setting the polar angle also rebuilds the local hour angle from it, so the two stay
        // consistent.
        ObservedInputData input = observation.insertInput;

        input.polarAngle = settings;

        input.localHourAngle = new SexagesimalAngle(settings);

        // Both flags are false here, unlike the body-selection and time events, which each set one
        // of them.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AstroObservedDataChangedEvent(observation, index, false, false));
    }

    @Override
    public void onResult(long requestId, Altitude result) {

        // TRUE fills altitude; SEXTANT, or a type not yet set, fills sextantAltitude.
        if (altitudeType == AltitudeType.TRUE) {

            observation.insertInput.altitude = result;

        } else {

            observation.insertInput.sextantAltitude = result;

        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new AstroObservedDataChangedEvent(observation, index, false, false));
    }

    @Override
    public void onAstroSelected(String astro, String detail) {

        observation.name = astro;

        org.greenrobot.eventbus.EventBus.getDefault().post(new AstroObservedDataChangedEvent(observation, index, true, false));
    }

    /**
     * Unlocks every input field.
     */
    public void unlock(Activity activity) {

        // Restores delete to the animation path; the stored key is left as it was.
        viewMode = true;

        observationTimeView.unlock(activity);

        declinationView.unlock(activity);

        localHourAngleView.unlock(activity);

        polarAngleView.unlock(activity);

        astroSelectorView.unlock(activity);

        altitudeView.unlock(activity);

        sextantAltitudeView.unlock(activity);
    }



    @Override
    public void onQuantity(long requestId, SexagesimalAngle quantity) {

        // Mirror of onSettings: the local hour angle is stored and the polar angle is rebuilt from
        // it.
        ObservedInputData input = observation.insertInput;

        input.localHourAngle = quantity;

        input.polarAngle = new PolarAngle(quantity);

        org.greenrobot.eventbus.EventBus.getDefault().post(new AstroObservedDataChangedEvent(observation, index, false, false));
    }

    /**
     * Appends six editors to the caller's untyped list in a fixed order; the body selector is not
     * among them.
     */
    public void addInputFields(List fields) {

        fields.add(declinationView);

        fields.add(localHourAngleView);

        fields.add(polarAngleView);

        fields.add(altitudeView);

        fields.add(sextantAltitudeView);

        fields.add(observationTimeView);
    }

    public String getFormattedData() {

        StringBuilder builder = new StringBuilder();

        // Output starts with a blank line and then the title, so cards can be joined one after
        // another.
        builder.append("\n");

        builder.append(titleView.getText());

        builder.append("\n");

        appendField(builder, observationTimeView);

        appendText(builder, utcView);

        appendField(builder, declinationView);

        appendField(builder, localHourAngleView);

        appendField(builder, polarAngleView);

        // Only the altitude editor that matches the current type is exported.
        if (altitudeType == AltitudeType.SEXTANT) {

            appendField(builder, sextantAltitudeView);

        } else {

            appendField(builder, altitudeView);

        }

        appendText(builder, computedAltitudeView);

        appendText(builder, azimuthView);

        appendText(builder, altitudeDifferenceView);

        appendText(builder, timeDifferenceView);

        appendText(builder, linePositionView);

        return builder.toString();
    }

    public void lock(Activity activity, String key) {

        // Clearing viewMode makes delete open the not-purchased dialog for this key.
        this.viewMode = false;

        this.key = key;

        // All seven editors are locked with the same key.
        observationTimeView.lock(activity, key);

        declinationView.lock(activity, key);

        localHourAngleView.lock(activity, key);

        polarAngleView.lock(activity, key);

        astroSelectorView.lock(activity, key);

        altitudeView.lock(activity, key);

        sextantAltitudeView.lock(activity, key);
    }

    public void setCancellable(boolean isCancellable) {

        AppLog.verbose(TAG + " isCancellable [" + index + "] " + isCancellable);

        // The variable holds a drawable id: the blue icon when deletion is allowed, the grey one
        // otherwise.
        int color = isCancellable ? DrawableRes.ic_delete_light_blue_500_36dp : DrawableRes.ic_delete_grey_500_36dp;

        Drawable drawable = ContextCompat.getDrawable(getContext(), color);

        deleteButton.setImageDrawable(drawable);

        // The button is also disabled, so the grey icon cannot be pressed.
        deleteButton.setEnabled(isCancellable);
    }

    @Override
    public void onLocation(long requestId, Declination declination) {

        // The declination editor reports through this callback; the value is stored and an event
        // is posted with both flags false.
        observation.insertInput.declination = declination;

        org.greenrobot.eventbus.EventBus.getDefault().post(new AstroObservedDataChangedEvent(observation, index, false, false));
    }

    public void setLimbVisible(boolean visible) {

        // GONE rather than INVISIBLE, so a hidden limb group takes no space.
        limbGroup.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateTitle(Context context) {

        // The string resource is formatted with the index, and the same text serves as the content
        // description.
        titleView.setText(context.getString(StringRes.observation_number, index));

        titleView.setContentDescription(context.getString(StringRes.observation_number, index));
    }

    public void setActivity(androidx.fragment.app.FragmentActivity activity) {

        this.activity = activity;

        // The time editor is set up with 85 and every other editor with -1; each uses this view as
        // its callback.
        observationTimeView.init(activity, this, 85, true);

        // Content descriptions join the field name and index, for example declination_2.
        observationTimeView.setContentDescription("observationTime_" + index);

        declinationView.init(activity, this, -1, true);

        declinationView.setContentDescription("declination_" + index);

        localHourAngleView.init(activity, this, -1, true);

        localHourAngleView.setContentDescription("localHourAngle_" + index);

        polarAngleView.init(activity, this, -1, true);

        polarAngleView.setContentDescription("polarAngle_" + index);

        altitudeView.init(activity, this, -1);

        altitudeView.setContentDescription("altitude_" + index);

        sextantAltitudeView.init(activity, this, -1);

        sextantAltitudeView.setContentDescription("sextantAltitude_" + index);

        astroSelectorView.setActivity(activity);

        astroSelectorView.setContentDescription("astroSelected_" + index);
    }

    public void setAltitudeType(AltitudeType type) {

        this.altitudeType = type;

        // The type must not be null, because the switch throws on null; any other value leaves
        // visibility unchanged.
        switch (altitudeType) {

            case TRUE:

                // TRUE shows only the entered altitude, hiding the sextant editor and the true
                // altitude result.
                sextantAltitudeView.setVisibility(GONE);

                trueAltitudeView.setVisibility(GONE);

                altitudeView.setVisibility(VISIBLE);

                break;

            case SEXTANT:

                // SEXTANT shows the sextant editor and the derived true altitude, and hides the
                // plain altitude editor.
                sextantAltitudeView.setVisibility(VISIBLE);

                trueAltitudeView.setVisibility(VISIBLE);

                altitudeView.setVisibility(GONE);

                break;
        }
    }

    public void setData(AstroObservationData observation) {

        // The reference is kept, so later callbacks change this same object.
        this.observation = observation;

        // The body name and list must be set here before the selector's list dialog can open.
        astroSelectorView.setAstro(observation.name);

        astroSelectorView.setBodyAltitudeAzimuthList(observation.entries);

        observationTimeView.setValue(observation.observationTime);

        // Each angle editor gets both the entered value and the reference value from
        // referenceInput.
        declinationView.setDeclination(observation.insertInput.declination);

        declinationView.setDeclinationReference(observation.referenceInput.declination);

        altitudeView.setAltitude(observation.insertInput.altitude);

        sextantAltitudeView.setAltitude(observation.insertInput.sextantAltitude);

        localHourAngleView.setLocalHourAngle(observation.insertInput.localHourAngle);

        localHourAngleView.setLocalHourAngleReference(observation.referenceInput.localHourAngle);

        polarAngleView.setPolarAngle(observation.insertInput.polarAngle);

        polarAngleView.setPolarAngleReference(observation.referenceInput.polarAngle);

        limbGroup.setCheck(observation.limb);
    }

    /**
     * ResultRow fields are reused under other names: value is the UTC time, label the true
     * altitude, unit the computed altitude and visible its text color. secondaryValue is the
     * azimuth, secondaryUnit the altitude difference, tertiaryValue the time difference and
     * tertiaryUnit the line position.
     */
    public void setResult(ResultRow result) {

        // A missing UTC value hides the row instead of showing it empty.
        if (result.value == null) {

            utcView.setVisibility(GONE);

        } else {

            utcView.setValue(result.value);

            utcView.setVisibility(VISIBLE);
        }

        trueAltitudeView.setValue(result.label);

        computedAltitudeView.setValue(result.unit);

        computedAltitudeView.setTextColor(result.visible);

        azimuthView.setValue(result.secondaryValue);

        altitudeDifferenceView.setValue(result.secondaryUnit);

        timeDifferenceView.setValue(result.tertiaryValue);

        linePositionView.setValue(result.tertiaryUnit);
    }

    @Override
    public void onCoordinateSet(long requestId, ClockTime coordinate) {

        observation.observationTime = coordinate;

        // Only the time change sets the last flag true, while body selection sets the one before
        // it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AstroObservedDataChangedEvent(observation, index, false, true));
    }
}
