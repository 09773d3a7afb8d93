/*
 * Lets the user enter departure and arrival coordinates, a limit latitude, an average speed and a
 * departure time. It then shows the route result as a total, three path legs and an orthodromic
 * leg, both in text views and on the inherited map. Each edit view reports through a listener
 * method with the dataChangeId given in onCreateView, and the handlers update state and mostly
 * call resetAndRefresh. While the static routeResult is null, setEditable starts a
 * RouteMixCalculationThread, whose FixWrapper event, received on the main thread, fills
 * routeResult and the views. The first and third path rows pass their leg to the waypoint
 * calculation through the database.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.DistanceComposedTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLatitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.VertexCoordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.data.OsmMapFragment;
import com.cynolix.nauticalcalculationlib.data.event.FixWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.ResultCell;
import com.cynolix.nauticalcalculationlib.inputdata.ResultTable;
import com.cynolix.nauticalcalculationlib.inputdata.RouteMixInputData;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointRouteInputData;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.waypoint.RouteMixManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteMixFragment extends OsmMapFragment implements OnDoubleListener, OnValueListener, OnMeasureUnitListener,
        OnLongListener, SpinnerItemSelectedListener {
    static VertexCoordinate sharedState = new VertexCoordinate();
    /**
     * Fixed endpoints for the path click handlers: the first leg sent to the waypoint calculation
     * ends at placeholderPointA, and the third leg starts at placeholderPointB.
     */
    static Coordinate placeholderPointA = new Coordinate();
    static Coordinate placeholderPointB = new Coordinate();
    /**
     * Static, so it is shared by all instances and kept when the fragment is recreated, letting
     * setEditable show it again without recomputing. clearResultData sets it to null, which makes
     * the next setEditable start a new calculation.
     */
    public static ResultTable routeResult;
    static String TAG = "RouteMixFragment";
    protected CustomCoordinateEditTextView departurePointView;
    protected CustomCoordinateEditTextView arrivalPointView;
    protected CustomLatitudeEditTextView limitLatitudeView;
    protected CustomDoubleEditTextView averageSpeedView;
    protected CustomTimeStampEditTextView departureTimeView;
    /**
     * Current inputs; handed to the base class through getState and reset by clearData.
     */
    public RouteMixInputData state;
    final RouteMixManager waypointSelector;
    final GeoCalculator pointHistory;
    /**
     * Filled in onCreateView with the five distance rows, in the order orthodromic, total, first,
     * second, third.
     */
    protected List distanceViews;
    private CustomCoordinateTextView vertex1View;
    private CustomCoordinateTextView vertex2View;
    private CustomCoordinateTextView routeVertexView;
    private CustomTextView initialCourseView;
    private DistanceComposedTextView orthodromicDistanceView;
    private DistanceComposedTextView totalDistanceView;
    private DistanceComposedTextView firstPathDistanceView;
    private DistanceComposedTextView secondPathDistanceView;
    private DistanceComposedTextView thirdPathDistanceView;
    private CustomSpinner timeFormatSelector;
    View.OnClickListener thirdPathClickListener = this::onThirdPathClick;
    View.OnClickListener firstPathClickListener = this::onFirstPathClick;

    public RouteMixFragment() {
        this.waypointSelector = new RouteMixManager();
        this.state = new RouteMixInputData();
        this.pointHistory = new GeoCalculator();
        this.distanceViews = new ArrayList();

        // Identify this calculation to the base class and are set before any lifecycle method
        // runs.
        this.featureData = NauticalConstants.ROUTE_MIX_TAG;
        this.featureType = FragmentType.RouteMix;
    }

    /**
     * Removes the route from the map; used when there is no result or the result carries a
     * non-empty title.
     */
    private void hideGraph() {
        this.clearRoute();
    }

    private void setHasRoute(boolean hasRoute) {
    }

    /**
     * Draws the departure and arrival points plus the start, end and middle points of routeResult
     * only when an input change has set viewInitialized, then clears the flag. Showing a cached
     * result again therefore does not redraw the map. Needs routeResult to be non-null, which
     * showResult21 checks before calling it.
     */
    private void drawGraph() {
        AppLog.info(TAG + " drawGraph");
        if (this.viewInitialized) {
            this.showMixRoute(this.state.departureCoordinate, this.state.arrivalCoordinate, routeResult.startPoint, routeResult.endPoint, routeResult.midPoint);
        }
        this.viewInitialized = false;
    }

    /**
     * Builds the third leg, from placeholderPointB to the arrival, with the current departure time
     * and speed. It stores the leg as JSON under the Waypoint feature id and opens that
     * calculation.
     */
    private void onThirdPathClick(View v) {

        WaypointRouteInputData data = new WaypointRouteInputData();
        data.departureCoordinate = placeholderPointB;
        data.arrivalCoordinate = state.arrivalCoordinate;
        data.departureTimestamp = state.departureTimestamp;
        data.averageSpeed = state.averageSpeed;
        DatabaseProvider.getDatabase(getActivity()).setStringValue(data.toJson(), FragmentType.Waypoint.getId());
        WaypointRouteFragment.routeRecord = null; // its cached result belongs to other points
        // The cast requires the hosting activity to be a MainActivityBase.
        MainActivityBase activity = (MainActivityBase) getActivity();
        activity.openCalculation(FragmentType.Waypoint, false);
    }

    /**
     * Same as onThirdPathClick, but for the first leg, which runs from the departure to
     * placeholderPointA.
     */
    private void onFirstPathClick(View v) {

        WaypointRouteInputData data = new WaypointRouteInputData();
        data.departureCoordinate = state.departureCoordinate;
        data.arrivalCoordinate = placeholderPointA;
        data.departureTimestamp = state.departureTimestamp;
        data.averageSpeed = state.averageSpeed;
        DatabaseProvider.getDatabase(getActivity()).setStringValue(data.toJson(), FragmentType.Waypoint.getId());
        WaypointRouteFragment.routeRecord = null; // its cached result belongs to other points
        MainActivityBase activity = (MainActivityBase) getActivity();
        activity.openCalculation(FragmentType.Waypoint, false);
    }

    final long computeDistance(long dataChangeId, double distance, Coordinate departure, Coordinate arrival, ResultCell cell, boolean referenceToArrival) {
        // Writes the distance rounded to the precision set in settings, followed by " Nm", before
        // the times are filled in. For example, 12.5 becomes "12.5 Nm" when one decimal is
        // allowed. Returns whatever computeLegResult returns.
        cell.distance = Utility2.roundToSettingsPrecision(distance) + " Nm";
        return this.computeLegResult(dataChangeId, distance, departure, arrival, cell, referenceToArrival);
    }

    final long computeDistanceFromDecimal(long dataChangeId, BigDecimal distance, Coordinate departure, Coordinate arrival, ResultCell cell, boolean referenceToArrival) {
        // The text is rounded from the exact decimal, while the time calculation uses its double
        // value.
        cell.distance = Utility2.roundBigDecimalToSettingsPrecision(distance) + " Nm";
        return this.computeLegResult(dataChangeId, distance.doubleValue(), departure, arrival, cell, referenceToArrival);
    }

    /**
     * With zero speed no time can be derived, so both times become "-" and dataChangeId is
     * returned unchanged. Otherwise timeZoneHelper analyses the trip using the two longitudes, the
     * distance and the speed, and the arrival timestamp is returned. referenceToArrival goes to
     * both the analysis and the arrival formatting.
     */
    private long computeLegResult(long dataChangeId, double distance, Coordinate departure, Coordinate arrival, ResultCell cell, boolean referenceToArrival) {
        if (this.state.averageSpeed == 0.0D) {
            cell.elapsedTime = "-";
            cell.arrivalTime = "-";
            return dataChangeId;
        } else {
            this.timeZoneHelper.analyzeTravelTime(dataChangeId, departure.getLongitude(), arrival.getLongitude(), distance, this.state.averageSpeed, referenceToArrival);
            cell.elapsedTime = this.timeZoneHelper.getDurationText();
            cell.arrivalTime = this.timeZoneHelper.formatArrivalTime(referenceToArrival);
            return this.timeZoneHelper.getArrivalTimestamp();
        }
    }

    private void showResult21() {
        AppLog.verbose(TAG + " showResult ");
        // Returns without touching anything while the fragment is not attached to an activity.
        if (!this.isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
        } else {
            if (routeResult != null) {
                AppLog.verbose(TAG + " showResult start");
                Latitude latitude = routeResult.coordinate;
                // A null limit latitude is shown as "-" and made read-only; otherwise the value is
                // shown and can be edited.
                if (latitude == null) {
                    this.limitLatitudeView.setValue("-");
                    this.limitLatitudeView.setReadOnly(true);
                } else {
                    this.limitLatitudeView.setLatitude(latitude);
                    this.limitLatitudeView.setReadOnly(false);
                }
                this.initialCourseView.setValue(routeResult.subtitle);
                this.totalDistanceView.setValues(routeResult.cellOne.distance, routeResult.cellOne.arrivalTime, routeResult.cellOne.elapsedTime);
                this.firstPathDistanceView.setValues(routeResult.cellTwo.distance, routeResult.cellTwo.arrivalTime, routeResult.cellTwo.elapsedTime);
                this.secondPathDistanceView.setValues(routeResult.cellThree.distance, routeResult.cellThree.arrivalTime, routeResult.cellThree.elapsedTime);
                this.thirdPathDistanceView.setValues(routeResult.cellFour.distance, routeResult.cellFour.arrivalTime, routeResult.cellFour.elapsedTime);
                // The three coordinate rows take the result's latitudeText, longitudeText and
                // timeText fields, in that order.
                this.routeVertexView.setValue(routeResult.latitudeText);
                this.vertex1View.setValue(routeResult.longitudeText);
                this.vertex2View.setValue(routeResult.timeText);
                this.orthodromicDistanceView.setValues(routeResult.cellFive.distance, routeResult.cellFive.arrivalTime, routeResult.cellFive.elapsedTime);
                this.setCurrentTitle(routeResult.title);
                this.setHasRoute(!routeResult.title.equals(""));
                // An empty title draws the route; a non-empty title is shown as the page title and
                // the map route is cleared.
                if (routeResult.title.isEmpty()) {
                    this.drawGraph();
                } else
                    this.hideGraph();
                AppLog.verbose(TAG + " showResult finish");
            } else {
                this.hideGraph();
                AppLog.verbose(TAG + " showResult no data");
            }

        }

    }

    @Override
    public void onLong(long dataChangeId, Long value) {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " value " + value);
        state.departureTimestamp = value;
        reloadData(false);

    }

    @Override
    protected void setEditable(boolean isFirstLoading) {
        AppLog.info(TAG + " calcolate ");
        if (routeResult != null) {
            AppLog.info(TAG + " calcolate ignore");
            this.showResult21();
            this.finishLoading();
        } else {
            this.startLoading();
            RouteMixCalculationThread calculateThread = new RouteMixCalculationThread(this);
            calculateThread.start();
        }

    }

    @Override
    protected InputData getState() {
        return this.state;
    }

    @Override
    public void clearResultData() {
        routeResult = null;
    }

    @Override
    public void onMeasureUnit(long dataChangeId, Latitude value) {
        if (!this.waypointSelector.isValidLimitLatitude(value)) {
            AppLog.debug(TAG + " onSetValue " + value.toString());
            this.viewInitialized = true;
            this.clearResultData();
            this.showResult();
        } else {
            this.state.limitLatitude = value;
            this.viewInitialized = true;
            this.resetAndRefresh();
        }

    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        this.state.reset();
        this.viewInitialized = true;
        this.resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle state) {
        AppLog.info(TAG + " onCreateView " + this.featureType);
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_mix_route, rootView, false);
        this.initializeFragment(view);

        this.departurePointView = addCoordinateView(view, 3, R.id.departurePointETV, this);
        this.arrivalPointView = addCoordinateView(view, 4, R.id.arrivalPointETV, this);

        this.addExpandibleTextView(view, R.id.resultERTV, "RESULT");

        this.limitLatitudeView = (CustomLatitudeEditTextView) view.findViewById(R.id.limitLatitudeV);
        this.limitLatitudeView.init(getActivity(), this, 12);
        // The limits come from the same RouteMixManager whose isValidLimitLatitude checks edits in
        // onMeasureUnit.
        this.limitLatitudeView.setLimits(waypointSelector.getMinLatitude(), waypointSelector.getMaxLatitude());

        this.departureTimeView = (CustomTimeStampEditTextView) view.findViewById(R.id.departureTimestampETV);
        this.departureTimeView.init(getActivity(), this, 7, false);

        this.averageSpeedView = (CustomDoubleEditTextView) view.findViewById(R.id.averageSpeedV);
        this.averageSpeedView.init(getActivity(), this, 9);

        this.timeFormatSelector = (CustomSpinner) view.findViewById(R.id.timeFormatSelectorV);
        // -1 is the dataChangeId; onItemSelected does not check it.
        this.timeFormatSelector.setListener(this, -1);

        this.routeVertexView = (CustomCoordinateTextView) view.findViewById(R.id.coordinateRouteVertexCTV);
        this.vertex1View = (CustomCoordinateTextView) view.findViewById(R.id.coordinateVertex1CTV);
        this.vertex2View = (CustomCoordinateTextView) view.findViewById(R.id.coordinateVertex2CTV);
        this.initialCourseView = (CustomTextView) view.findViewById(R.id.initialCourseCTV);

        this.orthodromicDistanceView = (DistanceComposedTextView) view.findViewById(R.id.orthodromicDistanceDCTV);
        this.distanceViews.add(this.orthodromicDistanceView);
        // Each row's expandable title gets its own preference key and is added to expandibleViews
        // along with the other rows.
        this.orthodromicDistanceView.getTitleERTV().setPreference("RM_ORTHODROME_DISTANCE_RESULT");
        this.expandibleViews.add(this.orthodromicDistanceView.getTitleERTV());
        this.totalDistanceView = (DistanceComposedTextView) view.findViewById(R.id.totalDistanceDCTV);
        this.totalDistanceView.getTitleERTV().setPreference("RM_TOT_DISTANCE_RESULT");
        this.expandibleViews.add(this.totalDistanceView.getTitleERTV());
        this.distanceViews.add(this.totalDistanceView);
        this.firstPathDistanceView = (DistanceComposedTextView) view.findViewById(R.id.firstPathDistanceDCTV);
        this.firstPathDistanceView.getTitleERTV().setPreference("RM_FIRST_PATH_RESULT");
        // Only the first and third path rows get a send action.
        this.firstPathDistanceView.setOnSendClickListener(firstPathClickListener);
        this.expandibleViews.add(this.firstPathDistanceView.getTitleERTV());
        this.distanceViews.add(this.firstPathDistanceView);
        this.secondPathDistanceView = (DistanceComposedTextView) view.findViewById(R.id.secondPathDistanceDCTV);
        this.secondPathDistanceView.getTitleERTV().setPreference("RM_SECOND_PATH_RESULT");
        this.expandibleViews.add(this.secondPathDistanceView.getTitleERTV());
        this.distanceViews.add(this.secondPathDistanceView);
        this.thirdPathDistanceView = (DistanceComposedTextView) view.findViewById(R.id.thirdPathDistanceDCTV);
        this.thirdPathDistanceView.getTitleERTV().setPreference("RM_THIRD_PATH_RESULT");
        this.thirdPathDistanceView.setOnSendClickListener(thirdPathClickListener);
        this.expandibleViews.add(this.thirdPathDistanceView.getTitleERTV());
        this.distanceViews.add(this.thirdPathDistanceView);

        this.customViews.add(this.departureTimeView);
        this.customViews.add(this.averageSpeedView);
        this.customViews.add(this.limitLatitudeView);

        this.setActivityCustomEditTextView();

        this.routeVertexView.setFragmentManager(getActivity());
        this.vertex1View.setFragmentManager(getActivity());
        this.vertex2View.setFragmentManager(getActivity());

        return view;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_swap_action) {
            Coordinate p = this.state.departureCoordinate;
            this.state.departureCoordinate = this.state.arrivalCoordinate;
            this.state.arrivalCoordinate = p;
            this.viewInitialized = true;
            this.resetAndRefresh();
            return true;
        } else {
            return super.onNavigationItemSelected(item);
        }
    }

    /**
     * Runs on the main thread because it updates views, whatever thread the calculation posts
     * from. The result must be stored before showResult21 reads it.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onResultDataEvent(FixWrapper wrapper) {
        AppLog.info(TAG + " onRouteResultDataEvent  ");
        routeResult = wrapper.model;
        this.finishLoading();
        this.showResult21();
        this.refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        // Registration spans onStart to onStop, so onResultDataEvent only runs while the fragment
        // is started.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the base onStop runs.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long dataChangeId, Double value) {
        AppLog.debug(TAG + " onSetValue  dataChangeId " + dataChangeId + "  value " + value);
        if (dataChangeId == 9L) {
            state.averageSpeed = value;
            this.resetAndRefresh();
        }
    }

    @Override
    public void onItemSelected(long dataChangeId, int value) {
        if (!this.state.isRestored()) {
            return;
        }
        if (this.state.timeFormatsType.getCode() == value) {
            return;
        }
        this.state.timeFormatsType = TimeFormat.fromCode(value);
        this.resetAndRefresh();
    }

    @Override
    public void onValue(long dataChangeId, Coordinate point) {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " point " + point.toString());
        if (dataChangeId == 3L) {
            state.departureCoordinate = point;
            this.viewInitialized = true;

        } else if (dataChangeId == 4L) {
            state.arrivalCoordinate = point;
            this.viewInitialized = true;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        this.resetAndRefresh();
    }

    @Override
    public void showResult() {
        if (!this.state.isRestored()) {
            return;
        }
        AppLog.info(TAG + " show ");
        this.syncResults(state.extras);
        this.departurePointView.setPoint(this.state.departureCoordinate);
        this.arrivalPointView.setPoint(this.state.arrivalCoordinate);
        // With zero speed no times are computed, so the time format selector and departure time
        // are hidden. Otherwise the departure timestamp is shown in the chosen format for the
        // departure position.
        if (state.averageSpeed == 0.0) {
            timeFormatSelector.setVisibility(View.GONE);
            departureTimeView.setVisibility(false);
        } else {
            timeFormatSelector.setVisibility(View.VISIBLE);
            departureTimeView.setVisibility(true);
            timeFormatSelector.setSelection(this.state.timeFormatsType.getCode());
            applyTimeStampFromLocation(departureTimeView, this.state.timeFormatsType, this.state.departureTimestamp, this.state.departureCoordinate);
        }
        this.limitLatitudeView.setLatitude(this.state.limitLatitude);
        this.averageSpeedView.setValue(this.state.averageSpeed);

        this.setEditable(false);

    }

}
