/*
 * Android screen that collects compass-error inputs, runs the calculation off the main thread and
 * shows the results: bearings, headings, magnetic variation and its yearly change, and a reference
 * year and an interest year. Each input view reports changes through onDouble, onCount or
 * onHeading, using the numeric key it was given in onCreateView. The handler stores the value in
 * inputData, clears the static currentResult and calls setEditable(false), which starts a
 * CoordinateCalculationThread when no result is cached. The thread's answer comes back as an
 * EventBus event, received only between onStart and onStop, and showResult8 draws it. A shown
 * result can be sent on as a CompassDetection to the detections screen.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.AmplitudeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomMagneticVariationEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomYearsEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.inputdata.CompassErrorInfoData;
import com.cynolix.nauticalcalculationlib.inputdata.CompassErrorInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.ReportTextData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.PreferenceKeys;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.callbacks.OnCountListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnHeadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompassErrorFragment extends FeatureFragment implements
        OnHeadingListener,
        OnDoubleListener,
        OnCountListener {

    private CustomTextView noteView;
    private CustomTextView coordinateView;
    private CustomTextView dateView;
    private CustomTextView timeView;
    private CustomTextView compassErrorView;
    private CustomTextView giroErrorView;
    private CustomTextView trueHeadingView;
    private CustomTextView magneticDeviationView;
    private CustomTextView currentVariationView;
    private CustomDoubleEditTextView trueBearingInput;
    private CustomDoubleEditTextView giroBearingInput;
    private CustomDoubleEditTextView giroHeadingInput;
    private CustomDoubleEditTextView magneticHeadingInput;
    private CustomMagneticVariationEditTextView magneticVariationInput;
    private CustomMagneticVariationEditTextView yearlyMagneticVariationInput;
    private CustomYearsEditTextView referenceYearInput;
    private CustomYearsEditTextView interestYearInput;

    /**
     * Static, so every instance of this fragment shares the last result and it outlives a
     * recreated fragment. Null means there is no valid result, which makes setEditable start a new
     * calculation.
     */
    public static ReportTextData currentResult;
    /**
     * Holds the user's inputs; getState hands this same object to the base class.
     */
    public CompassErrorInputData inputData = new CompassErrorInputData();
    /**
     * Context read in parseArguments. Only its trueBearing is copied into inputData; time,
     * coordinate, notes and date are shown read-only in showResult, and storeDetection reuses the
     * date.
     */
    private CompassErrorInfoData infoData = new CompassErrorInfoData();
    AmplitudeCalculator calculator = new AmplitudeCalculator();
    static  String TAG = "CompassErrorFragment";

    public CompassErrorFragment() {
        featureData = NauticalConstants.AMPLITUDE_TAG;
        featureType = FragmentType.CompassError;
    }

    private void onStoreDetectionClick(View view) {
        storeDetection();
    }

    /**
     * Copies the cached result into the output views: valueB is the compass error, valueA the giro
     * error, valueC the true heading, valueD the magnetic deviation and valueE the current
     * variation, and label becomes the title. Skips everything when the fragment is not added, and
     * leaves the views unchanged when no result is cached.
     */
    private void showResult8() {
        AppLog.debug(TAG + " showResult ");
        if (!isAdded()) {
            AppLog.debug(TAG + " showResult ignore");
            return;
        }

        if (currentResult != null) {
            AppLog.debug(TAG + " showResult start");
            compassErrorView.setValue(currentResult.valueB);
            giroErrorView.setValue(currentResult.valueA);
            trueHeadingView.setValue(currentResult.valueC);
            magneticDeviationView.setValue(currentResult.valueD);
            currentVariationView.setValue(currentResult.valueE);
            setCurrentTitle(currentResult.label);
            AppLog.debug(TAG + " showResult finish");
        } else {
            AppLog.debug(TAG + " showResult no data");
        }
    }

    /**
     * Builds a detection from the magnetic heading, the deviation and the true heading, and opens
     * the detections screen with it. It reads currentResult directly, and does nothing while no
     * result is present.
     */
    private void storeDetection() {
        if (currentResult == null) return;
        // Falls back to a new CalendarDate when the context carried no date.
        CalendarDate dateObj = infoData.date;
        if( dateObj == null) dateObj = new CalendarDate();
        // result values are formatted with spaces and a degree sign, strip them before parsing
        CompassDetection detection = new CompassDetection(
                inputData.magneticHeading, Utility2.parseDouble(currentResult.valueD.replace(" ", "").replace("°", "")), Utility2.parseDouble(currentResult.valueC.replace(" ", "").replace("°", "")) ,dateObj
        );
        ((MainActivityBase)getActivity()).openCalculationWithData(FragmentType.CompassDetections, detection.toJson().toString(), true);

    }

    /**
     * Despite its name, this triggers the calculation, and the enabled flag is not read. With no
     * cached result it shows loading and starts CoordinateCalculationThread, whose answer arrives
     * in onResultDataEvent. With a cached result it redraws that result and ends loading without
     * recomputing.
     */
    @Override
    protected void setEditable(boolean enabled) {
        AppLog.info(TAG + " calcolate ");
        if (currentResult == null) {
            startLoading();
            new CoordinateCalculationThread(this).start();
        } else {
            AppLog.info(TAG + " calcolate ignore");
            showResult8();
            finishLoading();
        }
    }

    @Override
    protected InputData getState() {
        return inputData;
    }

    @Override
    public void onCount(long key, Integer data) {
        // Key 35 comes from referenceYearInput and 36 from interestYearInput, as set in
        // onCreateView. For example, a reference year of 2015 limits the interest year to
        // 2015..3000.
        if (key == 35L) {
            inputData.referenceYear = data;
            // The result must be cleared before setEditable; while a result is still cached,
            // setEditable would redraw the old one instead of recalculating.
            clearResultData();
            setEditable(false);
            // the interest year cannot precede the reference year
            interestYearInput.setRange(inputData.referenceYear, 3000);

        } else if (key == 36L) {
            inputData.interestYear = data;
            clearResultData();
            setEditable(false);
            // The matching bound in the other direction: an interest year of 2030 limits the
            // reference year to 0..2030.
            referenceYearInput.setRange(0, inputData.interestYear);
        }
        // Runs for every key, including keys not handled above.
        saveVisibilityMap();
    }

    @Override
    public void clearResultData() {
        currentResult = null;
    }

    @Override
    protected void parseArguments(String infoString) {
        AppLog.info(TAG + " parseArguments data: " + infoString);
        // A fresh object replaces the previous infoData, so nothing is merged with an earlier
        // argument string.
        infoData = new CompassErrorInfoData();
        infoData.restoreFromString(infoString);
        AppLog.info(TAG + " parseArguments infoData: " + infoData);
        // The true bearing is the only context value seeded into the editable inputs.
        inputData.trueBearing = infoData.trueBearing;
        AppLog.info(TAG + " parseArguments inputData: " + inputData);
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        // The inputs are reset before resetAndRefresh is called.
        inputData.reset();
        resetAndRefresh();
    }

    @Override
    public void onHeading(long key, MagneticVariation magneticVariation) {
        // Key 30 is the current magnetic variation and 37 its yearly change; any other key only
        // triggers the reload. This handler calls reloadData(false) instead of the
        // clear-and-calculate steps the other handlers use.
        if (key == 30L) {
            inputData.magneticVariation = magneticVariation;
        } else if (key == 37L) {
            inputData.yearlyMagneticVariation = magneticVariation;
        }
        reloadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);

        setHasOptionsMenu(true);

        View rootView = inflater.inflate(
                LayoutRes.fragment_compass_error, container, false);

        // initializeFragment runs before the lookups below. The inputs are then bound with the
        // keys that onDouble, onCount and onHeading compare against.
        initializeFragment(rootView);

        magneticVariationInput = (CustomMagneticVariationEditTextView) rootView.findViewById(IdRes.magneticVariationETV);
        // The last argument is the key passed back to this fragment's listener callbacks; changing
        // a key here means changing the matching branch in the handler.
        magneticVariationInput.setup(getActivity(), this, 30L);

        trueBearingInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.trueBearingETV);
        // True bearing uses PreferenceKeys.FOURTH_KEY instead of a literal, and onDouble tests for
        // the same constant.
        trueBearingInput.init(getActivity(), this, PreferenceKeys.FOURTH_KEY);

        giroBearingInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.giroBearingETV);
        giroBearingInput.init(getActivity(), this, 31L);

        giroHeadingInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.giroHeadingETV);
        giroHeadingInput.init(getActivity(), this, 32L);

        magneticHeadingInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.magneticHeadingETV);
        magneticHeadingInput.init(getActivity(), this, 33L);

        referenceYearInput = (CustomYearsEditTextView) rootView.findViewById(IdRes.referenceYearETV);
        referenceYearInput.init(getActivity(), this, 35L);

        interestYearInput = (CustomYearsEditTextView) rootView.findViewById(IdRes.interestYearETV);
        interestYearInput.init(getActivity(), this, 36L);

        yearlyMagneticVariationInput = (CustomMagneticVariationEditTextView) rootView.findViewById(IdRes.yearlyMagneticVariationETV);
        yearlyMagneticVariationInput.setup(getActivity(), this, 37L);

        compassErrorView = (CustomTextView) rootView.findViewById(IdRes.compassErrorV);
        coordinateView = (CustomTextView) rootView.findViewById(IdRes.coordinateV);
        dateView = (CustomTextView) rootView.findViewById(IdRes.dateV);
        timeView = (CustomTextView) rootView.findViewById(IdRes.timeV);
        noteView = (CustomTextView) rootView.findViewById(IdRes.noteV);
        trueHeadingView = (CustomTextView) rootView.findViewById(IdRes.trueHeadingV);
        giroErrorView = (CustomTextView) rootView.findViewById(IdRes.giroErrorCTV);
        magneticDeviationView = (CustomTextView) rootView.findViewById(IdRes.magneticCompassDeviationCTV);
        currentVariationView = (CustomTextView) rootView.findViewById(IdRes.currentMagneticVariationCTV);

        // Only the eight inputs go into customViews; the output text views are not added.
        customViews.add(trueBearingInput);
        customViews.add(giroBearingInput);
        customViews.add(magneticVariationInput);
        customViews.add(giroHeadingInput);
        customViews.add(magneticHeadingInput);
        customViews.add(referenceYearInput);
        customViews.add(interestYearInput);
        customViews.add(yearlyMagneticVariationInput);

        Button storeDetectionButton = (Button) rootView.findViewById(IdRes.storeDetectionV);
        // Goes through onStoreDetectionClick, which ignores the view and does nothing while no
        // result is cached.
        storeDetectionButton.setOnClickListener(v -> onStoreDetectionClick(v));

        setActivityCustomEditTextView();

        return rootView;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it can update views. The result is
     * stored first so that showResult8 draws the new value, and the options menu is refreshed
     * last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(CompassErrorResultWrapper wrapper) {
        AppLog.info(TAG + " onResultDataEvent ");
        currentResult = wrapper.model;
        finishLoading();
        showResult8();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so result events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // Marking the inputs as not restored makes showResult return early until the state is
        // marked restored again.
        inputData.clearRestored();
    }

    @Override
    public void onDouble(long key, Double data) {
        // Each handled key stores its value, drops the cached result and recalculates: 31 is the
        // giro bearing, FOURTH_KEY the true bearing, 32 the giro heading and 33 the magnetic
        // heading.
        if (key == 31L) {
            inputData.giroBearing = data;
            clearResultData();
            setEditable(false);
        } else if (key == PreferenceKeys.FOURTH_KEY) {
            inputData.trueBearing = data;
            clearResultData();
            setEditable(false);
        } else if (key == 32L) {
            inputData.giroHeading = data;
            clearResultData();
            setEditable(false);
        } else if (key == 33L) {
            inputData.magneticHeading = data;
            clearResultData();
            setEditable(false);
        }
        saveVisibilityMap();
    }

    @Override
    public void showResult() {
        // The views are filled only from restored state; before that this does nothing.
        if (!inputData.isRestored()) {
            return;
        }

        AppLog.info(TAG + " show ");

        syncResults(inputData.extras);

        trueBearingInput.setValue(inputData.trueBearing);
        giroBearingInput.setValue(inputData.giroBearing);
        magneticVariationInput.setMagneticVariation(inputData.magneticVariation);
        giroHeadingInput.setValue(inputData.giroHeading);
        magneticHeadingInput.setValue(inputData.magneticHeading);
        referenceYearInput.setYear(inputData.referenceYear);
        interestYearInput.setYear(inputData.interestYear);
        // Both ranges are set after both years, so each bound uses its partner's restored value.
        // For example, reference 2015 and interest 2030 give 0..2030 and 2015..3000.
        referenceYearInput.setRange(0, inputData.interestYear);
        interestYearInput.setRange(inputData.referenceYear, 3000);
        yearlyMagneticVariationInput.setMagneticVariation(inputData.yearlyMagneticVariation);

        // Each optional context row is shown only when its field is non-null and is hidden
        // otherwise, so a row left from an earlier context does not stay visible.
        String informationTime = infoData.time;
        if (informationTime != null) {
            timeView.setValue(informationTime);
            timeView.setVisibility(true);
        } else {
            timeView.setVisibility(false);
        }
        String informationCoordinate = infoData.coordinate;
        if (informationCoordinate != null) {
            coordinateView.setValue(informationCoordinate);
            coordinateView.setVisibility(true);
        } else {
            coordinateView.setVisibility(false);
        }
        if (infoData.notes != null) {
            // Notes are prefixed with the localized astro_observed label and a colon.
            noteView.setValue(getString(StringRes.astro_observed) +
                    ": " + infoData.notes);
            noteView.setVisibility(true);
        } else {
            noteView.setVisibility(false);
        }

        if (infoData.date != null) {
            dateView.setValue(infoData.date.toDisplayString());
            dateView.setVisibility(true);
        } else {
            dateView.setVisibility(false);
        }

        // Finishes by calculating, or by redrawing the cached result, for the restored inputs.
        setEditable(false);
    }

}
