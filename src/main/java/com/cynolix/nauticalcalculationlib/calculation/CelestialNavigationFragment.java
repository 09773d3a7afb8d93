/*
 * Drives a celestial navigation screen: it keeps the course, speed, sextant corrections, height of
 * eye and the body observations in data, fills each observation with reference values from
 * AstroCalculator, and shows a computed ship position and graph. Edits arrive through the listener
 * callbacks and EventBus events, and most of them update data and then call resetAndRefresh.
 * showResult copies data into the views and ends in setEditable. That call either re-runs
 * ShipPositionCalculator against an existing result or starts a SightTableThread when result is
 * null. The static result is cleared by clearResultData and replaced in onResultDataEvent.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.CelestialBodyNames;
import com.cynolix.nauticalcalculationlib.model.StateFlags;
import com.cynolix.nauticalcalculationlib.celestial.ShipPositionCalculator;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.callbacks.OnCourseListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialNavigationObservationView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ObservationInputView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.CelestialNavigationGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.animation.ScaleAnimationGroup;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.HeigthEditTextView;
import com.cynolix.nauticalcalculationlib.celestial2.CelestialBodyData;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.AstroObservedDataChangedEvent;
import com.cynolix.nauticalcalculationlib.data.event.LegWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.CelestialNavigationInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.ResultSection;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CelestialNavigationFragment extends GpsMenuFragment
        implements
        OnDoubleListener, OnValueListener, SelectorIndexListener, OnModeListener, OnCourseListener {

    /**
     * Static, so every instance of this fragment reads and writes the same result; null means no
     * result is available, which makes setEditable start a new background computation.
     */
    public static ResultSection result;
    static String TAG = "CelestialNavigationFragment";
    /**
     * Receives the sextant corrections and the observation list in setEditable before the result
     * is shown.
     */
    protected final ShipPositionCalculator calculator = new ShipPositionCalculator();
    public CelestialNavigationInputData data = new CelestialNavigationInputData();
    CardView altitudeCorrectionCard;
    protected ObservationInputView observationInput;
    protected HeigthEditTextView heightOfEyeEdit;
    ScaleAnimationGroup addObservationAnimation;
    /**
     * Fixed at four slots, filled in onCreateView; showResult and showResult5 index into it by
     * observation position.
     */
    protected CelestialNavigationObservationView[] observationViews = new CelestialNavigationObservationView[4];
    CustomSelectorView altitudeTypeSelector;
    /**
     * Used to derive a time zone from a longitude when the observation mode or restored state asks
     * for it.
     */
    private TravelTimeCalculator timeHelper = new TravelTimeCalculator();
    Trigonometry locationHelper = new Trigonometry();

    protected CelestialNavigationGraphView graphView;
    protected CustomDoubleEditTextView indexCorrectionEdit;
    protected CustomDoubleEditTextView instrumentCorrectionEdit;
    protected CustomDoubleEditTextView averageSpeedEdit;
    protected CustomDoubleEditTextView courseEdit;
    private CustomCoordinateTextView shipPointView;
    protected Button addObservationButton;

    /**
     * featureType set here is what onFragmentEvent compares incoming StateFlags against.
     */
    public CelestialNavigationFragment() {
        this.featureData = NauticalConstants.CELESTIAL_NAVIGATION_TAG;
        featureType = FragmentType.CelestialNavigation;
    }


    /**
     * Called when there is no result, so the graph holds nothing from an earlier computation.
     */
    private void clearGraph() {
        graphView.clear();
        graphView.redraw();
    }

    /**
     * Only reached from showResult5 after result was checked non-null, since result.bisectors is
     * read here.
     */
    private void drawGraph() {
        AppLog.info(TAG + " drawGraph");

        graphView.addCelestialData(data.course, data.speed, data.astroObservationDatas, result.bisectors);
        graphView.redraw();
    }

    /**
     * Asks AstroCalculator for the altitude and azimuth of bodies at the given timestamp and
     * position; the list is stored as an observation's entries.
     */
    private List loadObservations(long ts, Coordinate coordinate) {
        AstroCalculator astroCalculator = AstroCalculator.getInstance();
        List values = astroCalculator.getAltitudeAzimuthBodies(ts, coordinate);
        return values;
    }

    /**
     * Fills observedInputData in place and also returns the body's data so callers can copy its
     * semi-diameter and offset; returns null when the name maps to no known body.
     */
    private CelestialBodyData getReferenceData(String name, long ts, ObservedInputData observedInputData, Coordinate coordinate) {
        AppLog.verbose(TAG + " getReferenceData [" + name + "] ");
        // An empty name resets the reference input first; findKey is still called with the empty
        // name afterwards.
        if (name.isEmpty()) {
            observedInputData.initialize();
        }

        String startName = CelestialBodyNames.getInstance().findKey(name);
        AppLog.verbose(TAG + " getReferenceData [" + name + "] startName " + startName);
        if (startName != null) {
            CelestialBodyData data = AstroCalculator.getInstance().getCelestialBodyData(startName, ts, coordinate);
            // Altitude comes from referenceInput while declination, local hour angle and polar
            // angle come from insertInput of the same body data.
            observedInputData.altitude = data.referenceInput.altitude;
            observedInputData.declination = data.insertInput.declination;
            observedInputData.localHourAngle = data.insertInput.localHourAngle;
            observedInputData.polarAngle = data.insertInput.polarAngle;
            AppLog.verbose(TAG + " getReferenceData [" + name + "] SD: " + data.semiDiameter + " reference" + observedInputData.toString());
            return data;
        } else {
            // An unknown body leaves all four reference values null rather than keeping values
            // from a previously chosen body.
            observedInputData.altitude = null;
            observedInputData.declination = null;
            observedInputData.localHourAngle = null;
            observedInputData.polarAngle = null;
        }
        return null;
    }

    /**
     * The chosen type is stored only once data has been restored, so selector callbacks fired
     * before restoration do not overwrite the saved type.
     */
    private void selectAltitudeType(int index) {
        AltitudeType altitudeType = AltitudeType.fromIndex(index);
        if (data.isRestored()) {
            data.altitudeType = altitudeType;
            AppLog.info(TAG + " selectFunction  altitudeType [" + index + "]" + altitudeType + " saved");

            saveVisibilityMap();
        }
    }

    /**
     * Only SEXTANT shows the correction card, because index, instrument and height-of-eye
     * corrections apply to sextant readings; TRUE hides it and any other value leaves it as it is.
     */
    private void showHideField(AltitudeType altitudeType) {
        AppLog.verbose(TAG + " showHideField  altitudeType " + altitudeType);
        switch (altitudeType) {
            case SEXTANT:
                altitudeCorrectionCard.setVisibility(View.VISIBLE);
                break;
            case TRUE:
                altitudeCorrectionCard.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onModeChanged(long func, ObservationInputData modeType, boolean useZone) {
        data.observationInputData = modeType;
        if (useZone) {
            // With useZone the time zone follows the mode's longitude, as derived by
            // TravelTimeCalculator.
            modeType.timezoneRef = timeHelper.getTimeZoneFromDegrees(modeType.coordinate.getLongitude());
        }

        updateReferenceData(data);
        refreshObservationData(data);
        resetAndRefresh();
    }

    /**
     * The new observation's entries are loaded at its own observationTime, converted to a
     * timestamp by the current mode, at the current position.
     */
    protected void addObservation() {
        AstroObservationData astroObservationData = new AstroObservationData();
        astroObservationData.entries = loadObservations(data.observationInputData.toTimestamp(astroObservationData.observationTime), data.observationInputData.coordinate);
        data.astroObservationDatas.add(astroObservationData);
        resetAndRefresh();
    }

    @Override
    protected void setEditable(boolean disable) {
        AppLog.info(TAG + " calcolate ");
        if (result != null) {
            AppLog.info(TAG + " calcolate ignore");
            // Sextant corrections are passed to the calculator only for SEXTANT altitudes.
            if (data.altitudeType == AltitudeType.SEXTANT)
                calculator.setCorrections(data.indexCorrection, data.instrumentCorrection, data.heightOfEye.toMeters());

            calculator.analyzeObservations(data.astroObservationDatas, data.observationInputData.coordinate, data.speed, data.course, data.altitudeType);

            showResult5();
            finishLoading();

            return;
        }
        startLoading();
        new SightTableThread(this).start();
    }

    /**
     * Reloads the body entries of every observation from its own time and the shared position;
     * used after the mode, position or restored state changes.
     */
    public void refreshObservationData(CelestialNavigationInputData data) {
        for (AstroObservationData observationData : data.astroObservationDatas) {
            observationData.entries = loadObservations(data.observationInputData.toTimestamp(observationData.observationTime), data.observationInputData.coordinate);
        }
    }

    /**
     * For each observation, fills its reference input from its body name and time and copies
     * semi-diameter and offset, setting both to 0 when the body is unknown.
     */
    public void updateReferenceData(CelestialNavigationInputData data) {

        for (ObservationData observationData : data.astroObservationDatas) {
            ObservationData observationData1 = getReferenceData(observationData.name, data.observationInputData.toTimestamp(observationData.observationTime), observationData.referenceInput, data.observationInputData.coordinate);
            if (observationData1 == null) {
                observationData.semiDiameter = 0;
                observationData.offset = 0;
            } else {
                observationData.semiDiameter = observationData1.semiDiameter;
                observationData.offset = observationData1.offset;
            }
        }
    }

    public void updateReferences() {
        updateReferenceData(data);
    }

    @Override
    protected InputData getState() {
        return data;
    }

    @Override
    public void clearResultData() {
        result = null;
    }


    @Override
    public void onCourse(long id, Height height) {
        // 74 identifies the height of eye editor
        if (id == 74L) {
            data.heightOfEye = height;
            resetAndRefresh();
        }
    }

    @Override
    public void onStateRestored() {
        data.observationInputData.timezoneRef = timeHelper.getTimeZoneFromDegrees(data.observationInputData.coordinate.getLongitude());
        updateReferenceData(data);
        refreshObservationData(data);
    }

    @Override
    public void onIndexChanged(int id) {
        selectAltitudeType(id);
        clearResultData();
        showResult();
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        // Resets the stored input; the views are then updated through resetAndRefresh.
        data.reset();

        resetAndRefresh();

    }

    @Override
    public ObservationInputData currentMode() {
        return data.observationInputData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAstroObservedDataChangedEvent(AstroObservedDataChangedEvent osservationChangedEvent) {
        AppLog.info(TAG + " onAstroObservedDataChangedEvent ");

        // astroIndex is one-based: an event with astroIndex 1 addresses element 0 of the list.
        int index = osservationChangedEvent.astroIndex - 1;
        // A null astro means the observation at that position was deleted.
        if (osservationChangedEvent.astro == null) {
            data.astroObservationDatas.remove(index);
            AppLog.verbose(TAG + " onAstroObservedDataChangedEvent  [" + osservationChangedEvent.astroIndex + "] deleted ");

        } else {
            AppLog.verbose(TAG + " onAstroObservedDataChangedEvent  [" + osservationChangedEvent.astroIndex + "] " + osservationChangedEvent.astro.toString());
            data.astroObservationDatas.set(index, osservationChangedEvent.astro);
            AstroObservationData astroObservationData = data.astroObservationDatas.get(index);

            // Reference values depend on the body name and the time, so they are recomputed when
            // either changed.
            if (osservationChangedEvent.changeName || osservationChangedEvent.changeTs) {
                ObservationData observationData1 = getReferenceData(astroObservationData.name, data.observationInputData.toTimestamp(astroObservationData.observationTime), astroObservationData.referenceInput, data.observationInputData.coordinate);
                if (observationData1 == null) {
                    astroObservationData.semiDiameter = 0;
                    astroObservationData.offset = 0;
                } else {
                    astroObservationData.semiDiameter = observationData1.semiDiameter;
                    astroObservationData.offset = observationData1.offset;
                }
            }

            // Entries depend on the time and position but not on the name, so a name-only change
            // keeps the loaded entries.
            if (osservationChangedEvent.changeTs) {

                astroObservationData.entries = loadObservations(data.observationInputData.toTimestamp(astroObservationData.observationTime), data.observationInputData.coordinate);
            }
        }

        resetAndRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(
                LayoutRes.fragment_celestial_navigation, container, false);

        initializeFragment(view);
        addExpandibleTextView(view, IdRes.altitudeCorrectionContentV, "RESULT");


        observationInput = (ObservationInputView) view.findViewById(IdRes.observationInputV);
        observationInput.init(getActivity(), this);
        // The time field of the observation input is disabled here.
        observationInput.setTimeEnabled(false);
        observationViews[0] = view.findViewById(IdRes.celestialObservation1V);
        observationViews[1] = view.findViewById(IdRes.celestialObservation2V);
        observationViews[2] = view.findViewById(IdRes.celestialObservation3V);
        observationViews[3] = view.findViewById(IdRes.celestialObservation4V);
        this.altitudeTypeSelector = (CustomSelectorView) view.findViewById(IdRes.altitudeTypeSelector);
        this.altitudeTypeSelector.setListener(context, this);
        this.altitudeCorrectionCard = (CardView) view.findViewById(IdRes.altitudeCorrectionV);
        // The numeric ids tell the listeners which field changed
        this.indexCorrectionEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.indexCorrectionV);
        this.indexCorrectionEdit.init(getActivity(), this, 72L);
        this.instrumentCorrectionEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.instrumentCorrectionV);
        this.instrumentCorrectionEdit.init(getActivity(), this, 73L);

        this.heightOfEyeEdit = (HeigthEditTextView) view.findViewById(IdRes.heightOfEyeV);
        this.heightOfEyeEdit.init(getActivity(), this, 74L);
        this.graphView = (CelestialNavigationGraphView) view.findViewById(IdRes.graphView);
        this.addObservationButton = (Button) view.findViewById(IdRes.addObservationV);
        this.averageSpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.averageSpeedV);
        this.averageSpeedEdit.init(getActivity(), this, 9L);
        this.courseEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.courseV);
        this.courseEdit.init(getActivity(), this, 5L);

        this.shipPointView = (CustomCoordinateTextView) view.findViewById(IdRes.shipPointTV);

        // customViews collects every editor, including those inside the input and observation
        // views, before setActivityCustomEditTextView is called.
        customViews.add(this.averageSpeedEdit);
        customViews.add(this.courseEdit);
        customViews.add(this.indexCorrectionEdit);
        customViews.add(this.instrumentCorrectionEdit);
        customViews.add(this.heightOfEyeEdit);
        this.observationInput.collectEditors(customViews);
        for (CelestialNavigationObservationView celestialObservationView : observationViews) {
            celestialObservationView.addInputFields(customViews);
            celestialObservationView.setActivity(getActivity());
        }

        addObservationAnimation = new ScaleAnimationGroup(addObservationButton);
        addObservationButton.setOnClickListener(new ButtonClickHandler(this));
        setActivityCustomEditTextView();

        shipPointView.setFragmentManager(getActivity());
        return view;
    }

    @Override
    @Subscribe
    public void onFragmentEvent(StateFlags action) {
        // A StateFlags action is handled when its state is INVALID or matches this fragment's
        // type; the selected, enabled and visible flags are then applied in that order.
        if (action.state == FragmentType.INVALID | action.state == this.featureType) {
            if (action.isSelected) {
                AppLog.debug(TAG + " onFragmentEvent analizeFragmentEvent nullResult ");
                clearResultData();
            }
            if (action.isEnabled) {
                AppLog.debug(TAG + " onFragmentEvent analizeFragmentEvent load ");
                loadFeatureData();
            }

            if (action.isVisible) {
                AppLog.debug(TAG + " onFragmentEvent analizeFragmentEvent show ");
                // References are rebuilt before showing, so the displayed reference values follow
                // the current body, time and position.
                updateReferences();
                showResult();

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(LegWrapper result5) {
        AppLog.info(TAG + " onRouteResultDataEvent ");
        result = result5.model;

        finishLoading();
        showResult5();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are only delivered while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);


        super.onStop();
    }

    @Override
    public void onDouble(long id, Double result) {
        if (id == 5L) {
            data.course = result.doubleValue();

        } else if (id == 9L) {
            data.speed = result.doubleValue();

        } else if (id == 72L) {
            data.indexCorrection = result.doubleValue();

        } else if (id == 73L) {
            data.instrumentCorrection = result.doubleValue();

        } else return;
        resetAndRefresh();
    }

    @Override
    public void onValue(long id, Coordinate coordinate) {
        data.observationInputData.coordinate = coordinate;
        updateReferences();
        resetAndRefresh();
    }

    @Override
    public void showResult() {
        if (!data.isRestored())
            return;
        AppLog.info(TAG + " show " + data.toString());
        syncResults(data.extras);
        observationInput.setData(data.observationInputData);
        courseEdit.setValue(data.course);
        averageSpeedEdit.setValue(data.speed);
        indexCorrectionEdit.setValue(data.indexCorrection);
        instrumentCorrectionEdit.setValue(data.instrumentCorrection);
        this.heightOfEyeEdit.setValue(data.heightOfEye);
        int i = 0;
        int nObservations = data.astroObservationDatas.size();

        // The list is expected to hold at most four observations, one per view; a fifth would
        // index past observationViews.
        for (AstroObservationData astroObservationData : data.astroObservationDatas) {
            AppLog.debug(TAG + " show " + astroObservationData.toString());
            CelestialNavigationObservationView celestialObservationView = observationViews[i];
            celestialObservationView.setAltitudeType(data.altitudeType);
            celestialObservationView.setData(astroObservationData);
            celestialObservationView.setVisibility(View.VISIBLE);
            String starName = CelestialBodyNames.getInstance().findKey(astroObservationData.name);
            // The limb choice is shown only for sextant altitudes of the Sun or the Moon, whose
            // semi-diameter matters.
            boolean showLimb = data.altitudeType == AltitudeType.SEXTANT
                    && ("Sun".equals(starName) || "Moon".equals(starName));
            celestialObservationView.setLimbVisible(showLimb);
            i++;
        }
        // Views beyond the number of observations are hidden; with two observations, views 2 and 3
        // become GONE.
        while (i < observationViews.length) {
            observationViews[i++].setVisibility(View.GONE);
        }
        for (CelestialNavigationObservationView celestialObservationView : observationViews) {
            // An observation can be cancelled only while more than one exists, so the list never
            // becomes empty through a view.
            celestialObservationView.setCancellable(nObservations > 1);
        }
        AppLog.verbose(TAG + " show nObservation " + nObservations);
        // The add button is shown for every count other than four and hidden when all four views
        // are in use.
        if (nObservations != 4) {
            AppLog.verbose(TAG + " show  addObservationAnimation.show ");
            addObservationAnimation.show();
        } else {
            AppLog.verbose(TAG + " show  addObservationAnimation.hide ");
            addObservationAnimation.hide();
        }

        altitudeTypeSelector.setIndex(data.altitudeType.getIndex());
        showHideField(data.altitudeType);
        setEditable(false);
    }

    /**
     * Skips work when the fragment is not attached; otherwise shows the shared result or clears
     * the graph when there is none.
     */
    private void showResult5() {
        AppLog.verbose(TAG + " showResult ");
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }
        if (result != null) {
            AppLog.verbose(TAG + " showResult start");
            // Exactly four rows are read, so result.rows must hold at least four entries, one per
            // observation view.
            for (int i = 0; i < 4; i++) {
                this.observationViews[i].setResult(result.rows[i]);
            }
            this.shipPointView.setValue(result.subtitle);
            setCurrentTitle(result.title);
            AppLog.verbose(TAG + " showResult finish");
            drawGraph();

        } else {
            clearGraph();
            AppLog.verbose(TAG + " showResult no data");
        }

    }


}
