/*
 * Works out a meridian transit from three sun observations (before, at and after the meridian),
 * together with course, speed, sextant corrections, height of eye and an observer position and
 * time mode, all held in meridianState. loadReferenceData fills each observation's reference input
 * with sun declination, local hour angle and polar angle from AstroCalculator for that
 * observation's time and the observer's longitude. It is rerun for all three observations whenever
 * the mode, an observation or the restored state changes. Input callbacks, told apart by numeric
 * ids, write into meridianState and call resetAndRefresh. showResult pushes the state into the
 * views and ends in setEditable(false), which reuses meridianResult or starts
 * MeridianTransitCalculationThread. The SightWrapper event carrying the result fills the
 * observation views, ship position, title and graph.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.data.SunData;
import com.cynolix.nauticalcalculationlib.celestial.MeridianTransitCalculator;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.MeridianObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.callbacks.OnCourseListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.customcomponent.MeridianObservationView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ObservationInputView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.CelestialNavigationGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.HeigthEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.AstroSettingsWrapper;
import com.cynolix.nauticalcalculationlib.data.event.SightWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.AltitudeCorrectionInputData;
import com.cynolix.nauticalcalculationlib.inputdata.GraphLineInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeridianTransitFragment extends GpsMenuFragment implements OnDoubleListener, SelectorIndexListener, OnModeListener, OnCourseListener {

    static String TAG = "MeridianTransitFragment";

    public AltitudeCorrectionInputData meridianState = new AltitudeCorrectionInputData();
    /**
     * Null means there is no current result, so setEditable starts a calculation; clearResultData
     * sets it back to null after input changes.
     */
    public GraphLineInputData meridianResult = null;

    protected CelestialNavigationGraphView graphView;
    protected CustomDoubleEditTextView courseInput;
    protected CustomDoubleEditTextView averageSpeedInput;
    protected CustomCoordinateTextView shipPointView;
    protected ObservationInputView observationInput;
    protected MeridianObservationView sunAMView;
    protected MeridianObservationView sunMView;
    protected MeridianObservationView sunPMView;
    CustomSelectorView altitudeTypeSelector;
    CardView altitudeCorrectionCard;
    protected CustomDoubleEditTextView indexCorrectionInput;
    protected CustomDoubleEditTextView instrumentCorrectionInput;
    protected HeigthEditTextView heightOfEyeInput;

    MeridianTransitCalculator observationHelper = new MeridianTransitCalculator();

    public MeridianTransitFragment() {
        this.featureData = NauticalConstants.MERIDIAN_TRANSIT_TAG;
        featureType = FragmentType.MeridianTransit;
    }

    /**
     * Clearing alone does not repaint, so redraw follows to show an empty graph.
     */
    private void clearGraph() {
        graphView.clear();
        graphView.redraw();
    }

    private void drawGraph() {
        AppLog.info(TAG    + " drawGraph");
        // Only called when meridianResult is non-null. A description of "-" passes a null line, so
        // only the meridian data points are drawn, without a result line.
        graphView.addMeridianData(meridianState.meridianDataArray,
                meridianResult.description.equals("-") ? null : meridianResult.line);
        graphView.redraw();
    }

    /**
     * The new type is stored and the visibility map saved only after restoration; before that the
     * position is only logged. onIndexChanged clears the result and redisplays afterwards either
     * way.
     */
    private void selectAltitudeType(int pos) {
        AltitudeType altitudeType = AltitudeType.fromIndex(pos);
        if (meridianState.isRestored()) {
            meridianState.altitudeType = altitudeType;

            saveVisibilityMap();

            AppLog.info(TAG + " selectFunction " +
                    " altitudeType [" + pos + "]" + altitudeType + " saved");
        }
    }

    /**
     * TRUE hides the correction card and SEXTANT shows it; any other value leaves the visibility
     * unchanged.
     */
    private void updateAltitudeFieldVisibility(AltitudeType type) {
        AppLog.debug(TAG    + " showHideField  altitudeType " + type);
        switch (type) {
            case TRUE:
                altitudeCorrectionCard.setVisibility(View.GONE);
                break;
            case SEXTANT:
                altitudeCorrectionCard.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void displayResult() {
        AppLog.debug(TAG    + " showResult ");

        // getActivity() is null when detached, so the view updates are skipped.
        if ( !isAdded() ) {
            AppLog.debug( TAG    + " showResult ignore" );
            //fragment is not attached
            return;
        }

        // When the noon time has changed, the meridian view's inputs are refreshed even if there
        // is no result yet; the flag is not cleared here.
        if ( meridianState.isRestored() && meridianState.noonTimeChanged) {
            sunMView.setInputData(meridianState.meridianData);
        }

        if (meridianResult != null) {
            AppLog.debug(TAG    + " showResult start");

            sunAMView.setResult(meridianState.antiMeridianData);
            sunMView.setResult(meridianState.meridianData);
            sunPMView.setResult(meridianState.postMeridianData);

            shipPointView.setValue(meridianResult.description);
            setCurrentTitle(meridianResult.label);
            AppLog.debug(TAG    + " showResult finish");

            drawGraph();

        } else {
            clearGraph();
            AppLog.debug(TAG    + " showResult no data");
        }
    }

    @Override
    public void onModeChanged(long fragmentTag, ObservationInputData inputData, boolean useGPS) {
        meridianState.observationInputData = inputData;

        if (useGPS) {
            inputData.timezoneRef = new TravelTimeCalculator().getTimeZoneFromDegrees(inputData.coordinate.getLongitude());
        }

        loadReferenceData(meridianState, meridianState.antiMeridianData);
        loadReferenceData(meridianState, meridianState.meridianData);
        loadReferenceData(meridianState, meridianState.postMeridianData);

        resetAndRefresh();
    }

    @Override
    protected void setEditable(boolean editable) {
        AppLog.info(TAG    + " calculate ");

        if (meridianResult != null) {
            AppLog.info(TAG + " calculate ignore");
            displayResult();
            finishLoading();
            return;
        }

        startLoading();
        MeridianTransitCalculationThread thread = new MeridianTransitCalculationThread(this);
        thread.start();
    }

    /**
     * Mutates the observation's referenceInput in place. The SunData is fetched for the
     * observation time, converted to a timestamp through the observer's input data. The local hour
     * angle comes from the sun's GHA and the observer's longitude, and the polar angle is derived
     * from that hour angle. Semi-diameter and horizontal parallax are divided by 60 before
     * storing, so 16.2 becomes 0.27. state.observationInputData must be non-null.
     */
    protected void loadReferenceData(AltitudeCorrectionInputData state, MeridianObservationData meridianObservationData) {
        AstroCalculator astroCalculator = AstroCalculator.getInstance();
        final SunData sunData = astroCalculator.getSunData(state.observationInputData.toTimestamp(meridianObservationData.observationTime));

        final ObservedInputData observationData = meridianObservationData.referenceInput;
        observationData.declination = sunData.declination;
        observationData.localHourAngle = new SexagesimalAngle(
                astroCalculator.getLocalHourAngle( sunData.gha, state.observationInputData.coordinate.getLongitude()));
        observationData.polarAngle = new PolarAngle(observationData.localHourAngle);

        meridianObservationData.semiDiameter = sunData.semiDiameter / 60d;
        meridianObservationData.offset = sunData.horizontalParallax / 60d;

        AppLog.debug(TAG	+ " getReferenceData declination " + observationData.declination.toJson());
        AppLog.debug(TAG	+ " getReferenceData localHourAngle " + observationData.localHourAngle.getValue());
        AppLog.debug(TAG	+ " getReferenceData polarAngle " + observationData.polarAngle.getValue());
    }


    @Override
    protected InputData getState() {
        return meridianState;
    }

    @Override
    public void clearResultData() {
        AppLog.debug(TAG    + " nullResult  ");
        meridianResult = null;
    }

    /**
     * Only id 74, the height of eye editor, is stored. Like onDouble, this resets the result.
     */
    @Override
    public void onCourse(long auxId, Height value) {
        if (auxId == 74L) {
            meridianState.heightOfEye = value;
            resetAndRefresh();
        }
    }

    @Override
    public void onStateRestored() {
        final ObservationInputData observationInputData = meridianState.observationInputData;
        observationInputData.timezoneRef = new TravelTimeCalculator().getTimeZoneFromDegrees(observationInputData.coordinate.getLongitude());

        loadReferenceData(meridianState, meridianState.antiMeridianData);
        loadReferenceData(meridianState, meridianState.meridianData);
        loadReferenceData(meridianState, meridianState.postMeridianData);

    }

    @Override
    public void onIndexChanged(int pos) {
        selectAltitudeType(pos);
        clearResultData();
        showResult();
    }

    @Override
    public void clearData() {
        AppLog.info(TAG    + " reset ");

        meridianState.reset();

        loadReferenceData(meridianState, meridianState.antiMeridianData);
        loadReferenceData(meridianState, meridianState.meridianData);
        loadReferenceData(meridianState, meridianState.postMeridianData);

        clearResultData();

        showResult();

        saveVisibilityMap();
    }

    @Override
    public ObservationInputData currentMode() {
        return meridianState.observationInputData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG    + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(LayoutRes.fragment_meridian_transit, container, false);
        initializeFragment(rootView);

        addExpandibleTextView(rootView, IdRes.altitudeCorrectionContentV, "RESULT");

        observationInput	= (ObservationInputView) rootView.findViewById(IdRes.observationInputV);
        observationInput.init(getActivity(), this);
        // The observation input's time field is turned off here.
        observationInput.setTimeEnabled(false);

        graphView = (CelestialNavigationGraphView) rootView.findViewById(IdRes.graphView);

        averageSpeedInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.averageSpeedV);
        // The ids 9, 5, 72, 73 and 74 given to these editors are the ones onDouble and onCourse
        // branch on to choose the state field.
        averageSpeedInput.init(getActivity(), this, 9L);

        courseInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.courseV);
        courseInput.init(getActivity(), this, 5L);

        shipPointView = (CustomCoordinateTextView)rootView.findViewById(IdRes.shipPointTV);

        sunAMView = (MeridianObservationView) rootView.findViewById(IdRes.sunAMObservationV);
        sunMView = (MeridianObservationView) rootView.findViewById(IdRes.sunMObservationV);
        sunPMView = (MeridianObservationView) rootView.findViewById(IdRes.sunPMObservationV);

        altitudeTypeSelector = (CustomSelectorView)rootView.findViewById(IdRes.altitudeTypeSelector);
        altitudeTypeSelector.setListener(context, this);

        altitudeCorrectionCard = (CardView) rootView.findViewById(IdRes.altitudeCorrectionV);
        indexCorrectionInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.indexCorrectionV);
        indexCorrectionInput.init(getActivity(), this, 72L);
        instrumentCorrectionInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.instrumentCorrectionV);
        instrumentCorrectionInput.init(getActivity(), this, 73L);

        heightOfEyeInput = (HeigthEditTextView) rootView.findViewById(IdRes.heightOfEyeV);
        heightOfEyeInput.init(getActivity(), this, 74L);

        customViews.add(averageSpeedInput);
        customViews.add(courseInput);

        customViews.add(indexCorrectionInput);
        customViews.add(instrumentCorrectionInput);
        customViews.add(heightOfEyeInput);

        // Adds the observation input's own editors to customViews, alongside the ones listed
        // above.
        observationInput.collectEditors(customViews);

        setActivityCustomEditTextView();

        sunAMView.setActivity(getActivity());
        // The AM, M and PM descriptions label the three observation views.
        sunAMView.setContentDescription("AM");

        sunMView.setActivity(getActivity());
        sunMView.setContentDescription("M");

        sunPMView.setActivity(getActivity());
        sunPMView.setContentDescription("PM");

        shipPointView.setFragmentManager(getActivity());

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(SightWrapper stateWrapper) {
        AppLog.info(TAG    + " onResultDataEvent ");

        // The result is stored before displayResult reads it; the options menu is refreshed after
        // display.
        meridianResult = stateWrapper.model;
        finishLoading();
        displayResult();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunObservedDataChangedEvent(AstroSettingsWrapper stateWrapper) {

        AppLog.info(TAG + " onSunObservedDataChangedEvent " + stateWrapper.astro.toString());
        switch (stateWrapper.settings) {
            case OBSERVATION_AM:
                meridianState.antiMeridianData = stateWrapper.astro;
                break;
            case OBSERVATION_M:
                meridianState.meridianData = stateWrapper.astro;
                break;
            case OBSERVATION_PM:
                meridianState.postMeridianData = stateWrapper.astro;
                break;
        }

        loadReferenceData(meridianState, meridianState.antiMeridianData);
        loadReferenceData(meridianState, meridianState.meridianData);
        loadReferenceData(meridianState, meridianState.postMeridianData);

        resetAndRefresh();
    }

    @Override
    public void onDouble(long id, Double value) {

        if (id == 5L) {
            meridianState.course = value;
        } else if (id == 9L) {
            meridianState.speed = value;
        } else if (id == 72L) {
            meridianState.indexCorrection = value;
        } else {
            if (id != 73L) {
                return;
            }
            meridianState.instrumentCorrection = value;
        }

        resetAndRefresh();
    }

    @Override
    public void showResult() {
        if ( !meridianState.isRestored() ) {
            return;
        }

        AppLog.info(TAG	+ " show ");

        syncResults(meridianState.extras);
        observationInput.setData(meridianState.observationInputData);

        courseInput.setValue(meridianState.course);
        averageSpeedInput.setValue(meridianState.speed);

        indexCorrectionInput.setValue(meridianState.indexCorrection);
        instrumentCorrectionInput.setValue(meridianState.instrumentCorrection);

        heightOfEyeInput.setValue(meridianState.heightOfEye);

        sunAMView.setInputData(meridianState.antiMeridianData);
        sunAMView.setAltitudeType(meridianState.altitudeType);

        sunMView.setInputData(meridianState.meridianData);
        sunMView.setAltitudeType(meridianState.altitudeType);
        sunMView.configure(meridianState.observationInputData.isUtc(),
                meridianState.observationInputData.inDaylightSavingTime,
                meridianState.observationInputData.activeTimezone());

        sunPMView.setInputData(meridianState.postMeridianData);
        sunPMView.setAltitudeType(meridianState.altitudeType);

        altitudeTypeSelector.setIndex(meridianState.altitudeType.getIndex());
        updateAltitudeFieldVisibility(meridianState.altitudeType);

        setEditable(false);
    }
}
