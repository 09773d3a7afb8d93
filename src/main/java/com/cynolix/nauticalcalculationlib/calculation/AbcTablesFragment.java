/*
 * An Android fragment that collects inputs for four ABC-table calculations and displays their
 * results: azimuth from a selected celestial body, azimuth from entered values, initial course
 * between two points, and right ascension. Each editor view reports changes through a listener
 * callback, tagged with the long id it was given in onCreateView. The callback writes the value
 * into the shared ABCTablesInputData, adjusts the corrected and dirty flags, and refreshes.
 * showResult pushes the stored state to the views and ends in setEditable, which starts a
 * SimpleCalcThread whenever no result is held. The result comes back as a RouteRecordWrapper over
 * EventBus, which is registered only between onStart and onStop; it lands in the static
 * displayValues and is painted by showResult2.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;

import com.cynolix.nauticalcalculationlib.ArrayRes;
import com.cynolix.nauticalcalculationlib.DimenIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.tables.AzimuthFromAstroAbcTables;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ObservationInputView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomAltitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLatitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.DeclinationEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.LocalHourAngleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.PolarAngleEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.RouteRecordWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.ABCTablesInputData;
import com.cynolix.nauticalcalculationlib.inputdata.CompassErrorInfoData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.ReportDisplayValues;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLocationListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnQuantityListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnResultListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnSettingsListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.model.CalculationMode;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.model.TablesFormat;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Many different editors share each listener interface, so every callback tells them apart by the
 * mandatory id passed to init in onCreateView. For example, onLocation receives both 76
 * (declination from the body) and 78 (entered declination). A new editor must use a fresh id and
 * get a matching branch here.
 */
public class AbcTablesFragment extends GpsMenuFragment implements OnDoubleListener, OnMeasureUnitListener, OnLocationListener,
        OnQuantityListener, SelectorIndexListener, OnResultListener, OnValueListener, OnModeListener, SpinnerItemSelectedListener, OnSettingsListener {
    /**
     * Static, so one held result is shared by every instance of this class. Null means no result
     * is held, and the next setEditable then starts a new calculation; clearResultData sets it
     * back to null.
     */
    public static ReportDisplayValues displayValues;
    static String LOG_TAG = "ABCTablesFragment";
    /**
     * Inputs of all four modes, plus the selected mode, the tables format and the corrected flag.
     * getState returns this object, so it is the state the base class persists and restores.
     */
    public ABCTablesInputData calculation = new ABCTablesInputData();
    protected CustomDoubleEditTextView bValue;
    protected Button compassCorrectionButton;
    CustomSpinner astroSelector;
    CustomSpinner abcTablesFormat;
    CustomTextView cValue;
    CustomTextView azimuthText;
    CustomTextView courseText;
    CustomTextView rightAscensionText;
    CustomTextView rightAscensionDeclinationText;
    CustomTextView starFoundText;
    Group azimuthFromAstroGroup, azimuthGroup, initialCourseGroup, rightAscensionGroup;
    TravelTimeCalculator travelTimeCalculator = new TravelTimeCalculator();
    Trigonometry trigonometry = new Trigonometry();
    /**
     * True after an input that requires A and B to be recomputed has changed. False once A or B
     * have been typed in directly, or a corrected state has been shown.
     */
    boolean dirty;
    /**
     * Read from resources at the end of onCreateView and used by onStateRestored when the restored
     * state carries no tables format.
     */
    int defaultTableType;
    private CustomLatitudeEditTextView rightAscensionLatitude;
    private CustomAltitudeEditTextView rightAscensionAltitude;
    private CustomDoubleEditTextView rightAscensionAzimuth;
    private CustomDoubleEditTextView siderealTime;
    private CustomSelectorView abcTypeSelector;
    /**
     * Body names for the astro selector. Position i in the selector maps to entry i here, and an
     * empty name means no body is chosen.
     */
    private String[] referenceNames;
    protected ObservationInputView observationInput;
    protected DeclinationEditTextView declinationFromAstro;
    protected PolarAngleEditTextView polarAngleFromAstro;
    protected LocalHourAngleEditTextView localHourAngleFromAstro;
    protected CustomLatitudeEditTextView latitude;
    protected DeclinationEditTextView declination;
    protected PolarAngleEditTextView polarAngle;
    protected LocalHourAngleEditTextView localHourAngle;
    protected CustomCoordinateEditTextView departurePoint, arrivalPoint;
    protected CustomTextView longitudeDifference;
    protected CustomDoubleEditTextView aValue;


    /**
     * Tells the base class which feature tag and fragment type this screen represents.
     */
    public AbcTablesFragment() {
        featureData = NauticalConstants.ABC_TABLES_TAG;
        featureType = FragmentType.ABCTables;
    }

    /**
     * Builds the display strings from the calculation. textA comes from getDegree in every mode,
     * and the remaining fields depend on the mode. Locale.ENGLISH keeps a dot as the decimal
     * separator. For example, a degree of 0.1234 gives "1.23" in ITA and "0.123" otherwise.
     */
    final void formatResult(ReportDisplayValues displayValues) {
        double degree = calculation.getDegree();
        // the ITA tables show the value scaled by ten
        if (calculation.tablesFormat == TablesFormat.ITA)
            displayValues.textA = String.format(Locale.ENGLISH, "%.2f", degree * 10);
        else
            displayValues.textA = String.format(Locale.ENGLISH, "%.3f", degree);
        // Each mode fills only its own fields, and the fields of other modes keep whatever they
        // held. numberC stays numeric so that sendCompassError can pass the bearing without
        // parsing text.
        switch (calculation.mode) {

            case AZIMUTH_FROM_ASTRO:
                displayValues.numberC = trigonometry.roundTo(calculation.getAstroAzimuth(), 1);
                displayValues.textB = displayValues.numberC + " \u00B0";
                break;
            case AZIMUTH:
                displayValues.numberC = trigonometry.roundTo(calculation.getAzimuth(), 1);
                displayValues.textB = displayValues.numberC + " \u00B0";
                break;
            case INITIAL_COURSE:
                displayValues.textC = calculation.courseCalculator.longitudeDifference.format();
                displayValues.textD = trigonometry.roundTo(calculation.getCourse(), 1) + " \u00B0";
                break;
            case RIGHT_ASCENSION:
                // The correction computed on the next line is passed together with the right
                // ascension to pick the nearest star, whose name becomes textG.
                Double rightAscension = calculation.getRightAscension();
                displayValues.textE = trigonometry.roundTo(rightAscension, 1) + " \u00B0";
                Double rightAscensionCorrection = calculation.getRightAscensionCorrection();
                displayValues.textF = trigonometry.roundTo(rightAscensionCorrection, 1) + " \u00B0";
                displayValues.textG = calculation.nearestStar(rightAscensionCorrection, rightAscension).name;
                break;
        }
    }

    /**
     * Uses astroSelected as an index into referenceNames, so onCreateView must have run first. A
     * null name clears all three references to null. An empty name resets them. Any other name
     * gets its declination and local hour angle from AstroCalculator at the observation's
     * timestamp and coordinate, which requires observationInputData to be set.
     */
    private void loadReferenceData(AzimuthFromAstroAbcTables calculation) {
        String name = referenceNames[calculation.astroSelected];
        AppLog.verbose(LOG_TAG + " getReferenceData [" + name + "] ");
        if (null != name) {
            if (name.isEmpty()) {
                calculation.declinationReference.reset();
                calculation.localHourAngleReference.reset();
                calculation.polarAngleReference.reset();
            } else {
                AppLog.verbose(LOG_TAG + " getReferenceData [" + name + "] 1");
                AstroCalculator astroCalculator = AstroCalculator.getInstance();
                AppLog.verbose(LOG_TAG + " getReferenceData [" + name + "] 2");
                ObservationData observationData = astroCalculator.getCelestialBodyData(name, calculation.observationInputData.timestamp(),
                        calculation.observationInputData.coordinate);
                AppLog.verbose(LOG_TAG + " getReferenceData [" + name + "] 3");
                ObservedInputData inputData = observationData.insertInput;
                calculation.declinationReference = inputData.declination;
                calculation.localHourAngleReference = inputData.localHourAngle;
                // The polar angle reference is derived from the new hour angle, not taken from the
                // observation data, so the two references stay consistent.
                calculation.polarAngleReference.setLha(calculation.localHourAngleReference);
                AppLog.verbose(LOG_TAG + " getReferenceData [" + name + "] declinationReference: " + calculation.declinationReference + " localHourAngleReference: " + calculation.localHourAngleReference);
            }
        } else {
            calculation.declinationReference = null;
            calculation.localHourAngleReference = null;
            calculation.polarAngleReference = null;
        }

    }

    /**
     * The mode is applied only once state has been restored, so a selector callback fired while
     * the views are being set up cannot overwrite the restored mode.
     */
    private void selectType(CalculationMode type) {
        AppLog.verbose(LOG_TAG + " selectType " + type);
        if (calculation.isRestored()) {
            calculation.setMode(type);
            saveVisibilityMap();
        }

    }

    /**
     * Every branch sets the visibility of every group and result text, so switching from any mode
     * leaves only the chosen mode's views shown. The compass correction button is visible only in
     * the two azimuth modes, the only ones that fill numberC.
     */
    private void showTypeViews(CalculationMode type) {
        switch (type) {
            case AZIMUTH_FROM_ASTRO:
                azimuthFromAstroGroup.setVisibility(View.VISIBLE);
                azimuthText.setVisibility(View.VISIBLE);
                azimuthGroup.setVisibility(View.GONE);
                rightAscensionGroup.setVisibility(View.GONE);
                rightAscensionText.setVisibility(View.GONE);
                rightAscensionDeclinationText.setVisibility(View.GONE);
                initialCourseGroup.setVisibility(View.GONE);
                courseText.setVisibility(View.GONE);

                rightAscensionDeclinationText.setVisibility(View.GONE);
                siderealTime.setVisibility(View.GONE);
                starFoundText.setVisibility(View.GONE);
                compassCorrectionButton.setVisibility(View.VISIBLE);
                break;
            case AZIMUTH:
                azimuthGroup.setVisibility(View.VISIBLE);
                azimuthText.setVisibility(View.VISIBLE);
                azimuthFromAstroGroup.setVisibility(View.GONE);
                rightAscensionGroup.setVisibility(View.GONE);
                rightAscensionText.setVisibility(View.GONE);
                rightAscensionDeclinationText.setVisibility(View.GONE);
                initialCourseGroup.setVisibility(View.GONE);
                courseText.setVisibility(View.GONE);

                rightAscensionDeclinationText.setVisibility(View.GONE);
                siderealTime.setVisibility(View.GONE);
                starFoundText.setVisibility(View.GONE);
                compassCorrectionButton.setVisibility(View.VISIBLE);
                break;
            case INITIAL_COURSE:
                azimuthGroup.setVisibility(View.GONE);
                azimuthText.setVisibility(View.GONE);
                azimuthFromAstroGroup.setVisibility(View.GONE);
                rightAscensionGroup.setVisibility(View.GONE);
                rightAscensionText.setVisibility(View.GONE);
                rightAscensionDeclinationText.setVisibility(View.GONE);

                siderealTime.setVisibility(View.GONE);
                starFoundText.setVisibility(View.GONE);

                initialCourseGroup.setVisibility(View.VISIBLE);
                courseText.setVisibility(View.VISIBLE);
                compassCorrectionButton.setVisibility(View.GONE);
                break;
            case RIGHT_ASCENSION:
                azimuthGroup.setVisibility(View.GONE);
                azimuthText.setVisibility(View.GONE);
                azimuthFromAstroGroup.setVisibility(View.GONE);
                courseText.setVisibility(View.GONE);
                initialCourseGroup.setVisibility(View.GONE);

                rightAscensionGroup.setVisibility(View.VISIBLE);
                rightAscensionText.setVisibility(View.VISIBLE);
                rightAscensionDeclinationText.setVisibility(View.VISIBLE);
                siderealTime.setVisibility(View.VISIBLE);
                starFoundText.setVisibility(View.VISIBLE);
                compassCorrectionButton.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Paints displayValues onto the views. It returns early when the fragment is not attached,
     * because the result event can arrive after the fragment has left its activity.
     */
    private void showResult2() {
        AppLog.verbose(LOG_TAG + " showResult ");
        if (!isAdded()) {
            AppLog.verbose(LOG_TAG + " showResult ignore");
            return;
        }
        if (null != displayValues) {
            AppLog.verbose(LOG_TAG + " showResult start");
            setCurrentTitle(displayValues.label);
            // When the user has typed A or B themselves, those entries stay in the fields and only
            // their colours and the other results are updated.
            if (!calculation.isCorrected()) {

                // An empty label means a real result is held. A non-empty label is shown as the
                // title instead, and A and B show "-".
                if (displayValues.label.equals("")) {
                    aValue.setValue(displayValues.valueA);
                    bValue.setValue(displayValues.valueB);
                } else {
                    aValue.setValue("-");
                    bValue.setValue("-");
                }
            }

            aValue.setTextColor(displayValues.flagA);
            bValue.setTextColor(displayValues.flagB);
            cValue.setValue(displayValues.textA);

            switch (calculation.mode) {

                case AZIMUTH_FROM_ASTRO:
                case AZIMUTH:
                    azimuthText.setValue(displayValues.textB);
                    // The compass button is enabled only when an azimuth is shown, so
                    // sendCompassError is never reached from a "-" result.
                    compassCorrectionButton.setEnabled(!displayValues.textB.equals("-"));
                    break;
                case INITIAL_COURSE:
                    longitudeDifference.setValue(displayValues.textC);
                    courseText.setValue(displayValues.textD);
                    break;
                case RIGHT_ASCENSION:
                    rightAscensionDeclinationText.setValue(displayValues.textE);
                    rightAscensionText.setValue(displayValues.textF);
                    starFoundText.setValue(displayValues.textG);
                    break;
            }
            AppLog.verbose(LOG_TAG + " showResult finish");
        } else {
            AppLog.verbose(LOG_TAG + " showResult no data");
        }
    }

    /**
     * This reads displayValues, so it does nothing while no result is held. The time is
     * formatted according to the time format of the observation: LOCAL_AUTO uses the zone derived
     * from longitude (timezoneRef), the manual modes use the zone the user entered, and UTC takes
     * no zone.
     */
    final void sendCompassError() {
        if (displayValues == null) return;
        CompassErrorInfoData inputData = new CompassErrorInfoData();
        inputData.date = calculation.astroAzimuthCalculator.observationInputData.dateField;
        inputData.coordinate = calculation.astroAzimuthCalculator.observationInputData.coordinate.formatCoordinates();
        switch (calculation.astroAzimuthCalculator.observationInputData.timeFormatsType) {
            case LOCAL_AUTO:
                inputData.time = calculation.astroAzimuthCalculator.observationInputData.observationTimeField.formatHmsZoned(calculation.astroAzimuthCalculator.observationInputData.inDaylightSavingTime,
                        calculation.astroAzimuthCalculator.observationInputData.timezoneRef);
                break;
            case LOCAL_MANUAL_1H:
            case LOCAL_MANUAL_15M:
                inputData.time = calculation.astroAzimuthCalculator.observationInputData.observationTimeField.formatHmsZoned(calculation.astroAzimuthCalculator.observationInputData.inDaylightSavingTime,
                        calculation.astroAzimuthCalculator.observationInputData.timezone);
                break;
            case UTC:
                inputData.time = calculation.astroAzimuthCalculator.observationInputData.observationTimeField.formatHmsOffset(
                        calculation.astroAzimuthCalculator.observationInputData.inDaylightSavingTime);
                break;
        }
        // numberC is the azimuth rounded to one decimal by formatResult. The date, time and
        // coordinate always come from the body-observation input.
        inputData.trueBearing = displayValues.numberC;
        // The label of the selected body is sent along as the notes.
        inputData.notes = astroSelector.getValue();
        ((MainActivityBase) getActivity()).openCalculationWithData(FragmentType.CompassError, inputData.toJson(), true);

    }

    @Override
    public void onModeChanged(long mandatoryId, ObservationInputData data, boolean manualInsert) {
        calculation.astroAzimuthCalculator.observationInputData = data;
        if (manualInsert) {
            data.timezoneRef = travelTimeCalculator.getTimeZoneFromDegrees(data.coordinate.getLongitude());
        }
        loadReferenceData(calculation.astroAzimuthCalculator);
        resetAndRefresh();
    }

    @Override
    public void onSettings(long mandatoryId, PolarAngle data) {
        if (mandatoryId == 94L) {
            calculation.azimuthCalculator.polarAngle = data;
            calculation.azimuthCalculator.localHourAngle.setFromDegreeValue(data);
            calculation.azimuthCalculator.manualInsert = false;
            dirty = true;
        } else if (mandatoryId == 95L) {
            calculation.astroAzimuthCalculator.polarAngle = data;
            calculation.astroAzimuthCalculator.localHourAngle.setFromDegreeValue(data);
            calculation.astroAzimuthCalculator.manualInsert = false;
            dirty = true;
        }
        resetAndRefresh();
    }

    @Override
    public void onResult(long mandatoryId, Altitude data) {
        calculation.rightAscensionCalculator.altitude = data;
        calculation.setCorrected(false);
        dirty = true;
        reloadData(false);
    }

    public CalculationMode getSelectedType() {
        return calculation.mode;
    }

    @Override
    protected void setEditable(boolean editable) {
        AppLog.info(LOG_TAG + " calcolate ");
        if (null == displayValues) {
            startLoading();
            new SimpleCalcThread(this).start();

        } else {
            AppLog.info(LOG_TAG + " calcolate ignore");
            showResult2();
            finishLoading();
        }

    }

    @Override
    protected InputData getState() {
        return calculation;
    }

    @Override
    public void clearResultData() {
        displayValues = null;
    }

    @Override
    public void onQuantity(long mandatoryId, SexagesimalAngle data) {
        if (mandatoryId == 79L) {
            calculation.azimuthCalculator.localHourAngle = data;
            calculation.azimuthCalculator.polarAngle.setLha(data);
            calculation.azimuthCalculator.manualInsert = false;
            dirty = true;
        } else if (mandatoryId == 77L) {
            calculation.astroAzimuthCalculator.localHourAngle = data;
            calculation.astroAzimuthCalculator.polarAngle.setLha(data);
            calculation.astroAzimuthCalculator.manualInsert = false;
            dirty = true;
        }
        resetAndRefresh();
    }

    @Override
    public void onStateRestored() {
        calculation.astroAzimuthCalculator.observationInputData.timezoneRef =
                travelTimeCalculator.getTimeZoneFromDegrees(calculation.astroAzimuthCalculator.observationInputData.coordinate.getLongitude());
        if (null == calculation.tablesFormat) {
            calculation.tablesFormat = TablesFormat.fromId(defaultTableType);
        }
        loadReferenceData(calculation.astroAzimuthCalculator);
    }

    @Override
    public void onIndexChanged(int index) {
        CalculationMode type = CalculationMode.fromId(index);
        AppLog.verbose(LOG_TAG + " onIndexChanged " + index + " [" + type + "]");
        clearResultData();
        selectType(type);
        showResult();

    }

    @Override
    public void onMeasureUnit(long mandatoryId, Latitude data) {
        if (mandatoryId == 46L) {
            calculation.azimuthCalculator.latitude = data;
            calculation.azimuthCalculator.manualInsert = false;
        } else if (mandatoryId == 50L) {
            calculation.rightAscensionCalculator.latitude = data;
            calculation.rightAscensionCalculator.manualInsert = false;
        }
        resetAndRefresh();
    }

    @Override
    public void clearData() {
        AppLog.info(LOG_TAG + " reset ");
        calculation.reset();
        resetAndRefresh();
    }

    @Override
    public void onLocation(long mandatoryId, Declination data) {
        if (mandatoryId == 78L) {
            calculation.azimuthCalculator.declination = data;
            calculation.setCorrected(false);
            dirty = true;
        } else if (mandatoryId == 76L) {
            calculation.astroAzimuthCalculator.declination = data;
            calculation.setCorrected(false);
            dirty = true;
        }
        reloadData(false);
    }

    @Override
    public ObservationInputData currentMode() {
        return calculation.astroAzimuthCalculator.observationInputData;
    }

    /** The observation that a position is put into (applyLocation) exists before it is read. */
    public void prepareObservationData() {
        if (calculation.astroAzimuthCalculator.observationInputData == null)
            calculation.astroAzimuthCalculator.observationInputData = new ObservationInputData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AppLog.info(LOG_TAG + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_abc_tables, container, false);
        initializeFragment(view);
        // Ids 3 and 4 reach onValue as departure and arrival.
        departurePoint = addCoordinateView(view, 3L, IdRes.departurePointV, this);
        arrivalPoint = addCoordinateView(view, 4L, IdRes.arrivalPointV, this);

        azimuthGroup = view.findViewById(IdRes.azimuthGroup);
        initialCourseGroup = view.findViewById(IdRes.initialCourseGroup);
        rightAscensionGroup = view.findViewById(IdRes.rightAscensionGroup);

        abcTypeSelector = view.findViewById(IdRes.abcTypeSelector);
        abcTypeSelector.setListener(context, this);

        observationInput = view.findViewById(IdRes.observationInputV);
        observationInput.init(getActivity(), this);

        azimuthFromAstroGroup = view.findViewById(IdRes.azimuthFromAstroGroup);
        declinationFromAstro = view.findViewById(IdRes.declinationFromAstroV);
        declinationFromAstro.init(getActivity(), this, 76L, true);
        polarAngleFromAstro = view.findViewById(IdRes.polarAngleFromAstroV);
        polarAngleFromAstro.init(getActivity(), this, 95L, true);
        localHourAngleFromAstro = view.findViewById(IdRes.localhourAngleFromAstroV);
        localHourAngleFromAstro.init(getActivity(), this, 77L, true);

        declination = view.findViewById(IdRes.declinationV);
        declination.init(getActivity(), this, 78L, false);
        latitude = view.findViewById(IdRes.latitudeV);
        latitude.init(getActivity(), this, 46L);
        localHourAngle = view.findViewById(IdRes.localhourAngleV);
        localHourAngle.init(getActivity(), this, 79L, false);
        polarAngle = view.findViewById(IdRes.polarAngleV);
        polarAngle.init(getActivity(), this, 94L, false);

        longitudeDifference = view.findViewById(IdRes.longitudeDifferenceV);
        aValue = view.findViewById(IdRes.aValueV);
        aValue.init(getActivity(), this, 44L);
        bValue = view.findViewById(IdRes.bValueV);
        compassCorrectionButton = view.findViewById(IdRes.compassCorrectionV);
        bValue.init(getActivity(), this, 45L);
        cValue = view.findViewById(IdRes.cValueV);
        rightAscensionLatitude = view.findViewById(IdRes.rightAscensionLatitudeV);
        rightAscensionLatitude.init(getActivity(), this, 50L);
        rightAscensionAltitude = view.findViewById(IdRes.rightAscensionAltitudeV);
        // Id -1 leads to onResult, which does not look at the id.
        rightAscensionAltitude.init(getActivity(), this, -1L);
        rightAscensionAzimuth = view.findViewById(IdRes.rightAscensionAzimuthV);
        rightAscensionAzimuth.init(getActivity(), this, 52L);
        siderealTime = view.findViewById(IdRes.siderealTimeV);
        siderealTime.init(getActivity(), this, 53L);
        azimuthText = view.findViewById(IdRes.azimuthV);
        courseText = view.findViewById(IdRes.courseV);
        rightAscensionText = view.findViewById(IdRes.rightAscensionV);
        rightAscensionDeclinationText = view.findViewById(IdRes.rightAscensionDeclinationV);
        starFoundText = view.findViewById(IdRes.starFindedV);
        astroSelector = view.findViewById(IdRes.astroSelectorV);
        astroSelector.setListener(this, 92L);
        abcTablesFormat = view.findViewById(IdRes.abcTablesFormatV);
        abcTablesFormat.setListener(this, 93L);
        customViews.add(aValue);
        customViews.add(bValue);

        customViews.add(declination);
        customViews.add(polarAngle);
        customViews.add(localHourAngle);
        customViews.add(latitude);
        customViews.add(rightAscensionLatitude);
        customViews.add(rightAscensionAltitude);
        customViews.add(rightAscensionAzimuth);
        customViews.add(siderealTime);
        customViews.add(declinationFromAstro);
        customViews.add(polarAngleFromAstro);
        customViews.add(localHourAngleFromAstro);
        // The observation input adds its own editors to the same list before
        // setActivityCustomEditTextView uses the list.
        observationInput.collectEditors(customViews);

        setActivityCustomEditTextView();
        String[] values = getContext().getResources().getStringArray(ArrayRes.astro_name_value);
        // The first entry is dropped from both the names and the labels, so the two arrays stay
        // aligned by index: selector position 0 maps to values[1] and labels[1].
        referenceNames = Arrays.copyOfRange(values, 1, values.length);
        String[] labels = getContext().getResources().getStringArray(ArrayRes.astro_name);
        String[] shortLabels = Arrays.copyOfRange(labels, 1, labels.length);
        astroSelector.setItems(getContext(), shortLabels);
        astroSelector.setSelection(0);
        compassCorrectionButton.setOnClickListener(new ActionClickListener(this));


        // Read last, but onStateRestored uses it only when no restored format exists.
        defaultTableType = getResources().getInteger(DimenIds.abc_table_default_type);

        return view;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(RouteRecordWrapper wrapper) {
        AppLog.info(LOG_TAG + " onRouteResultDataEvent ");
        displayValues = wrapper.model;
        finishLoading();
        showResult2();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops events as soon as the fragment begins stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onDouble(long mandatoryId, Double data) {
        if (mandatoryId == 44L) {
            // In ITA format the A field holds the value scaled by ten, so it is divided back
            // before being stored; an entry of 12.5 becomes 1.25. This must mirror the
            // multiplication in showResult and formatResult. Outside ITA the A field shows B, so
            // it is stored as B.
            if (calculation.tablesFormat == TablesFormat.ITA)
                calculation.setLatitude(data / 10);
            else
                calculation.setLongitude(data);
            calculation.setCorrected(true);
            aValue.applyNormalColor();
            bValue.applyNormalColor();
            dirty = false;
        } else if (mandatoryId == 45L) {
            if (calculation.tablesFormat == TablesFormat.ITA)
                calculation.setLongitude(data / 10);
            else
                calculation.setLatitude(data);

            calculation.setCorrected(true);
            aValue.applyNormalColor();
            bValue.applyNormalColor();
            dirty = false;
        } else if (mandatoryId == 52L) {
            calculation.rightAscensionCalculator.azimuth = data;
            calculation.setCorrected(false);
            dirty = true;
        } else if (mandatoryId == 53L) {
            calculation.rightAscensionCalculator.siderealTime = data;
            calculation.setCorrected(false);
            dirty = true;
        }
        reloadData(false);
    }

    @Override
    public void onItemSelected(long mandatoryId, int index) {
        if (calculation.isRestored()) {
            if (mandatoryId == 92L && calculation.astroAzimuthCalculator.astroSelected != index) {
                calculation.astroAzimuthCalculator.astroSelected = index;
                loadReferenceData(calculation.astroAzimuthCalculator);
                resetAndRefresh();
            } else if (mandatoryId == 93L) {
                // Comparing against the current id prevents a reset when the spinner reports the
                // format that is already selected, for example after showResult's setSelection.
                if (calculation.tablesFormat.getId() != index) {
                    calculation.tablesFormat = TablesFormat.fromId(index);
                    resetAndRefresh();
                }
            }
        }
    }

    @Override
    public void onValue(long mandatoryId, Coordinate coordinate) {
        if (mandatoryId == 3L) {
            calculation.courseCalculator.departureCoordinate = coordinate;
            calculation.setCorrected(false);
        } else if (mandatoryId == 4L) {
            calculation.courseCalculator.arrivalCoordinate = coordinate;
            calculation.setCorrected(false);
        }
        resetAndRefresh();
    }

    @Override
    public void showResult() {
        if (!calculation.isRestored())
            return;
        AppLog.info(LOG_TAG + " show ");
        syncResults(calculation.extras);
        abcTypeSelector.setIndex(calculation.mode.getId());
        showTypeViews(calculation.mode);
        localHourAngleFromAstro.setLocalHourAngle(calculation.astroAzimuthCalculator.localHourAngle);
        localHourAngleFromAstro.setLocalHourAngleReference(calculation.astroAzimuthCalculator.localHourAngleReference);
        polarAngleFromAstro.setPolarAngle(calculation.astroAzimuthCalculator.polarAngle);
        polarAngleFromAstro.setPolarAngleReference(calculation.astroAzimuthCalculator.polarAngleReference);
        observationInput.setData(calculation.astroAzimuthCalculator.observationInputData);
        declinationFromAstro.setDeclination(calculation.astroAzimuthCalculator.declination);
        declinationFromAstro.setDeclinationReference(calculation.astroAzimuthCalculator.declinationReference);
        astroSelector.setSelection(calculation.astroAzimuthCalculator.astroSelected);

        abcTablesFormat.setSelection(calculation.tablesFormat.getId());

        localHourAngle.setLocalHourAngle(calculation.azimuthCalculator.localHourAngle);
        polarAngle.setPolarAngle(calculation.azimuthCalculator.polarAngle);
        latitude.setLatitude(calculation.azimuthCalculator.latitude);
        declination.setDeclination(calculation.azimuthCalculator.declination);

        departurePoint.setPoint(calculation.courseCalculator.departureCoordinate);
        arrivalPoint.setPoint(calculation.courseCalculator.arrivalCoordinate);

        rightAscensionAzimuth.setValue(calculation.rightAscensionCalculator.azimuth);
        siderealTime.setValue(calculation.rightAscensionCalculator.siderealTime);
        rightAscensionLatitude.setLatitude(calculation.rightAscensionCalculator.latitude);
        rightAscensionAltitude.setAltitude(calculation.rightAscensionCalculator.altitude);

        // A corrected state shows the stored A and B, scaled by ten in ITA: a latitude of 1.25
        // appears as 12.5 in A. Otherwise the error colour marks A and B as awaiting a new result.
        if (calculation.isCorrected()) {
            aValue.applyNormalColor();
            bValue.applyNormalColor();
            if (calculation.tablesFormat == TablesFormat.ITA) {
                aValue.setValue(calculation.getLatitude() * 10);
                bValue.setValue(calculation.getLongitude() * 10);
            } else {
                // Outside ITA the A field shows B and the B field A, as SimpleCalcThread lists
                // them and as onDouble stores them.
                aValue.setValue(calculation.getLongitude());
                bValue.setValue(calculation.getLatitude());
            }
            resetCurrentTitle();
            dirty = false;
        } else {
            dirty = true;
            aValue.applyErrorColor();
            bValue.applyErrorColor();
        }
        setEditable(false);
    }

    /**
     * Lets the observation input register this fragment as its OnModeListener, so onModeChanged
     * receives its changes.
     */
    public OnModeListener asDateTimeListener() {
        return this;
    }


}
