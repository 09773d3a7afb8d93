/*
 * The fragment keeps all entered values in one CoordinateUtilityInputData. showResult copies them
 * into the views and the mode selector, and each edit callback writes one field back and calls
 * resetAndRefresh. setEditable either redisplays the static lastResult or starts a
 * LineCalculationThread. That thread's CalculationEvent is received on the main thread only
 * between onStart and onStop, where it fills lastResult and shows it. Edit views report through
 * the listener interfaces with the numeric key they were set up with, which selects the field to
 * write.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnFactorListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnSpeedListener;
import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLatitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLongitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.GreenwichHourAngleEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.SailingProblem;
import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;
import com.cynolix.nauticalcalculationlib.inputdata.CoordinateUtilityInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Coordinate utilities (free): difference of latitude or longitude, meridional parts and back,
 * GHA to LHA. The mode selector shows the inputs of one problem; LineCalculationThread computes
 * it and posts a CalculationEvent. Ids 1/2 (departure/arrival), 3 (latitude) and 4 (longitude)
 * are the ones FeatureFragment.applyLocation sends.
 */
public class CoordinateUtilityCalculation extends GpsMenuFragment
        implements SelectorIndexListener, OnMeasureUnitListener, OnFactorListener, OnDoubleListener, OnSpeedListener {

    static String logTag = "CoordinateUtilityCalculation";

    /**
     * Static, so the last result outlives this fragment instance; setEditable reuses it, and
     * clearResultData drops it to force a new calculation.
     */
    public static CalculationResult lastResult;

    /**
     * The only store of the screen's values: showResult reads it, and every edit callback writes
     * into it.
     */
    public CoordinateUtilityInputData input = new CoordinateUtilityInputData();

    private CustomSelectorView modeSelector;
    private View latitudeDifferenceGroup;
    private View longitudeDifferenceGroup;
    private View meridionalPartsGroup;
    private View meridionalPartsReverseGroup;
    private View ghaToLhaGroup;
    private CustomLatitudeEditTextView departureLatitudeView;
    private CustomLatitudeEditTextView arrivalLatitudeView;
    private CustomLongitudeEditTextView departureLongitudeView;
    private CustomLongitudeEditTextView arrivalLongitudeView;
    private CustomLatitudeEditTextView latitudeView;
    private CustomDoubleEditTextView meridionalPartView;
    private GreenwichHourAngleEditTextView ghaView;
    private CustomLongitudeEditTextView longitudeView;
    private CustomTextView resultView;
    private CustomTextView polarAngleView;

    public CoordinateUtilityCalculation() {
        super();
        featureData = "";
        // featureType is what MainActivityBase reads through getFeatureType when it saves state or
        // exports this screen.
        featureType = FragmentType.CoordinateUtility;
    }

    public SailingProblem getMainMode() {
        return input.utilityType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView");
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_coordinate_utility, container, false);
        initializeFragment(view);

        modeSelector = view.findViewById(IdRes.utilityTypeSelector);
        // Selector changes arrive in onIndexChanged.
        modeSelector.setListener(context, this);
        latitudeDifferenceGroup = view.findViewById(IdRes.latitudeDifferenceGroup);
        longitudeDifferenceGroup = view.findViewById(IdRes.longitudeDifferenceGroup);
        meridionalPartsGroup = view.findViewById(IdRes.meridionalPartsGroup);
        meridionalPartsReverseGroup = view.findViewById(IdRes.meridionalPartsReverseGroup);
        ghaToLhaGroup = view.findViewById(IdRes.ghaToLhaGroup);

        departureLatitudeView = view.findViewById(IdRes.departureLatitudeV);
        // The third argument is the key the view reports back with. Latitude views use 1, 2 and 3
        // and land in onMeasureUnit; longitude views use 1, 2 and 4 and land in onFactor.
        departureLatitudeView.init(getActivity(), this, 1);
        arrivalLatitudeView = view.findViewById(IdRes.arrivalLatitudeV);
        arrivalLatitudeView.init(getActivity(), this, 2);
        departureLongitudeView = view.findViewById(IdRes.departureLongitudeV);
        departureLongitudeView.setup(getActivity(), this, 1);
        arrivalLongitudeView = view.findViewById(IdRes.arrivalLongitudeV);
        arrivalLongitudeView.setup(getActivity(), this, 2);
        latitudeView = view.findViewById(IdRes.latitudeV);
        latitudeView.init(getActivity(), this, 3);
        longitudeView = view.findViewById(IdRes.longitudeV);
        longitudeView.setup(getActivity(), this, 4);
        meridionalPartView = view.findViewById(IdRes.meridionalPartV);
        // Keys 5 and 6 are passed, but onDouble and onSpeed ignore the key because each serves a
        // single view.
        meridionalPartView.init(getActivity(), this, 5);
        ghaView = view.findViewById(IdRes.ghaV);
        ghaView.init(getActivity(), this, 6);

        addExpandibleTextView(view, IdRes.resultERTV, "RESULT");
        resultView = view.findViewById(IdRes.resultV);
        polarAngleView = view.findViewById(IdRes.polarAngleV);

        customViews.add(departureLatitudeView);
        customViews.add(arrivalLatitudeView);
        customViews.add(departureLongitudeView);
        customViews.add(arrivalLongitudeView);
        customViews.add(latitudeView);
        customViews.add(longitudeView);
        customViews.add(meridionalPartView);
        customViews.add(ghaView);
        setActivityCustomEditTextView();
        return view;
    }

    /**
     * Shows only the inputs of the selected problem; the polar angle row belongs to GHA to LHA.
     */
    private void showModeFields() {
        SailingProblem mode = input.utilityType;
        // For any listed utilityType exactly one group is visible; a mode outside these five hides
        // them all.
        latitudeDifferenceGroup.setVisibility(mode == SailingProblem.LATITUDE_DIFFERENCE ? View.VISIBLE : View.GONE);
        longitudeDifferenceGroup.setVisibility(mode == SailingProblem.LONGITUDE_DIFFERENCE ? View.VISIBLE : View.GONE);
        meridionalPartsGroup.setVisibility(mode == SailingProblem.MERIDIONALS_PARTS ? View.VISIBLE : View.GONE);
        meridionalPartsReverseGroup.setVisibility(mode == SailingProblem.MERIDIONALS_PARTS_REVERSE ? View.VISIBLE : View.GONE);
        ghaToLhaGroup.setVisibility(mode == SailingProblem.GHA_TO_LHA ? View.VISIBLE : View.GONE);
        // polarAngleView takes a boolean visibility, unlike the View groups above.
        polarAngleView.setVisibility(mode == SailingProblem.GHA_TO_LHA);
    }

    private void displayResult() {
        // An event or a setEditable call can arrive when the fragment is detached or before any
        // result exists; both cases do nothing.
        if (!isAdded() || lastResult == null) {
            return;
        }
        // A null value shows as "-"; otherwise value and unit are joined with no separator.
        resultView.setValue(lastResult.value == null ? "-" : lastResult.value + lastResult.unit);
        polarAngleView.setValue(lastResult.secondaryValue == null ? "-" : lastResult.secondaryValue);
        setCurrentTitle(lastResult.title == null ? "" : lastResult.title);
    }

    @Override
    protected void setEditable(boolean editable) {
        // A cached result is shown at once. With none, loading starts, and LineCalculationThread
        // posts a CalculationEvent back to onResultDataEvent.
        if (lastResult != null) {
            displayResult();
            finishLoading();
        } else {
            startLoading();
            new LineCalculationThread(this).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(CalculationEvent event) {
        // Stored before display, so both displayResult and any later setEditable see it.
        lastResult = event.result;
        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A CalculationEvent posted while the fragment is stopped is not delivered here;
        // lastResult then stays null, and the next setEditable starts the calculation again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected InputData getState() {
        // The base class reads this screen's input through this method.
        return input;
    }

    @Override
    public void clearResultData() {
        // Only the cached result is dropped; input keeps its values.
        lastResult = null;
    }

    @Override
    public void clearData() {
        // Input goes back to its defaults before the refresh, so the refresh works on the cleared
        // values.
        input.reset();
        resetAndRefresh();
    }

    @Override
    public void onIndexChanged(int index) {
        // Until input reports restored, selector callbacks are ignored, so they cannot overwrite
        // utilityType before the saved input is applied.
        if (!input.isRestored()) {
            return;
        }
        // fromCode here and getCode in showResult must be inverses, or the selector index and the
        // shown mode drift apart.
        input.utilityType = SailingProblem.fromCode(index);
        resetAndRefresh();
    }

    @Override
    public void onMeasureUnit(long key, Latitude value) {
        // Example: the latitude view with key 3 sets input.latitude, then the screen refreshes.
        if (key == 1) {
            input.departureLatitude = value;
        } else if (key == 2) {
            input.arrivalLatitude = value;
        } else if (key == 3) {
            input.latitude = value;
        } else {
            // Any other key is ignored and no refresh runs.
            return;
        }
        resetAndRefresh();
    }

    @Override
    public void onFactor(long key, Longitude value) {
        if (key == 1) {
            input.departureLongitude = value;
        } else if (key == 2) {
            input.arrivalLongitude = value;
        } else if (key == 4) {
            input.longitude = value;
        } else {
            return;
        }
        resetAndRefresh();
    }

    @Override
    public void onDouble(long key, Double value) {
        // Writes into the existing meridionalPart object rather than replacing it; a null Double
        // is stored as it comes.
        input.meridionalPart.value = value;
        resetAndRefresh();
    }

    @Override
    public void onSpeed(long key, GreenwichHourAngle value) {
        // The GHA is replaced whole, then the screen refreshes.
        input.gha = value;
        resetAndRefresh();
    }

    @Override
    public void showResult() {
        // Nothing is pushed into the views until the saved input is applied.
        if (!input.isRestored()) {
            return;
        }
        syncResults(input.extras);
        // The stored mode is turned back into a selector index before the groups are shown or
        // hidden.
        modeSelector.setIndex(input.utilityType.getCode());
        showModeFields();
        departureLatitudeView.setLatitude(input.departureLatitude);
        arrivalLatitudeView.setLatitude(input.arrivalLatitude);
        departureLongitudeView.setLongitude(input.departureLongitude);
        arrivalLongitudeView.setLongitude(input.arrivalLongitude);
        latitudeView.setLatitude(input.latitude);
        longitudeView.setLongitude(input.longitude);
        meridionalPartView.setValue(input.meridionalPart.value);
        ghaView.setGreenwichHourAngle(input.gha);
        // Ends by redisplaying the cached result or starting a new calculation through
        // setEditable.
        setEditable(false);
    }
}
