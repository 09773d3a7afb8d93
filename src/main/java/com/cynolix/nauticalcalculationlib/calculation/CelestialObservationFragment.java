/*
 * A fragment for celestial sights: it keeps the user's inputs in observationInput and asks
 * CelestialListThread for the visible celestial bodies, receiving the list as a ChartWrapper
 * event. It then shows rise and set times, one CelestialBodyView per body, the ship point and a
 * graph. When the user marks observations, CelestialObservationSelectedEvent updates the matching
 * body and up to four selected bodies feed ShipPositionCalculator for a fix. The result sits in
 * the static calculationResult: null makes setEditable start a new thread, and a non-null value is
 * only redisplayed. EventBus delivery runs only between onStart and onStop.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnCourseListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.celestial.CalculationError;
import com.cynolix.nauticalcalculationlib.celestial.ShipPositionCalculator;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.celestial2.BestCelestialBody;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialBodyView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ObservationInputView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.CelestialNavigationGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.HeigthEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.CelestialObservationSelectedEvent;
import com.cynolix.nauticalcalculationlib.data.event.ChartWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.astro.SunRiseSetCalculator;
import com.cynolix.nauticalcalculationlib.inputdata.CelestialObservationInputData;
import com.cynolix.nauticalcalculationlib.inputdata.GraphResultData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CelestialObservationFragment extends GpsMenuFragment implements OnDoubleListener, SelectorIndexListener, OnModeListener, OnCourseListener {

    /**
     * Static, so it outlives any single fragment instance; null means no result for the current
     * inputs, and input changes clear it through clearResultData.
     */
    public static GraphResultData calculationResult;
    static String TAG = "CelestialObservationFragment";
    /**
     * getState returns this, and every editor callback writes into it before refreshing.
     */
    public CelestialObservationInputData observationInput = new CelestialObservationInputData();
    /**
     * Keeps state between analyzeObservationsFromList and analyzeShipPoint; its bisectorsLine is
     * read after them.
     */
    protected final ShipPositionCalculator navigationCalculator = new ShipPositionCalculator();
    protected ObservationInputView observationInputView;
    protected CelestialNavigationGraphView graphView;
    SunRiseSetCalculator observationHelper;

    CustomTextView riseTwilightView;
    CustomTextView riseView;
    CustomTextView setView;
    CustomTextView setTwilightView;

    CustomDoubleEditTextView minAltitudeView;
    CustomDoubleEditTextView maxAltitudeView;
    CustomCoordinateTextView shipPointView;
    CustomDoubleEditTextView averageSpeedView;
    CustomDoubleEditTextView courseView;
    CustomSelectorView altitudeTypeSelector;
    CardView altitudeCorrectionCard;
    CustomDoubleEditTextView indexCorrectionView;
    CustomDoubleEditTextView instrumentCorrectionView;
    HeigthEditTextView heightOfEyeView;
    LinearLayout visibleCelestialBodiesLayout;

    /**
     * featureData is also handed to each CelestialBodyView in displayResult.
     */
    public CelestialObservationFragment() {
        this.featureData = NauticalConstants.CELESTIAL_OBSERVATION_TAG;
        this.featureType = FragmentType.CelestialObservation;
    }

    /**
     * Computes the ship position from the selected observations (at most 4).
     */
    final void calculateShipPoint(GraphResultData sunTransitResultData) {
        // Only flagged bodies count, kept in the order of items.
        List<BestCelestialBody> selectedResults = new ArrayList<>();

        for (BestCelestialBody cb : sunTransitResultData.items) {
            if (cb.selected) {
                AppLog.verbose(TAG + " calculateShipPoint " + cb.toString());
                selectedResults.add(cb);
            }
        }
        // With five selected, for example, the calculator is never called and the status shows "-"
        // with the too-many message.
        if (selectedResults.size() > 4) {
            sunTransitResultData.status = "-";
            sunTransitResultData.reset(context.getString(StringRes.too_many_observation_max_4));
            return;
        }

        // The observations are loaded together with the assumed coordinate, speed, course and
        // altitude type before the fix is analysed.
        this.navigationCalculator.analyzeObservationsFromList(selectedResults,
                this.observationInput.observationInputData.coordinate,
                this.observationInput.speed,
                this.observationInput.course,
                this.observationInput.altitudeType);

        CalculationError calculationError = navigationCalculator.analyzeShipPoint(selectedResults);

        switch (calculationError) {
            case NO_ERROR:

                // NO_ERROR can still produce no central point, which shows as "-".
                if (this.navigationCalculator.bisectorsLine.centralPoint == null) {
                    sunTransitResultData.status = "-";
                    AppLog.verbose(TAG + " calculate no ShipPoint ");
                } else {

                    // The fix is the assumed coordinate shifted by the central point; a null shift
                    // also shows "-".
                    Coordinate coordinate = navigationCalculator.shiftByCentralPoint(this.observationInput.observationInputData.coordinate);

                    if (coordinate != null) {
                        sunTransitResultData.status = coordinate.formatCoordinates();
                        // bisectorsLine is stored only here; drawGraph draws it only when status
                        // is not "-".
                        sunTransitResultData.bisectorsLine = this.navigationCalculator.bisectorsLine;
                        AppLog.verbose(TAG + " calculate ShipPoint " + sunTransitResultData.status);
                    } else {
                        sunTransitResultData.status = "-";
                        AppLog.verbose(TAG + " calculate ShipPoint null");
                    }
                }
                // The title is cleared only on NO_ERROR; the error branches set their own message
                // through reset.
                sunTransitResultData.title = "";

                break;

            case NO_ELIGIBLE_OBSERVATION:
                sunTransitResultData.status = "-";
                sunTransitResultData.reset(context.getString(StringRes.no_elegible_observation));
                break;
            // Other errors leave the title as it is and show "-".
            default:
                sunTransitResultData.status = "-";
                break;
        }
    }

    private void resetGraph() {
        graphView.clear();
        graphView.redraw();
    }

    private void drawGraph() {
        AppLog.info(TAG + " drawGraph");
        // Passing null when status is "-" keeps an earlier bisectorsLine from being drawn after a
        // failed fix; calculationResult must be non-null here.
        graphView.addSelectedCelestialBodyData(
                observationInput.course,
                observationInput.speed,
                calculationResult.items,
                calculationResult.status.equals("-") ? null : calculationResult.bisectorsLine
        );
        graphView.redraw();
    }

    /**
     * Selector changes that arrive before the input is restored are not stored.
     */
    private void selectAltitudeType(int index) {
        AltitudeType af = AltitudeType.fromIndex(index);
        if (this.observationInput.isRestored()) {
            this.observationInput.altitudeType = af;
            saveVisibilityMap();
            AppLog.info(TAG + " selectFunction  altitudeType [" + index + "]" + af + " saved");
        }
    }

    private void updateFieldVisibility(AltitudeType altitudeType) {
        AppLog.verbose(TAG + " showHideField  altitudeType " + altitudeType);
        // The correction card is visible only for SEXTANT altitudes and hidden for TRUE.
        switch (altitudeType) {
            case TRUE:
                this.altitudeCorrectionCard.setVisibility(View.GONE);
                break;
            case SEXTANT:
                this.altitudeCorrectionCard.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void displayResult() {
        AppLog.verbose(TAG + " showResult ");

        // Events can arrive while the fragment is detached, when getActivity and the views cannot
        // be used.
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (calculationResult != null) {
            AppLog.verbose(TAG + " showResult start");

            // The four rise and set views reuse the course, distance, speed and time fields of
            // GraphResultData.
            riseTwilightView.setValue(calculationResult.course);
            riseView.setValue(calculationResult.distance);
            setView.setValue(calculationResult.speed);
            setTwilightView.setValue(calculationResult.time);

            this.setCurrentTitle(calculationResult.title);


            // The list is rebuilt from scratch on each call, so repeated results do not pile up
            // views.
            visibleCelestialBodiesLayout.removeAllViewsInLayout();
            visibleCelestialBodiesLayout.invalidate();

            CelestialBodyView viewItem;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            AppLog.verbose(TAG + " showResult visibleCelestialBodies size: " + calculationResult.items.size());

            for (BestCelestialBody cb : calculationResult.items) {
                AppLog.verbose(TAG + " showResult " + cb.toString());
                // Each body view gets the shared observation input, the showsShipPoint flag and
                // the current altitude type.
                viewItem = new CelestialBodyView(getActivity(),
                        cb,
                        this.observationInput.observationInputData,
                        showsShipPoint(),
                        featureData,
                        this.observationInput.altitudeType);
                viewItem.setLayoutParams(layoutParams);
                visibleCelestialBodiesLayout.addView(viewItem);
            }

            shipPointView.setValue(calculationResult.status);


            drawGraph();


            AppLog.verbose(TAG + " showResult finish");
        } else {
            resetGraph();
            AppLog.verbose(TAG + " showResult no data");
        }

        // The menu is refreshed whether or not a result exists.
        refreshOptionsMenu();
    }

    @Override
    public void onModeChanged(long ID, ObservationInputData value, boolean resolveTimezone) {
        this.observationInput.observationInputData = value;
        if (resolveTimezone) {
            value.timezoneRef = this.timeZoneHelper.getTimeZoneFromDegrees(value.coordinate.getLongitude());
        }
        resetAndRefresh();
    }

    @Override
    protected void setEditable(boolean save) {

        AppLog.verbose(TAG + " calculate ");

        // Despite the name, this decides between redisplaying the cached result and recalculating.
        if (calculationResult != null) {
            if (calculationResult.items != null) {
                AppLog.verbose(TAG + " calculate visibleCelestialBodies size: " + calculationResult.items.size());
            }
            AppLog.info(TAG + " calculate ignore");
            displayResult();
            finishLoading();
        } else {
            // A null result starts the loading state and a CelestialListThread; the fragment then
            // waits for a ChartWrapper in onResultDataEvent.
            startLoading();
            new CelestialListThread(this).start();
        }
    }

    @Override
    protected InputData getState() {
        return this.observationInput;
    }

    @Override
    public void clearResultData() {
        AppLog.verbose(TAG + " nullResult  ");
        // Clearing forces the next setEditable to start a new calculation.
        calculationResult = null;
    }

    @Override
    public void onCourse(long ID, Height value) {
        // 74 is the id given to heightOfEyeView in onCreateView; other ids are ignored here.
        if (ID == 74L) {
            this.observationInput.heightOfEye = value;
            this.resetAndRefresh();
        }
    }

    @Override
    public void onStateRestored() {
        // After a restore, the time zone is recomputed from the stored longitude.
        this.observationInput.observationInputData.timezoneRef = timeZoneHelper.getTimeZoneFromDegrees(this.observationInput.observationInputData.coordinate.getLongitude());
    }

    @Override
    public void onIndexChanged(int value) {
        // Order matters: store the type, drop the old result, then showResult, which recalculates
        // through setEditable.
        selectAltitudeType(value);
        clearResultData();
        showResult();
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        // The inputs are reset and the body list emptied before the refresh.
        this.observationInput.reset();

        visibleCelestialBodiesLayout.removeAllViewsInLayout();
        visibleCelestialBodiesLayout.invalidate();

        resetAndRefresh();

    }

    @Override
    public ObservationInputData currentMode() {
        return this.observationInput.observationInputData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCelestialObservationSelectedEvent(CelestialObservationSelectedEvent event) {
        AppLog.info(TAG + " onCelestialObservationSelectedEvent  " + event.toString());
        boolean isChanged = false;
        // The body is matched by name, and only the first match is updated.
        AppLog.verbose(TAG + " onCelestialObservationSelectedEvent visibleCelestialBodies size: " + calculationResult.items.size());
        for (BestCelestialBody cb : calculationResult.items) {
            AppLog.verbose(TAG + " onCelestialObservationSelectedEvent event.name " + event.name + " cb.name " + cb.name);
            if (cb.name.equals(event.name)) {
                // For example, selected true with isChecked false gives true (a deselect), while
                // false with false gives false.
                isChanged = cb.selected != event.isChecked || event.isChecked;
                cb.selected = event.isChecked;
                cb.observationTime = event.observationTime;
                cb.observedInput.sextantAltitude = event.sextantAltitude;
                cb.observedInput.altitude = event.altitude;
                cb.limb2 = event.limb;
                AppLog.verbose(TAG + " onCelestialObservationSelectedEvent isChanged " + isChanged + " " + cb.toString());
                break;
            }
        }

        // The ship point is recalculated and redrawn when the selection flag changes or a selected
        // body is updated. Edits to the time or altitude of a body that stays unselected do not
        // trigger a recalculation.
        if (isChanged) {

            // Cleared first so the default error branch, which leaves the title untouched, shows
            // no stale message.
            calculationResult.title = "";
            calculateShipPoint(calculationResult);
            shipPointView.setValue(calculationResult.status);
            drawGraph();
            this.setCurrentTitle(calculationResult.title);
            refreshOptionsMenu();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.observationHelper = new SunRiseSetCalculator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.info(TAG + " onCreateView " + this.featureType);
        setHasOptionsMenu(true);

        View view = inflater.inflate(LayoutRes.fragment_celestial_observation, container, false);

        initializeFragment(view);

        // The observation editor reports back through onModeChanged and currentMode.
        observationInputView = view.findViewById(IdRes.observationInputV);
        observationInputView.init(getActivity(), this);

        graphView = view.findViewById(IdRes.graphView);

        visibleCelestialBodiesLayout = view.findViewById(IdRes.visibleCelestialBodiesV);
        shipPointView = view.findViewById(IdRes.shipPointTV);
        minAltitudeView = view.findViewById(IdRes.minAltitudeV);
        // The ids passed to init (54, 55, 9, 5, 72, 73, 74) are the ones onDouble and onCourse
        // switch on.
        minAltitudeView.init(getActivity(), this, 54L);
        maxAltitudeView = view.findViewById(IdRes.maxAltitudeV);
        maxAltitudeView.init(getActivity(), this, 55L);
        averageSpeedView = view.findViewById(IdRes.averageSpeedV);
        averageSpeedView.init(getActivity(), this, 9L);
        courseView = view.findViewById(IdRes.courseV);
        courseView.init(getActivity(), this, 5L);


        // altitude correction
        bindExpandibleTextView(view, IdRes.altitudeCorrectionContentV, "CO_ALTITUDE_CORRECTION_CONTENT");
        // Each key names one expandable section of the layout.
        bindExpandibleTextView(view, IdRes.resultTwilightV, "CO_TWLIGHT_RESULT");
        bindExpandibleTextView(view, IdRes.resultStartSelectedV, "CO_RESULT");

        bindExpandibleTextView(view, IdRes.resultAltitudeFilterV, "CO_ALTITUDE_FILTER_CONTENT");

        riseTwilightView = view.findViewById(IdRes.riseTwilightV);
        riseView = view.findViewById(IdRes.riseV);
        setView = view.findViewById(IdRes.setV);
        setTwilightView = view.findViewById(IdRes.setTwilightV);


        altitudeTypeSelector = view.findViewById(IdRes.altitudeTypeSelector);
        // Selector changes come back through onIndexChanged.
        altitudeTypeSelector.setListener(context, this);
        altitudeCorrectionCard = view.findViewById(IdRes.altitudeCorrectionV);
        indexCorrectionView = view.findViewById(IdRes.indexCorrectionV);
        indexCorrectionView.init(getActivity(), this, 72L);
        instrumentCorrectionView = view.findViewById(IdRes.instrumentCorrectionV);
        instrumentCorrectionView.init(getActivity(), this, 73L);
        heightOfEyeView = view.findViewById(IdRes.heightOfEyeV);
        heightOfEyeView.init(getActivity(), this, 74L);


        // The numeric editors and those of observationInputView are gathered in customViews before
        // setActivityCustomEditTextView.
        this.customViews.add(heightOfEyeView);
        this.customViews.add(instrumentCorrectionView);
        this.customViews.add(indexCorrectionView);
        this.customViews.add(minAltitudeView);
        this.customViews.add(maxAltitudeView);
        this.customViews.add(averageSpeedView);
        this.customViews.add(courseView);

        this.observationInputView.collectEditors(this.customViews);

        setActivityCustomEditTextView();
        shipPointView.setFragmentManager(getActivity());


        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ChartWrapper event) {
        AppLog.info(TAG + " onResultDataEvent  ");
        calculationResult = event.model;
        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so ChartWrapper and selection events reach this fragment
        // only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long ID, Double value) {
        AppLog.info(TAG + " onSetValue minAltitude " + value);
        if (ID == 54L) {
            this.observationInput.minAltitude = value;
            reloadData(false);
        } else if (ID == 55L) {
            this.observationInput.maxAltitude = value;
            reloadData(false);
        } else if (ID == 5L) {
            this.observationInput.course = value;
            this.resetAndRefresh();
        } else if (ID == 9L) {
            this.observationInput.speed = value;
            this.resetAndRefresh();
        } else if (ID == 72L) {
            this.observationInput.indexCorrection = value;
            this.resetAndRefresh();
        } else if (ID == 73L) {
            this.observationInput.instrumentCorrection = value;
            this.resetAndRefresh();
        } else {
            return;
        }

        this.resetAndRefresh();
    }

    @Override
    public void showResult() {
        // Nothing is shown until the input has been restored.
        if (!this.observationInput.isRestored()) return;

        AppLog.info(TAG + " show ");
        // Extras stored with the input are synced into the results before the views are filled.
        this.syncResults(this.observationInput.extras);
        if (calculationResult != null && calculationResult.items != null) {
            AppLog.verbose(TAG + " show visibleCelestialBodies size: " + calculationResult.items.size());
        }

        this.indexCorrectionView.setValue(this.observationInput.indexCorrection);
        this.instrumentCorrectionView.setValue(this.observationInput.instrumentCorrection);
        this.heightOfEyeView.setValue(this.observationInput.heightOfEye);
        this.observationInputView.setData(this.observationInput.observationInputData);


        // Both altitude filters accept 0 to 90 degrees.
        minAltitudeView.setLimits(0d, 90d);
        minAltitudeView.setValue(this.observationInput.minAltitude);
        maxAltitudeView.setLimits(0d, 90d);
        maxAltitudeView.setValue(this.observationInput.maxAltitude);

        courseView.setValue(this.observationInput.course);
        averageSpeedView.setValue(this.observationInput.speed);

        // The selector index and the card visibility both follow the stored altitude type.
        this.altitudeTypeSelector.setIndex(this.observationInput.altitudeType.getIndex());
        updateFieldVisibility(this.observationInput.altitudeType);
        // Called last, so every view holds the stored inputs before a result is shown or a
        // calculation starts.
        setEditable(false);

    }

    /**
     * Passed to every CelestialBodyView built in displayResult; subclasses may return false.
     */
    protected boolean showsShipPoint() {
        return true;
    }


}
