/*
 * Drives an Android screen that calculates a sea route between a departure and an arrival
 * coordinate and shows the results, with a map, for the orthodrome and several loxodrome variants.
 * Input views report changes through the listener callbacks, each tagged with a long id, and the
 * handlers write into the shared RouteInputData state and then call resetAndRefresh. showResult
 * copies state back into the views and ends with setEditable(false), which either redisplays the
 * static cached routeResult or starts a RouteCalculationThread. That thread's result arrives as a
 * StarWrapper event on the main thread while the fragment is registered on EventBus, between
 * onStart and onStop. Two buttons copy the main inputs into the waypoint or route-mix calculation
 * and open it.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.VertexCoordinate;
import com.cynolix.nauticalcalculationlib.data.OsmMapFragment;
import com.cynolix.nauticalcalculationlib.data.event.StarWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.database.DatabaseManager;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ExpandibleReferenceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.TimeZoneEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteMixInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteResultData;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointRouteInputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.ProcessingMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each listener interface is one callback channel. The long type argument says which view
 * reported, so one handler can serve several views of the same value kind.
 */
public class RouteFragment
        extends OsmMapFragment
        implements OnStringListener,
                   OnDoubleListener,
                   OnRouteListener,
                   OnValueListener,
                   OnLongListener,
                   SelectorIndexListener,
                   SpinnerItemSelectedListener {

    // Ids identifying which input view reported a value change
    private static final long ARRIVAL_POINT = 1L;
    /**
     * Each id is given to a view at setup and comes back as the type argument of that view's
     * callback. Points return through onValue, speed through onDouble, timestamps through onLong
     * and time zones through onRoute.
     */
    private static final long DEPARTURE_POINT = 2L;
    private static final long AVERAGE_SPEED = 3L;
    private static final long DEPARTURE_TIMESTAMP = 4L;
    private static final long OBSERVATION_TIMESTAMP = 5L;
    private static final long DEPARTURE_TIMEZONE = 6L;
    private static final long ARRIVAL_TIMEZONE = 7L;

    static final BigDecimal HUNDRED = new BigDecimal(100);
    /**
     * Static, so the cached result is shared by every instance of this fragment. Null means
     * nothing is cached, and setEditable then starts a new calculation instead of redisplaying.
     */
    public static RouteResultData routeResult;
    /**
     * Used only to derive a reference time zone from a longitude, for the departure and arrival
     * points.
     */
    final TravelTimeCalculator converter = new TravelTimeCalculator();
    /**
     * Holds every input of the screen. getState returns it to the base class, and showResult does
     * nothing until its isRestored check passes.
     */
    public RouteInputData state = new RouteInputData();
    public VertexCoordinate pointHelper;
    protected GeoCalculator pointProvider;
    protected CustomTimeStampEditTextView departureTimestamp;
    protected CustomTimeStampEditTextView observationTimestamp;
    protected CustomDoubleEditTextView averageSpeed;
    private CustomCoordinateEditTextView departurePoint;
    private CustomCoordinateEditTextView arrivalPoint;
    private TimeZoneEditTextView departureTimezone;
    private TimeZoneEditTextView arrivalTimezone;
    private CustomSpinner timeFormatSelector;
    private ExpandibleReferenceTextView meridionalPartsResult;
    private ExpandibleReferenceTextView loxodromeEllipsoidalResult;
    private CardView meridionalPartsCard;
    private CardView ellipsoidalCard;
    private CustomTextView startMeridianPart;
    private CustomTextView finishMeridianPart;
    private CustomSelectorView resultTypeSelector;
    private CustomTextView orthodromeInitialCourse;
    private CustomTextView orthodromeFinalCourse;
    private CustomTextView diffMeridianParts;
    private CustomTextView loxodromeCourse;
    private CustomTextView loxodromeEllipsoidalCourse;
    private CustomTextView loxodromeWgs84InitialCourse;
    private CustomTextView loxodromeWgs84FinalCourse;
    private CustomTextView percentageGain;
    private CustomTextView percentageLoss;
    private CustomDistanceTextView orthodromeDistance;
    private CustomDistanceTextView loxodromeDistance;
    private CustomDistanceTextView loxodromeEllipsoidalDistance;
    private CustomDistanceTextView loxodromeWgs84Distance;
    private CustomDistanceTextView distanceDifference;
    private CustomTextView orthodromeArrivalTime;
    private CustomTextView orthodromeTimeDuration;
    private CustomTextView loxodromeArrivalTime;
    private CustomTextView loxodromeTimeDuration;
    private CustomTextView loxodromeEllipsoidalArrivalTime;
    private CustomTextView loxodromeEllipsoidalTimeDuration;
    private CustomTextView loxodromeWgs84ArrivalTime;
    private CustomTextView loxodromeWgs84TimeDuration;
    private CustomTextView orthodromePositionAtObservationTime;
    private CustomTextView loxodromePositionAtObservationTime;
    private CustomCoordinateTextView orthodromeVertex;

    /**
     * featureData and featureType are fields of the base class, set here so it knows which
     * calculation this fragment hosts.
     */
    public RouteFragment() {
        super();
        pointHelper = new VertexCoordinate();
        pointProvider = new GeoCalculator();
        this.featureData = NauticalConstants.TIMING_TAG;
        this.featureType = FragmentType.Route;
    }

    /**
     * UTC hides both zone editors. The two manual modes show them editable, and LOCAL_AUTO shows
     * them read-only. Other formats leave the views as they are.
     */
    private void updateTimezoneVisibility() {
        switch (state.timeFormatsType) {
            case UTC:
                departureTimezone.setVisibility(View.GONE);
                arrivalTimezone.setVisibility(View.GONE);
                break;
            case LOCAL_MANUAL_1H:
                // The stored manual offsets themselves are truncated, not just their display, so
                // entering this mode changes the state that is later saved.
                state.arrivalTimezone.truncateToHours();
                state.departureTimezone.truncateToHours();
                // falls through: hourly manual zones are editable like the 15-minute ones
            case LOCAL_MANUAL_15M:
                departureTimezone.setVisibility(View.VISIBLE);
                arrivalTimezone.setVisibility(View.VISIBLE);
                departureTimezone.setEnabled(true);
                arrivalTimezone.setEnabled(true);
                break;
            case LOCAL_AUTO:
                departureTimezone.setVisibility(View.VISIBLE);
                arrivalTimezone.setVisibility(View.VISIBLE);
                departureTimezone.setEnabled(false);
                arrivalTimezone.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Dropping the cache makes the next setEditable call start a fresh calculation instead of
     * showing the old figures.
     */
    @Override
    public void clearResultData() {
        routeResult = null;
    }

    @Override
    protected InputData getState() {
        return state;
    }

    /**
     * Clears the drawn route on the map. It is used when there is no result yet or when the result
     * carries an error.
     */
    private void showProgress() {
        clearRoute();
    }

    /**
     * Needs a non-null routeResult. That holds because its only caller, showResult20, reaches it
     * inside the non-null branch. The two input coordinates plus the origin, destination and
     * observation positions from the result are passed to showSplitRoute.
     */
    private void drawGraph() {
        AppLog.info("RouteFragment drawGraph coordinateChanged " + viewInitialized);
        RouteInputData input = state;
        Coordinate departure = input.departureCoordinate;
        Coordinate arrival = input.arrivalCoordinate;
        RouteResultData result = routeResult;
        showSplitRoute(departure, arrival, result.originPosition, result.destinationPosition, result.observationPosition);
        // The flag is set back to true by coordinate edits, the swap action, clearData and
        // onStateRestored. It is cleared here once the route has been drawn.
        viewInitialized = false;
    }

    @Override
    public void onStateRestored() {
        // The reference zones are recomputed from the restored longitudes, so they always match
        // the coordinates now in state.
        state.departureTimezoneRef = converter.getTimeZoneFromDegrees(state.departureCoordinate.getLongitude());
        state.arrivalTimezoneRef = converter.getTimeZoneFromDegrees(state.arrivalCoordinate.getLongitude());
        viewInitialized = true;
    }

    @Override
    public void clearData() {
        AppLog.info("RouteFragment reset ");
        // Resets the inputs, marks the view for redrawing and refreshes, so the screen goes back
        // to the reset state's values.
        state.reset();
        viewInitialized = true;
        resetAndRefresh();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        AppLog.info("RouteFragment onCreateView ");
        setHasOptionsMenu(true);
        // The layout is inflated unattached (false). initializeFragment runs before any view is
        // bound, and setActivityCustomEditTextView runs only after all five editors have been
        // added to customViews.
        View layout = inflater.inflate(
                LayoutRes.fragment_route,
                container,
                false);
        initializeFragment(layout);

        // The ids given here come back as the type argument of onValue, which tells departure from
        // arrival.
        departurePoint = addCoordinateView(layout, DEPARTURE_POINT, IdRes.departurePointETV, this);
        arrivalPoint = addCoordinateView(layout, ARRIVAL_POINT, IdRes.arrivalPointETV, this);

        // Only the meridional-parts and ellipsoidal views are kept in fields, because
        // showHideFields toggles them. The other three expandable views are added and then left
        // alone.
        meridionalPartsResult = addExpandibleTextView(layout, IdRes.resultMeridionalPartsERTV, "MERIDIONAL_PARTS_RESULT");
        addExpandibleTextView(layout, IdRes.resultLoxodromeERTV, "LOXODROME_RESULT");
        loxodromeEllipsoidalResult = addExpandibleTextView(layout, IdRes.resultLoxodromeEllipsoidalERTV, "LOXODROME_ELLIPSOIDAL_RESULT");
        addExpandibleTextView(layout, IdRes.resultLoxodromeWgs84ERTV, "LOXODROME_WGS84_RESULT");
        addExpandibleTextView(layout, IdRes.resultOrthodromeERTV, "ORTHODROME_RESULT");

        timeFormatSelector = layout.findViewById(IdRes.timeFormatSelectorV);
        // -1 is not one of the input ids above. onItemSelected ignores the type and reads
        // only the value.
        timeFormatSelector.setListener(this, -1L);
        // The zone editors report through onRoute with their ids. They are added to customViews
        // like the timestamp and speed editors below.
        departureTimezone = layout.findViewById(IdRes.departureTimezoneV);
        departureTimezone.setUp(getActivity(), this, DEPARTURE_TIMEZONE);
        customViews.add(departureTimezone);
        arrivalTimezone = layout.findViewById(IdRes.arrivalTimezoneV);
        arrivalTimezone.setUp(getActivity(), this, ARRIVAL_TIMEZONE);
        customViews.add(arrivalTimezone);

        meridionalPartsCard = layout.findViewById(IdRes.cardViewMeridionalParts);
        ellipsoidalCard = layout.findViewById(IdRes.cardViewEllipsoidal);

        Button calculateRouteMix = layout.findViewById(IdRes.calculateRouteMixV);

        Button calculateWaypoint = layout.findViewById(IdRes.calculateWaypointV);

        // Index changes on this selector arrive in onIndexChanged.
        resultTypeSelector = layout.findViewById(IdRes.routeResultTypeSelector);
        resultTypeSelector.setListener(context, this);

        orthodromeInitialCourse = layout.findViewById(IdRes.customTextViewOrthodromeRi);

        orthodromeFinalCourse = layout.findViewById(IdRes.orthodromeRfV);

        orthodromeDistance = layout.findViewById(IdRes.customTextViewOrthodromeDistance);

        loxodromeDistance = layout.findViewById(IdRes.loxodromeDistanceTV);

        loxodromePositionAtObservationTime = layout.findViewById(IdRes.loxodromePositionAtObservationTimeV);

        orthodromePositionAtObservationTime = layout.findViewById(IdRes.orthodromePositionAtObservationTimeV);

        loxodromeCourse = layout.findViewById(IdRes.loxodromeCourseTV);

        orthodromeVertex = layout.findViewById(IdRes.orthodromeVertexCTV);

        distanceDifference = layout.findViewById(IdRes.customTextViewDistanceDifference);

        finishMeridianPart = layout.findViewById(IdRes.customTextViewFinishMeridianPart);
        startMeridianPart = layout.findViewById(IdRes.customTextViewStartMeridianPart);

        percentageGain = layout.findViewById(IdRes.percentageGainCTV);

        percentageLoss = layout.findViewById(IdRes.percentageLossCTV);

        diffMeridianParts = layout.findViewById(IdRes.customTextViewDiffMeridianParts);

        departureTimestamp = layout.findViewById(IdRes.departureTimestampETV);
        observationTimestamp = layout.findViewById(IdRes.observationTimestampV);
        averageSpeed = layout.findViewById(IdRes.averageSpeedV);
        orthodromeArrivalTime = layout.findViewById(IdRes.orthodromeArrivalTimeTV);
        orthodromeTimeDuration = layout.findViewById(IdRes.orthodromeTimeDurationTV);
        loxodromeArrivalTime = layout.findViewById(IdRes.loxodromeArrivalTimeTV);
        loxodromeTimeDuration = layout.findViewById(IdRes.loxodromeTimeDurationTV);
        loxodromeEllipsoidalDistance = layout.findViewById(IdRes.loxodromeEllipsoidalDistanceTV);
        loxodromeEllipsoidalCourse = layout.findViewById(IdRes.loxodromeEllipsoidalCourseTV);
        loxodromeEllipsoidalArrivalTime = layout.findViewById(IdRes.loxodromeEllipsoidalArrivalTimeTV);
        loxodromeEllipsoidalTimeDuration = layout.findViewById(IdRes.loxodromeEllipsoidalTimeDurationTV);
        loxodromeWgs84Distance = layout.findViewById(IdRes.loxodromeWgs84DistanceV);
        loxodromeWgs84InitialCourse = layout.findViewById(IdRes.loxodromeWgs84InitialCourseV);
        loxodromeWgs84FinalCourse = layout.findViewById(IdRes.loxodromeWgs84FinalCourseV);
        loxodromeWgs84ArrivalTime = layout.findViewById(IdRes.loxodromeWgs84ArrivalTimeV);
        loxodromeWgs84TimeDuration = layout.findViewById(IdRes.loxodromeWgs84TimeDurationV);

        // Both timestamp editors report through onLong. Their ids tell the departure time from the
        // observation time.
        departureTimestamp.init(getActivity(), this, DEPARTURE_TIMESTAMP, false);
        customViews.add(departureTimestamp);
        observationTimestamp.init(getActivity(), this, OBSERVATION_TIMESTAMP, false);
        customViews.add(observationTimestamp);
        // The speed editor reports through onDouble with AVERAGE_SPEED.
        averageSpeed.init(getActivity(), this, AVERAGE_SPEED);
        customViews.add(averageSpeed);
        // Click handlers bind here through method references, after both buttons have been looked
        // up.
        calculateWaypoint.setOnClickListener(this::saveAsWaypoint);
        calculateRouteMix.setOnClickListener(this::saveAsRouteMix);
        AppLog.info("RouteFragment onCreateView end");
        setActivityCustomEditTextView();
        // The vertex view receives the activity through setFragmentManager.
        orthodromeVertex.setFragmentManager(getActivity());
        return layout;
    }

    /**
     * Does nothing until state is restored. It copies the points, departure time, speed and time
     * format into a new waypoint input; the new input shares the same Coordinate objects.
     * Observation time, manual zones and result type are not carried over. The JSON is stored
     * under the Waypoint fragment id before that screen is opened, so the new screen finds it in
     * the database.
     */
    private void saveAsWaypoint(View view) {
        if (!state.isRestored()) {
            return;
        }
        WaypointRouteInputData waypointInput = new WaypointRouteInputData();
        waypointInput.departureCoordinate = state.departureCoordinate;
        waypointInput.arrivalCoordinate = state.arrivalCoordinate;
        waypointInput.departureTimestamp = state.departureTimestamp;
        waypointInput.averageSpeed = state.averageSpeed;
        waypointInput.timeFormatsType = state.timeFormatsType;
        DatabaseManager databaseManager = DatabaseProvider.getDatabase(getActivity());
        databaseManager.setStringValue(waypointInput.toJson(), FragmentType.Waypoint.getId().intValue());
        WaypointRouteFragment.routeRecord = null; // its cached result belongs to other points
        ((MainActivityBase) getActivity()).openCalculation(FragmentType.Waypoint, true);
    }

    /**
     * Same steps as saveAsWaypoint, but the five copied inputs are stored under the RouteMix id
     * and that calculation is opened.
     */
    private void saveAsRouteMix(View view) {
        if (!state.isRestored()) {
            return;
        }
        RouteMixInputData input = new RouteMixInputData();
        input.departureCoordinate = state.departureCoordinate;
        input.arrivalCoordinate = state.arrivalCoordinate;
        input.departureTimestamp = state.departureTimestamp;
        input.averageSpeed = state.averageSpeed;
        input.timeFormatsType = state.timeFormatsType;
        DatabaseManager databaseManager = DatabaseProvider.getDatabase(getActivity());
        databaseManager.setStringValue(input.toJson(), FragmentType.RouteMix.getId().intValue());
        RouteMixFragment.routeResult = null; // its cached result belongs to other points
        ((MainActivityBase) getActivity()).openCalculation(FragmentType.RouteMix, true);
    }

    /**
     * The swap action exchanges the two coordinates and recomputes both reference zones from the
     * new longitudes. The manual zones in state are not exchanged. Before the state is restored
     * the action is consumed without effect. Other menu items go to the base class.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.action_swap_action) {
            if (!state.isRestored()) {
                return true;
            }
            Coordinate oldDeparture = state.departureCoordinate;
            state.departureCoordinate = state.arrivalCoordinate;
            state.arrivalCoordinate = oldDeparture;
            state.departureTimezoneRef = converter.getTimeZoneFromDegrees(state.departureCoordinate.getLongitude());
            state.arrivalTimezoneRef = converter.getTimeZoneFromDegrees(state.arrivalCoordinate.getLongitude());
            resetAndRefresh();
            viewInitialized = true;
            return true;
        }
        return super.onNavigationItemSelected(item);
    }

    /**
     * Converts the selector index to a ProcessingMode through fromCode. The choice is stored and
     * saveVisibilityMap is called only once state is restored. Otherwise the index is dropped.
     */
    private void selectResultType(int type) {
        ProcessingMode handler = ProcessingMode.fromCode(type);
        if (state.isRestored()) {
            state.routeResultType = handler;
            saveVisibilityMap();
            AppLog.info("RouteFragment selectFunction  routeResultType [" + type + "]" + handler + " saved");
        }
    }

    /**
     * Clearing the cache before showResult makes the final setEditable(false) in showResult start
     * a recalculation for the new mode.
     */
    @Override
    public void onIndexChanged(int index) {
        selectResultType(index);
        clearResultData();
        showResult();
    }

    /**
     * COMPLETE shows and SMART hides the same fifteen views: the ellipsoidal and meridional-parts
     * cards and their rows. Any other mode leaves their visibility unchanged.
     */
    private void showHideFields(ProcessingMode processingMode) {
        AppLog.verbose("RouteFragment showHideField  routeResultType " + processingMode);
        switch (processingMode) {
            case COMPLETE:
                ellipsoidalCard.setVisibility(View.VISIBLE);
                meridionalPartsCard.setVisibility(View.VISIBLE);
                meridionalPartsResult.setVisibility(View.VISIBLE);
                loxodromeEllipsoidalResult.setVisibility(View.VISIBLE);
                startMeridianPart.setVisibility(View.VISIBLE);
                finishMeridianPart.setVisibility(View.VISIBLE);
                diffMeridianParts.setVisibility(View.VISIBLE);
                percentageLoss.setVisibility(View.VISIBLE);
                percentageGain.setVisibility(View.VISIBLE);
                orthodromeVertex.setVisibility(View.VISIBLE);
                distanceDifference.setVisibility(View.VISIBLE);
                loxodromeEllipsoidalDistance.setVisibility(View.VISIBLE);
                loxodromeEllipsoidalCourse.setVisibility(View.VISIBLE);
                loxodromeEllipsoidalArrivalTime.setVisibility(View.VISIBLE);
                loxodromeEllipsoidalTimeDuration.setVisibility(View.VISIBLE);
                break;
            case SMART:
                ellipsoidalCard.setVisibility(View.GONE);
                meridionalPartsCard.setVisibility(View.GONE);
                meridionalPartsResult.setVisibility(View.GONE);
                loxodromeEllipsoidalResult.setVisibility(View.GONE);
                startMeridianPart.setVisibility(View.GONE);
                finishMeridianPart.setVisibility(View.GONE);
                diffMeridianParts.setVisibility(View.GONE);
                percentageLoss.setVisibility(View.GONE);
                percentageGain.setVisibility(View.GONE);
                orthodromeVertex.setVisibility(View.GONE);
                distanceDifference.setVisibility(View.GONE);
                loxodromeEllipsoidalDistance.setVisibility(View.GONE);
                loxodromeEllipsoidalCourse.setVisibility(View.GONE);
                loxodromeEllipsoidalArrivalTime.setVisibility(View.GONE);
                loxodromeEllipsoidalTimeDuration.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Appends a minute mark as the unit, for example 3013.6 becomes 3013.6'.
     */
    private void setMinutesValue(
            double v,
            CustomTextView view) {
        view.setValueWithUnit(v, "'"
        );
    }

    /**
     * Returns early when the fragment is not attached, so a late result cannot touch views that
     * are gone. Distances, courses, gain, loss and vertex are filled on every call that has a
     * result.
     */
    private void showResult20() {
        AppLog.verbose("RouteFragment showResult ");
        if (!isAdded()) {
            AppLog.verbose("RouteFragment showResult ignore");
            return;
        }
        if (routeResult != null) {
            AppLog.verbose("RouteFragment showResult start");
            loxodromeEllipsoidalDistance.setValue(routeResult.loxoEllipsoidalDistance);
            loxodromeDistance.setValue(routeResult.loxoDistance);
            orthodromeDistance.setValue(routeResult.ortoDistance);
            orthodromeInitialCourse.setValue(routeResult.ri);
            orthodromeFinalCourse.setValue(routeResult.rf);
            loxodromeCourse.setValue(routeResult.rv);
            loxodromeEllipsoidalCourse.setValue(routeResult.rvEllipsoidal);
            percentageGain.setValue(routeResult.percentageGain);
            percentageLoss.setValue(routeResult.percentageLoss);
            distanceDifference.setValue(routeResult.distanceDifference);
            orthodromeVertex.setValue(routeResult.vertexCoordinate);
            loxodromeWgs84Distance.setValue(routeResult.wgs84Distance);
            loxodromeWgs84InitialCourse.setValue(routeResult.wgs84Ri);
            loxodromeWgs84FinalCourse.setValue(routeResult.wgs84Rf);
            // With zero speed the time-based rows are hidden and not updated, so they keep
            // whatever values they last showed.
            if (state.averageSpeed == 0) {
                orthodromePositionAtObservationTime.setVisibility(false);
                loxodromePositionAtObservationTime.setVisibility(false);
                loxodromeWgs84ArrivalTime.setVisibility(false);
                loxodromeWgs84TimeDuration.setVisibility(false);
                orthodromeArrivalTime.setVisibility(false);
                loxodromeArrivalTime.setVisibility(false);
                loxodromeEllipsoidalArrivalTime.setVisibility(false);
                orthodromeTimeDuration.setVisibility(false);
                loxodromeTimeDuration.setVisibility(false);
                loxodromeEllipsoidalTimeDuration.setVisibility(false);
            } else {
                orthodromePositionAtObservationTime.setVisibility(true);
                loxodromePositionAtObservationTime.setVisibility(true);
                loxodromeWgs84ArrivalTime.setVisibility(true);
                loxodromeWgs84TimeDuration.setVisibility(true);
                orthodromeArrivalTime.setVisibility(true);
                loxodromeArrivalTime.setVisibility(true);
                loxodromeEllipsoidalArrivalTime.setVisibility(true);
                orthodromeTimeDuration.setVisibility(true);
                loxodromeTimeDuration.setVisibility(true);
                loxodromeEllipsoidalTimeDuration.setVisibility(true);
                orthodromePositionAtObservationTime.setValue(routeResult.ortoPositionAtObservationTime);
                loxodromePositionAtObservationTime.setValue(routeResult.loxoPositionAtObservationTime);
                loxodromeWgs84ArrivalTime.setValue(routeResult.wgs84ArrivalTime);
                loxodromeWgs84TimeDuration.setValue(routeResult.wgs84Duration);
                orthodromeArrivalTime.setValue(routeResult.ortoArrivalTime);
                loxodromeArrivalTime.setValue(routeResult.loxoArrivalTime);
                loxodromeEllipsoidalArrivalTime.setValue(routeResult.loxoEllipsoidalArrivalTime);
                orthodromeTimeDuration.setValue(routeResult.ortoDuration);
                loxodromeTimeDuration.setValue(routeResult.loxoDuration);
                loxodromeEllipsoidalTimeDuration.setValue(routeResult.loxoEllipsoidalDuration);
            }
            // The error text goes to the title. An empty string means success, which leads to
            // drawing the route. Any other text clears the map route instead.
            setCurrentTitle(routeResult.error);
            if (routeResult.error.isEmpty()) {
                drawGraph();
            } else {
                showProgress();
            }
            AppLog.verbose("RouteFragment showResult finish");
        } else {
            showProgress();
            AppLog.verbose("RouteFragment showResult no data");
        }
    }

    /**
     * Ids other than the two timestamps change no state, but they still cause a refresh.
     */
    @Override
    public void onLong(
            long type,
            Long value) {
        if (type == DEPARTURE_TIMESTAMP) {
            state.departureTimestamp = value;
        } else if (type == OBSERVATION_TIMESTAMP) {
            state.observationTime = value;
        }
        resetAndRefresh();
    }

    /**
     * The enabled argument is not read here. A cached result is shown at once and loading is
     * marked finished. Otherwise loading starts and a background thread computes, and its result
     * comes back through onRouteResultDataEvent.
     */
    @Override
    public void setEditable(boolean enabled) {
        AppLog.info("RouteFragment calcolate ");
        if (routeResult != null) {
            AppLog.info("RouteFragment calcolate ignore");
            showResult20();
            finishLoading();
        } else {
            startLoading();
            (new RouteCalculationThread(this)).start();
        }
    }

    /**
     * Runs on the main thread, so the views can be updated directly. The result is cached in the
     * static field before it is shown, so later setEditable calls reuse it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouteResultDataEvent(StarWrapper event) {
        AppLog.info("RouteFragment onRouteResultDataEvent  " + event.model.toString());
        routeResult = event.model;
        finishLoading();
        showResult20();
    }

    /**
     * Registration is paired with unregistering in onStop. Non-sticky events posted while the
     * fragment is stopped are not delivered to onRouteResultDataEvent.
     */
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

    /**
     * Only the speed id updates state and refreshes. Any other id is logged and ignored, with no
     * refresh.
     */
    @Override
    public void onDouble(
            long type,
            Double value) {
        AppLog.debug("RouteFragment onSetValue  type " + type + "  value " + value);
        if (type == AVERAGE_SPEED) {
            state.averageSpeed = value;
            resetAndRefresh();
        }
    }

    @Override
    public void onString(
            long type,
            String value) {
    }

    /**
     * Stores a manually entered offset for the reporting side. Any other id changes nothing but
     * still refreshes.
     */
    @Override
    public void onRoute(
            long type,
            UtcOffset timezone) {
        if (type == DEPARTURE_TIMEZONE) {
            state.departureTimezone = timezone;
        } else if (type == ARRIVAL_TIMEZONE) {
            state.arrivalTimezone = timezone;
        }
        resetAndRefresh();
    }

    /**
     * Ignored until state is restored. Re-selecting the current format returns before any reset,
     * so only a real change updates the zone editors and refreshes. The type argument is not read.
     */
    @Override
    public void onItemSelected(
            long type,
            int value) {
        if (!state.isRestored()) {
            return;
        }
        if (state.timeFormatsType.getCode() == value) {
            return;
        }
        state.timeFormatsType = TimeFormat.fromCode(value);
        updateTimezoneVisibility();
        resetAndRefresh();
    }

    /**
     * Sets the point and recomputes that side's reference zone from its longitude, for example a
     * new departure longitude re-derives departureTimezoneRef. Unknown ids are logged and return
     * without a refresh.
     */
    @Override
    public void onValue(
            long type,
            Coordinate point) {
        AppLog.verbose("RouteFragment onSetValue  dataChangeId " + type + " point " + point.toString());
        if (type == DEPARTURE_POINT) {
            state.departureCoordinate = point;
            state.departureTimezoneRef = converter.getTimeZoneFromDegrees(point.getLongitude());
            viewInitialized = true;
        } else if (type == ARRIVAL_POINT) {
            state.arrivalCoordinate = point;
            state.arrivalTimezoneRef = converter.getTimeZoneFromDegrees(point.getLongitude());
            viewInitialized = true;
        } else {
            AppLog.debug("RouteFragment onSetValue  invalid dataChangeId " + type);
            return;
        }
        resetAndRefresh();
    }

    /**
     * Copies state into every input view, then calls setEditable(false) last. The result views are
     * filled, or a calculation starts, only after the inputs and visibilities match state.
     */
    @Override
    public void showResult() {
        if (!state.isRestored()) {
            return;
        }
        AppLog.info("RouteFragment show ");
        syncResults(state.extras);
        // At zero speed no time can be derived, so the time format, zone and timestamp inputs are
        // hidden.
        if (state.averageSpeed == 0) {
            timeFormatSelector.setVisibility(View.GONE);
            departureTimezone.setVisibility(false);
            arrivalTimezone.setVisibility(false);
            departureTimestamp.setVisibility(false);
            observationTimestamp.setVisibility(false);
        } else {
            timeFormatSelector.setVisibility(View.VISIBLE);
            departureTimezone.setVisibility(true);
            arrivalTimezone.setVisibility(true);
            departureTimestamp.setVisibility(true);
            observationTimestamp.setVisibility(true);
            // The selector is positioned by the format's code, the same code onItemSelected
            // compares against.
            timeFormatSelector.setSelection(state.timeFormatsType.getCode());
            // Runs after the zone editors were made visible, so for UTC this call hides them
            // again.
            updateTimezoneVisibility();
            // The manual modes display the offsets the user entered. The other formats display the
            // reference zones derived from the longitudes.
            if (state.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H
                    || state.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M) {
                departureTimezone.setTimeZone(state.departureTimezone, state.timeFormatsType);
                arrivalTimezone.setTimeZone(state.arrivalTimezone, state.timeFormatsType);
            } else {
                departureTimezone.setTimeZone(state.departureTimezoneRef, state.timeFormatsType);
                arrivalTimezone.setTimeZone(state.arrivalTimezoneRef, state.timeFormatsType);
            }
            showTimeStampWithoutTimezone(departureTimestamp, state.departureTimestamp);
            showTimeStampWithoutTimezone(observationTimestamp, state.observationTime);
        }
        departurePoint.setPoint(state.departureCoordinate);
        arrivalPoint.setPoint(state.arrivalCoordinate);
        // The meridian-part rows show each latitude's meridional parts with a minute mark, and the
        // difference is arrival minus departure. For example, 3013.6 minus 0.0 gives 3013.6'.
        setMinutesValue(state.departureCoordinate.latitude.meridionalParts(), startMeridianPart);
        setMinutesValue(state.arrivalCoordinate.latitude.meridionalParts(), finishMeridianPart);
        setMinutesValue(
                state.arrivalCoordinate.latitude.meridionalParts() - state.departureCoordinate.latitude.meridionalParts(),
                diffMeridianParts
        );
        averageSpeed.setValue(state.averageSpeed);
        // The selector index and the field visibilities both follow the stored result type, so the
        // screen matches state after a restore.
        resultTypeSelector.setIndex(state.routeResultType.getCode());
        showHideFields(state.routeResultType);

        AppLog.info("RouteFragment reShow finish");
        setEditable(false);
    }
}
