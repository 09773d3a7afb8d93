/*
 * A map screen that collects a departure and an arrival coordinate, average speed, departure time
 * and waypoint spacing settings, computes a waypoint route, and shows distances, durations,
 * arrival times and the waypoint list. Each input view is registered in onCreateView under a
 * numeric id, and the listener callbacks dispatch on that id to update waypointState. showResult
 * copies waypointState into the views, then setEditable either redisplays the cached static
 * routeRecord or starts a WaypointCalcThread. A ReportWrapper event fills routeRecord and calls
 * displayResult. Clearing routeRecord forces a new calculation, and the viewInitialized flag
 * decides whether the next display redraws the waypoints on the map.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.adapters.ItemListAdapter;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnIntegerListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ExpandibleReferenceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomIntegerEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.data.OsmMapFragment;
import com.cynolix.nauticalcalculationlib.data.event.ReportWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteRecord;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointRouteInputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.model.VertexType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.waypoint.WaypointListManager;
import com.cynolix.nauticalcalculationlib.waypoint.WaypointType;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaypointRouteFragment extends OsmMapFragment
        implements OnLongListener, OnDoubleListener, OnIntegerListener, OnValueListener,
        SpinnerItemSelectedListener {
    /**
     * Shared by all instances. It selects which waypoint types the spinner offers and which vertex
     * label is shown, and NONE hides the type spinner.
     */
    public static VertexType vertexType = VertexType.NONE;
    /**
     * Static cache of the last computed route. Null means setEditable must start a new
     * calculation, and because it is static, clearing it affects every instance.
     */
    public static RouteRecord routeRecord = null;
    static String TAG = "WaypointRouteFragment";
    protected CustomCoordinateEditTextView departurePointView;
    protected CustomCoordinateEditTextView arrivalPointView;
    protected CustomIntegerEditTextView deltaLongitudeView;
    protected CustomIntegerEditTextView deltaLatitudeView;
    protected CustomIntegerEditTextView waypointNumberView;
    protected CustomDoubleEditTextView averageSpeedView;
    protected CustomTimeStampEditTextView departureTimestampView;
    protected ExpandibleReferenceTextView typeResultView;
    /**
     * Live input model. The callbacks mutate it, and getState hands out this same object.
     */
    public WaypointRouteInputData waypointState = new WaypointRouteInputData();
    final WaypointListManager waypointManager = new WaypointListManager();
    final GeoCalculator geoCalculator = new GeoCalculator();
    private CustomSpinner timeFormatSelectorView;
    private CustomSpinner typeSelectorView;
    private CustomTextView loxodromeDurationView;
    private CustomTextView orthodromeDurationView;
    private CustomTextView durationView;
    private CustomTextView loxodromeArrivalTimeView;
    private CustomTextView orthodromeArrivalTimeView;
    private CustomTextView arrivalTimeView;
    /**
     * These three distance views are filled from routeRecord.firstValue, subtitle and eighthValue
     * in displayResult.
     */
    private CustomDistanceTextView loxodromeDistanceView;
    private CustomDistanceTextView orthodromeDistanceView;
    private CustomDistanceTextView distanceView;
    private CustomTextView vertexTypeView;
    private ListContainer containerView;

    public WaypointRouteFragment() {
        // Sets the inherited feature identifiers that tell the base map fragment which feature
        // this screen is.
        featureData = NauticalConstants.WAYPOINT_TAG;
        featureType = FragmentType.Waypoint;
    }

    /**
     * Returns true only when the type really changes, and only then saves the visibility map. For
     * example, if the stored type is FIXED_DISTANCE and FIXED_DISTANCE is selected again, it
     * returns false and onItemSelected does not reload.
     */
    final boolean setWaypointType(WaypointType waypointType) {
        if (waypointState.waypointType != waypointType) {
            waypointState.waypointType = waypointType;
            saveVisibilityMap();
            return true;
        }
        return false;
    }

    private void showEmptyResult() {
        // Clears the route drawn on the map through the inherited clearRoute.
        clearRoute();
    }

    /**
     * Called only from the non-null branch of displayResult, so routeRecord is set here.
     */
    private void drawGraph() {
        AppLog.info(TAG + " drawGraph coordinateChanged " + viewInitialized);

        if (viewInitialized) {
            // Waypoints are drawn only when an input change or restore has set the flag. The flag
            // is then cleared so that later redisplays of the same cached result skip the redraw.
            showWaypointList(routeRecord.items);
        }

        viewInitialized = false;
    }

    /**
     * Fills the type spinner for the current vertexType and selects a position. Before the state
     * is restored, FIXED_DISTANCE is preselected.
     */
    private void fillWaypointTypeList() {
        WaypointType type;
        String[] items;
        if (!waypointState.isRestored()) {
            type = WaypointType.FIXED_DISTANCE;
        } else {
            type = waypointState.waypointType;
        }

        AppLog.warn(TAG + " fillWaypointTypeList vertexType " + vertexType);
        if (vertexType == VertexType.INTERNAL) {
            items = getResources().getStringArray(AttrIds.waypoint_types_internal_vertex);

            // latitude based types are not offered for an internal vertex
            if (type == WaypointType.FIXED_DELTA_LATITUDE || type == WaypointType.CONST_DELTA_LATITUDE) {
                // The substitution changes only the local type used for the spinner selection;
                // waypointState.waypointType is left as it is here.
                type = WaypointType.FIXED_DISTANCE;
            }

            typeSelectorView.setItems(getContext(), items);
            typeSelectorView.setVisibility(View.VISIBLE);
        } else if (vertexType == VertexType.EXTERNAL) {
            items = getResources().getStringArray(AttrIds.waypoint_types_external_vertex);

            typeSelectorView.setItems(getContext(), items);
            typeSelectorView.setVisibility(View.VISIBLE);
        } else {
            // With no vertex, the spinner is emptied and hidden.
            items = new String[0];
            typeSelectorView.setItems(getContext(), items);
            typeSelectorView.setVisibility(View.GONE);
        }
        // The spinner position is the type's code, so the order of entries in each string array is
        // what maps positions to WaypointType values.
        typeSelectorView.setSelection(type.getCode());
    }

    /**
     * Rebuilds the waypoint list area. It dereferences routeRecord, so it must only run once a
     * result is cached, as it does from displayResult.
     */
    private void refreshWaypointList() {
        AppLog.debug(TAG + " refreshWaypointList ");

        // The container is emptied first, so the identical-endpoints case below leaves no stale
        // rows.
        containerView.clearViews();

        // When departure and arrival coincide, all three spacing inputs are hidden, the vertex
        // label shows "-", and no list is built.
        if (waypointState.departureCoordinate.equals(waypointState.arrivalCoordinate)) {
            deltaLatitudeView.setVisibility(View.GONE);
            deltaLongitudeView.setVisibility(View.GONE);
            waypointNumberView.setVisibility(View.GONE);
            vertexTypeView.setValue("-");
            return;
        }

        updateResultTypeText();

        // Exactly one spacing input stays visible, namely the one the type uses. FIXED_DISTANCE
        // and the two CONST types use the waypoint count, FIXED_DELTA_LATITUDE uses the latitude
        // step, and the two longitude-step types use the longitude step.
        // FIXED_LONGITUDE_AT_MERIDIAN uses none of them.
        switch (waypointState.waypointType) {
            case FIXED_DISTANCE:
            case CONST_DELTA_LATITUDE:
            case CONST_DELTA_LONGITUDE:
                deltaLongitudeView.setVisibility(View.GONE);
                deltaLatitudeView.setVisibility(View.GONE);
                waypointNumberView.setVisibility(View.VISIBLE);
                break;
            case FIXED_DELTA_LATITUDE:
                deltaLongitudeView.setVisibility(View.GONE);
                deltaLatitudeView.setVisibility(View.VISIBLE);
                waypointNumberView.setVisibility(View.GONE);
                break;
            case FIXED_DELTA_LONGITUDE:
            case FIXED_DELTA_LONGITUDE_FROM_VERTEX:
                deltaLongitudeView.setVisibility(View.VISIBLE);
                deltaLatitudeView.setVisibility(View.GONE);
                waypointNumberView.setVisibility(View.GONE);
                break;
            case FIXED_LONGITUDE_AT_MERIDIAN:
                deltaLongitudeView.setVisibility(View.GONE);
                deltaLatitudeView.setVisibility(View.GONE);
                waypointNumberView.setVisibility(View.GONE);
                break;
        }

        switch (vertexType) {
            case INTERNAL:
                vertexTypeView.setValue(getString(StringRes.vertex_type_internal));
                break;
            case EXTERNAL:
                vertexTypeView.setValue(getString(StringRes.vertex_type_external));
                break;
            default:
                vertexTypeView.setValue("-");
                break;
        }

        // A result without entries leaves the list empty.
        if (routeRecord.entries == null) {
            AppLog.debug(TAG + " refreshWaypointList listWaypoint null");
            return;
        }

        ItemListAdapter adapter = new ItemListAdapter(getActivity(), routeRecord.entries);
        containerView.setAdapter(adapter, false);
    }

    /**
     * Copies a cached result into the views, or clears the map when there is none. In both cases
     * it then refreshes the type spinner and the options menu.
     */
    private void displayResult() {
        AppLog.verbose(TAG + " showResult ");

        // Resources and getString need the fragment to be attached, so an event arriving while it
        // is detached is ignored.
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (routeRecord != null) {
            AppLog.verbose(TAG + " showResult start");

            // RouteRecord fields are positional. firstValue holds the loxodrome distance, subtitle
            // the orthodrome distance, secondValue and fifthValue the orthodrome duration and
            // arrival, thirdValue and fourthValue the loxodrome duration and arrival, and
            // sixthValue, seventhValue and eighthValue the overall duration, arrival time and
            // distance.
            loxodromeDistanceView.setValue(routeRecord.firstValue);
            orthodromeDistanceView.setValue(routeRecord.subtitle);
            orthodromeDurationView.setValue(routeRecord.secondValue);
            orthodromeArrivalTimeView.setValue(routeRecord.fifthValue);
            loxodromeDurationView.setValue(routeRecord.thirdValue);
            loxodromeArrivalTimeView.setValue(routeRecord.fourthValue);
            durationView.setValue(routeRecord.sixthValue);
            arrivalTimeView.setValue(routeRecord.seventhValue);
            distanceView.setValue(routeRecord.eighthValue);

            refreshWaypointList();

            setCurrentTitle(routeRecord.title);
            // With an empty title, waypoints are drawn if flagged. A non-empty title, which also
            // becomes the screen title, clears the map route instead.
            if (routeRecord.title.isEmpty()) {
                drawGraph();
            } else {
                showEmptyResult();
            }

            AppLog.verbose(TAG + " showResult finish");
        } else {
            showEmptyResult();
            AppLog.verbose(TAG + " showResult no data");
        }

        fillWaypointTypeList();
        refreshOptionsMenu();
    }

    @Override
    public void onLong(long id, Long parameter) {
        // Only the departure timestamp view (id 7) reports long values, so the id is not checked.
        waypointState.departureTimestamp = parameter;
        resetAndRefresh();
    }

    /**
     * Despite its name, it chooses between reusing and computing. A cached routeRecord is
     * redisplayed and loading is finished at once. Otherwise loading starts and WaypointCalcThread
     * runs with this fragment, and the matching finishLoading call is in onResultDataEvent.
     */
    @Override
    protected void setEditable(boolean start) {
        AppLog.info(TAG + " calculate ");

        if (routeRecord != null) {
            AppLog.info(TAG + " calculate ignore");
            displayResult();
            finishLoading();
        } else {
            startLoading();
            final WaypointCalcThread runnable = new WaypointCalcThread(this);
            runnable.start();
        }
    }

    @Override
    protected InputData getState() {
        // Returns the live object, not a copy, so changes by the caller affect this fragment.
        return waypointState;
    }

    /**
     * Ids come from onCreateView: 11 is the waypoint count, 10 the longitude step and 28 the
     * latitude step. A new value is stored and saved, but a recalculation happens only if the
     * current type uses that value. For example, with FIXED_DELTA_LATITUDE selected, setting the
     * count to 8 only stores it.
     */
    @Override
    public void onInteger(long id, Integer parameter) {
        if (id == 11L) {
            waypointState.waypointNumber = parameter;
            waypointNumberView.setValue(waypointState.waypointNumber);
            saveVisibilityMap();

            if (waypointState.waypointType == WaypointType.CONST_DELTA_LATITUDE
                    || waypointState.waypointType == WaypointType.FIXED_DISTANCE
                    || waypointState.waypointType == WaypointType.CONST_DELTA_LONGITUDE) {
                // The recalculation sequence flags a map redraw, drops the cached route so that
                // setEditable cannot reuse it, and then runs showResult.
                viewInitialized = true;
                clearResultData();
                showResult();
            }
        } else if (id == 10L) {
            // values outside the allowed range are rejected and the previous one is restored
            if (parameter < 5 || parameter > 20) {
                // For example, 4 or 21 shows the invalid-value message with "[5  20]" and puts the
                // stored value back into the view; 5 and 20 themselves are accepted.
                String errorMsg = String.format(Locale.ENGLISH, "%s [%d  %d]", getString(StringRes.fragment_title_delta_longitude_invalid), 5, 20);
                Toast toast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                toast.show();
                this.deltaLongitudeView.setValue(waypointState.deltaLongitudine);
                return;
            }

            waypointState.deltaLongitudine = parameter;
            saveVisibilityMap();

            if (waypointState.waypointType == WaypointType.FIXED_DELTA_LONGITUDE_FROM_VERTEX
                    || waypointState.waypointType == WaypointType.FIXED_DELTA_LONGITUDE) {
                viewInitialized = true;
                clearResultData();
                showResult();
            }
        } else if (id == 28L) {

            // Uses the same inclusive 5 to 20 range and the same rejection behaviour as the
            // longitude step.
            if (parameter < 5 || parameter > 20) {
                String errorMsg = String.format(Locale.ENGLISH, "%s [%d  %d]", getString(StringRes.fragment_title_delta_latitude_invalid), 5, 20);
                Toast toast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                toast.show();
                deltaLatitudeView.setValue(waypointState.deltaLatitude);
                return;
            }
            waypointState.deltaLatitude = parameter;
            saveVisibilityMap();

            if (waypointState.waypointType == WaypointType.FIXED_DELTA_LATITUDE) {
                viewInitialized = true;
                clearResultData();
                showResult();
            }
        }
    }

    @Override
    public void clearResultData() {
        // The next setEditable call will start a calculation, for this and any other instance,
        // because the field is static.
        routeRecord = null;
    }

    @Override
    public void onStateRestored() {
        // Makes the first display after a restore draw the waypoints.
        viewInitialized = true;
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");

        // The state is reset and a redraw is flagged before the list container is emptied and the
        // screen is refreshed.
        waypointState.reset();
        viewInitialized = true;

        containerView.clearViews();

        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);

        // Enables this fragment's options menu, whose swap action is handled in
        // onNavigationItemSelected.
        setHasOptionsMenu(true);

        View mainV = inflater.inflate(LayoutRes.fragment_waypoint_route, container, false);

        initializeFragment(mainV);

        // The ids passed here are what the callbacks dispatch on: 3 and 4 for the coordinates, 7
        // for the timestamp, 9 for the speed, 11, 10 and 28 for the spacing inputs, and 1411 and
        // 1417 for the spinners.
        departurePointView = addCoordinateView(mainV, 3L, IdRes.departurePointETV, this);
        arrivalPointView = addCoordinateView(mainV, 4L, IdRes.arrivalPointETV, this);

        addExpandibleTextView(mainV, IdRes.resultERTV, "RESULT");
        addExpandibleTextView(mainV, IdRes.resultWaypointsDistanceERTV, "DISTANCE_RESULT");
        addExpandibleTextView(mainV, IdRes.resultWaypointsDurationERTV, "DURATION_RESULT");
        addExpandibleTextView(mainV, IdRes.resultWaypointsArrivalTimeERTV, "ARRIVAL_TIME_RESULT");
        // Of the expandable sections, only the type section is kept, because updateResultTypeText
        // rewrites its text.
        typeResultView = addExpandibleTextView(mainV, IdRes.resultWaypointsTypeERTV, "TYPE_RESULT");

        containerView = mainV.findViewById(IdRes.containerV);

        departureTimestampView = mainV.findViewById(IdRes.departureTimestampETV);
        departureTimestampView.init(getActivity(), this, 7L, false);

        averageSpeedView = mainV.findViewById(IdRes.averageSpeedV);
        averageSpeedView.init(getActivity(), this, 9L);

        timeFormatSelectorView = mainV.findViewById(IdRes.timeFormatSelectorV);
        timeFormatSelectorView.setListener(this, 1411L);

        typeSelectorView = mainV.findViewById(IdRes.typeSelectorV);
        typeSelectorView.setListener(this, 1417L);

        waypointNumberView = mainV.findViewById(IdRes.waypointNumberETV);
        waypointNumberView.init(getActivity(), this, 11L);

        deltaLongitudeView = mainV.findViewById(IdRes.deltaLongitudeETV);
        deltaLongitudeView.init(getActivity(), this, 10L);

        deltaLatitudeView = mainV.findViewById(IdRes.deltaLatitudeETV);
        deltaLatitudeView.init(getActivity(), this, 28L);

        // These limits match the range that onInteger enforces for ids 10 and 28.
        deltaLongitudeView.setLimits(5, 20);
        deltaLatitudeView.setLimits(5, 20);

        loxodromeDistanceView = mainV.findViewById(IdRes.customTextViewWaypointLoxodromeDistance);
        orthodromeDistanceView = mainV.findViewById(IdRes.customTextViewWaypointOrthodromeDistance);
        distanceView = mainV.findViewById(IdRes.customTextViewWaypointDistance);

        vertexTypeView = mainV.findViewById(IdRes.vertexTypeCTV);

        loxodromeDurationView = mainV.findViewById(IdRes.waypointLoxodromeDurationCTV);
        orthodromeDurationView = mainV.findViewById(IdRes.waypointOrthodromeDurationCTV);
        durationView = mainV.findViewById(IdRes.waypointDurationCTV);

        loxodromeArrivalTimeView = mainV.findViewById(IdRes.waypointLoxodromeArrivalTimeCTV);
        orthodromeArrivalTimeView = mainV.findViewById(IdRes.waypointOrthodromeArrivalTimeCTV);
        arrivalTimeView = mainV.findViewById(IdRes.waypointArrivalTimeCTV);

        // Only the edit views are added to the inherited customViews list, before
        // setActivityCustomEditTextView is called.
        customViews.add(deltaLongitudeView);
        customViews.add(deltaLatitudeView);
        customViews.add(waypointNumberView);
        customViews.add(averageSpeedView);
        customViews.add(departureTimestampView);

        setActivityCustomEditTextView();

        return mainV;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.action_swap_action) {
            // The swap goes through a temporary variable, then flags a redraw, because the route
            // changes direction.
            final Coordinate departureCoordinateT = waypointState.departureCoordinate;
            waypointState.departureCoordinate = waypointState.arrivalCoordinate;
            waypointState.arrivalCoordinate = departureCoordinateT;
            viewInitialized = true;
            resetAndRefresh();
            return true;
        }
        return super.onNavigationItemSelected(item);
    }

    // receives the route computed by the background calculation thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ReportWrapper locData) {
        // Runs on the main thread, so the views can be updated here. The model becomes the shared
        // cache, so later setEditable calls reuse it until an input change clears it.
        AppLog.info(TAG + " onResultDataEvent  ");
        routeRecord = locData.model;
        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered to this subscriber only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long id, Double parameter) {
        AppLog.debug(TAG + " onSetValue  dataChangeId " + id);
        // Only the average speed view (id 9) reports doubles. A speed of 0.0 makes showResult hide
        // the time inputs.
        waypointState.averageSpeed = parameter;
        resetAndRefresh();
    }

    public void updateResultTypeText() {
        // The field is null until onCreateView has run.
        if (typeResultView != null) {
            switch (waypointState.waypointType) {
                case FIXED_DISTANCE:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_fixed_distance));
                    break;
                case CONST_DELTA_LATITUDE:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_const_latitude));
                    break;
                case CONST_DELTA_LONGITUDE:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_const_longitude));
                    break;
                case FIXED_DELTA_LATITUDE:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_fixed_latitude));
                    break;
                case FIXED_DELTA_LONGITUDE:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_fixed_longitude));
                    break;
                case FIXED_DELTA_LONGITUDE_FROM_VERTEX:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_fixed_longitude_from_vertex));
                    break;
                case FIXED_LONGITUDE_AT_MERIDIAN:
                    typeResultView.setText(getActivity().getString(StringRes.list_waypoint_fixed_longitude_at_meridian));
                    break;
            }
        }
    }

    @Override
    public void onItemSelected(long spinnerId, int selection) {
        // Selections are ignored until the state is restored, so spinner callbacks fired while the
        // views are being filled change nothing.
        if (!waypointState.isRestored()) {
            return;
        }
        if (spinnerId == 1411L) {
            // showResult selects the current time format code, so that selection hits this early
            // return and causes no reset.
            if (waypointState.timeFormatsType.getCode() == selection) {
                return;
            }
            waypointState.timeFormatsType = TimeFormat.fromCode(selection);
            resetAndRefresh();
        } else if (spinnerId == 1417L) {
            // WaypointType.fromCode uses the same position-to-code mapping as
            // fillWaypointTypeList. A reload happens only on a real type change.
            if (setWaypointType(WaypointType.fromCode(selection))) {
                viewInitialized = true;
                reloadData(false);
            }
        }
    }

    @Override
    public void onValue(long dataChangeId, Coordinate coordinate) {
        // Id 3 is the departure point and id 4 the arrival point. An equal coordinate is ignored,
        // so setting the same point again does not recompute.
        if (dataChangeId == 3L) {
            if (!waypointState.departureCoordinate.equals(coordinate)) {
                waypointState.departureCoordinate = coordinate;
                viewInitialized = true;
                resetAndRefresh();
            }
        } else if (dataChangeId == 4L) {
            if (!waypointState.arrivalCoordinate.equals(coordinate)) {
                waypointState.arrivalCoordinate = coordinate;
                viewInitialized = true;
                resetAndRefresh();
            }
        }
    }

    @Override
    public void showResult() {
        // Does nothing before the state is restored. After that it copies waypointState into every
        // input view and ends with setEditable.
        if (!waypointState.isRestored()) {
            return;
        }
        AppLog.info(TAG + " show ");

        syncResults(waypointState.extras);

        // With a speed of exactly 0.0, the time format spinner and the departure timestamp are
        // hidden. Otherwise the timestamp is shown in the selected format, relative to the
        // departure coordinate.
        if (waypointState.averageSpeed == 0.0d) {
            timeFormatSelectorView.setVisibility(View.GONE);
            departureTimestampView.setVisibility(false);
        } else {
            timeFormatSelectorView.setVisibility(View.VISIBLE);
            departureTimestampView.setVisibility(true);

            timeFormatSelectorView.setSelection(waypointState.timeFormatsType.getCode());
            applyTimeStampFromLocation(departureTimestampView, waypointState.timeFormatsType,
                    waypointState.departureTimestamp, waypointState.departureCoordinate);
        }

        departurePointView.setPoint(waypointState.departureCoordinate);
        arrivalPointView.setPoint(waypointState.arrivalCoordinate);

        averageSpeedView.setValue(waypointState.averageSpeed);
        waypointNumberView.setValue(waypointState.waypointNumber);

        deltaLatitudeView.setValue(waypointState.deltaLatitude);
        deltaLongitudeView.setValue(waypointState.deltaLongitudine);

        // This either redisplays the cached route or starts a new calculation, depending on
        // whether routeRecord is null.
        setEditable(false);
    }
}
