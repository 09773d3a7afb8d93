/*
 * Route correction screen on a map fragment: it takes departure, arrival and current position
 * coordinates plus a Datum choice, and shows distance, course, new course, distance to go and
 * course correction. Coordinate editors report through onValue with ids 1001, 1002 and 1005, and
 * the spinner reports through onItemSelected. Each accepted change updates routeData and calls
 * resetAndRefresh. setEditable reuses the static routeResult or starts RouteCorrectionTask, whose
 * RouteCorrectionResultHolder arrives over EventBus on the main thread. The inherited
 * viewInitialized flag marks that coordinates changed, so the map route is redrawn on the next
 * valid result.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.data.OsmMapFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteCorrectionInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteCorrectionResultData;
import com.cynolix.nauticalcalculationlib.enums.Datum;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteCorrectionFragment extends OsmMapFragment implements OnValueListener, SpinnerItemSelectedListener {
    /**
     * Static and shared by every instance. While it is non-null, setEditable redisplays it instead
     * of starting a new task, and clearResultData nulls it.
     */
    public static RouteCorrectionResultData routeResult;
    public RouteCorrectionInputData routeData = new RouteCorrectionInputData();
    private CustomCoordinateEditTextView departureView;
    private CustomCoordinateEditTextView arrivalView;
    private CustomCoordinateEditTextView currentPositionView;
    private CustomDistanceTextView distanceView;
    private CustomDistanceTextView distanceToGoView;
    private CustomTextView courseView;
    private CustomTextView newCourseView;
    private CustomTextView courseCorrectionView;
    private CustomSpinner typeSelector;
    protected GeoCalculator dataHolder = new GeoCalculator();

    public RouteCorrectionFragment() {
        super();
        featureData = NauticalConstants.LOXODROME_COLLISION_TAG;
        featureType = FragmentType.RouteCorrection;
    }

    private void showNoData() {
        // Clears the route from the map; this runs when there is no result or the result carries
        // an error.
        clearRoute();
    }

    // Redraws the route only when a coordinate changed since the last drawing
    private void drawGraphIfCoordinatesChanged() {
        AppLog.info("RouteCorrectionFragment drawGraph coordinateChanged " + viewInitialized);
        if (viewInitialized)
            showRouteWithCurrentPosition(routeData.departureCoordinate, routeData.arrivalCoordinate, routeData.currentPosition);
        // The flag is cleared after drawing, so a later redisplay of the same result redraws
        // nothing until onValue, a swap, clearData or a restore sets it again.
        viewInitialized = false;
    }


    private void showRouteResult() {
        AppLog.verbose("RouteCorrectionFragment showResult ");
        if (!isAdded()) {
            AppLog.verbose("RouteCorrectionFragment showResult ignore");
            return;
        }
        if (routeResult != null) {
            AppLog.verbose("RouteCorrectionFragment showResult start");

            distanceView.setValue(routeResult.distance);
            courseView.setValue(routeResult.course);
            newCourseView.setValue(routeResult.newCourse);
            distanceToGoView.setValue(routeResult.distanceToGo);
            courseCorrectionView.setValue(routeResult.courseCorrection);
            setCurrentTitle(routeResult.error);

            // An empty error string marks a usable result. error must be non-null here, because
            // isEmpty is called on it.
            if (routeResult.error.isEmpty()) {
                drawGraphIfCoordinatesChanged();
            } else {
                showNoData();
            }
            AppLog.verbose("RouteCorrectionFragment showResult finish");
        } else {
            showNoData();
            AppLog.verbose("RouteCorrectionFragment showResult no data");
        }
    }

    @Override
    public void setEditable(boolean isCurrentlyRefresh) {
        AppLog.info("RouteCorrectionFragment calcolate ");
        if (routeResult != null) {
            AppLog.info("RouteCorrectionFragment calcolate ignore");
            showRouteResult();
            finishLoading();
            return;
        }

        startLoading();

        new RouteCorrectionTask(this).start();
    }

    @Override
    protected InputData getState() {
        return routeData;
    }

    @Override
    public void clearResultData() {
        routeResult = null;
    }

    @Override
    public void onStateRestored() {
        // Set after a restore so the first result draws the restored route.
        viewInitialized = true;
    }

    @Override
    public void clearData() {
        AppLog.info("RouteCorrectionFragment reset ");
        routeData.reset();
        // Set so the reset coordinates get drawn once the next result arrives.
        viewInitialized = true;
        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("RouteCorrectionFragment onCreateView ");
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(LayoutRes.fragment_route_correction, container, false);

        initializeFragment(rootView);
        // The ids 1001, 1002 and 1005 come back as d in onValue to say which point changed, so
        // they must match the branches there.
        departureView = addCoordinateView(rootView, 1001L, IdRes.departurePointETV,this);
        arrivalView = addCoordinateView(rootView, 1002L, IdRes.arrivalPointETV,this);
        currentPositionView = addCoordinateView(rootView, 1005L, IdRes.currentPositionV, this);
        addExpandibleTextView(rootView, IdRes.resultCorrectionERTV, "RESULT");
        typeSelector = rootView.findViewById(IdRes.typeSelectorV);
        // The spinner is registered with id 1006, but onItemSelected does not check d.
        typeSelector.setListener(this, 1006L);

        distanceView = rootView.findViewById(IdRes.distanceV);
        courseView = rootView.findViewById(IdRes.courseV);

        newCourseView = rootView.findViewById(IdRes.newCourseV);
        courseCorrectionView = rootView.findViewById(IdRes.courseCorrectionV);
        distanceToGoView = rootView.findViewById(IdRes.distanceToGoV);

        AppLog.info("RouteCorrectionFragment onCreateView end");
        setActivityCustomEditTextView();
        return rootView;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == IdRes.action_swap_action) {
            // Before the state is restored, the swap is ignored but the menu item is still
            // consumed by returning true.
            if (!routeData.isRestored())
                return true;

            // Departure and arrival are exchanged through a temporary, for example A→B becomes
            // B→A, and the flag makes the reversed route redraw.
            Coordinate temp = routeData.departureCoordinate;
            routeData.departureCoordinate=routeData.arrivalCoordinate;
            routeData.arrivalCoordinate=temp;
            resetAndRefresh();
            viewInitialized = true;
            return true;
        } else {
            return super.onNavigationItemSelected(menuItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(RouteCorrectionResultHolder model) {
        AppLog.info("RouteCorrectionFragment onResultDataEvent  " + model.data.toString());
        routeResult = model.data;
        finishLoading();
        showRouteResult();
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


    @Override
    public void onItemSelected(long d,int position) {
        if (!routeData.isRestored())
            return;

        // The same position is ignored, so the setSelection call in showResult causes no refresh.
        // For example, with stored code 2, showResult selects 2, the callback reports 2, and the
        // method returns.
        if (routeData.type.getCode()==position)
            return;

        // The position is mapped with Datum.fromCode, so the spinner order must match the Datum
        // codes.
        routeData.type = Datum.fromCode(position);
        resetAndRefresh();
    }

    @Override
    public void onValue(long d,Coordinate coordinate) {
        AppLog.verbose("RouteCorrectionFragment onSetValue  dataChangeId "+d+" point " + coordinate.toString());
        // Each known id updates its own point and marks the route for redrawing; for example,
        // d=1002 replaces the arrival. An unknown id is logged and returns without a refresh.
        if (d == 1001L) {
            routeData.departureCoordinate = coordinate;
            viewInitialized = true;

        } else if (d == 1002L) {
            routeData.arrivalCoordinate = coordinate;
            viewInitialized = true;
        } else if (d == 1005L) {
            routeData.currentPosition = coordinate;
            viewInitialized = true;
        } else {
            AppLog.debug("RouteCorrectionFragment onSetValue  invalid dataChangeId "+d);
            return;
        }
        resetAndRefresh();
    }

    @Override
    public void showResult() {
        // The widgets are filled only after a restore; then setEditable(false) shows the cached
        // result or starts a calculation.
        if (!routeData.isRestored())
            return;

        AppLog.info("RouteCorrectionFragment show ");
        syncResults(routeData.extras);
        departureView.setPoint(routeData.departureCoordinate);
        arrivalView.setPoint(routeData.arrivalCoordinate);
        currentPositionView.setPoint(routeData.currentPosition);
        typeSelector.setSelection(routeData.type.getCode());
        AppLog.info("RouteCorrectionFragment reShow finish");
        setEditable(false);
    }
}
