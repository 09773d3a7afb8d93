/*
 * Shows and edits a route plan held in planController: its waypoints, average speed, departure
 * time, time format, datum filter and the first and last waypoints of a partial distance. Each
 * user edit arrives through a listener callback or an EventBus RouteActionEvent, changes
 * planController.planData and then calls the inherited resetAndRefresh. showResult fills the
 * inputs and ends in setEditable, which starts a background calculation unless the static
 * resultData already holds a result. The result comes back as an EventBus event, is stored in
 * resultData and is drawn by showResult2. saveVisibilityMap writes the selected plan to the
 * database.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.ImportPlanActivity;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.ManagePlanActivity;
import com.cynolix.nauticalcalculationlib.MenuIds;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.adapters.RoutePlanAdapter;
import com.cynolix.nauticalcalculationlib.adapters.RoutePlanExecutionAdapter;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteAction;
import com.cynolix.nauticalcalculationlib.adapters.events.RouteActionEvent;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinnerWithDisabled;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerSelectionCallback;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.PlanEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.Refreshable;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.data.OsmMapFragment;
import com.cynolix.nauticalcalculationlib.inputdata.ComputedResults;
import com.cynolix.nauticalcalculationlib.inputdata.ExecutedWaypointInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlan;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanInputData;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanWaypoint;
import com.cynolix.nauticalcalculationlib.inputdata.RouteSettings;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.enums.DatumFilter;
import com.cynolix.nauticalcalculationlib.enums.DistanceType;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.celestial.DurationData;
import com.cynolix.nauticalcalculationlib.values.ErrorWaypoint;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class RoutePlanFragment extends OsmMapFragment implements OnLongListener, OnDoubleListener, OnValueListener, SpinnerItemSelectedListener, OnRouteListener, OnStringListener, Refreshable {
    /**
     * Prefix for every log message written by this class.
     */
    static String logTag = "RoutePlanFragment";

    //input dell'utente sullo stato corrente della pagina
    public RoutePlanInputData planController = new RoutePlanInputData();

    /**
     * Static, so one computed result is shared by every instance of this fragment and outlives a
     * recreated view. A non-null value makes setEditable redraw it instead of calculating, and
     * calculateWaypointDistances needs it non-null; clearResultData, importPlan and managePlan set
     * it back to null.
     */
    public static RoutePlan resultData;

    /**
     * Plan type labels loaded in onCreateView and indexed by RouteMode code, both for the
     * description's error text and for the new-plan dialog, whose chosen index goes to
     * RouteMode.fromCode.
     */
    private String[] planTypeNames;
    /**
     * Time format selector with listener id 1003; its position is a TimeFormat code.
     */
    private CustomSpinner timeFormatSelector;
    /**
     * Spinners for the first and last waypoint of the partial distance, with listener ids 1005 and
     * 1006. They are filled only when the result has at least three waypoints.
     */
    private CustomSpinnerWithDisabled firstWaypointSpinner;
    private CustomSpinnerWithDisabled lastWaypointSpinner;
    /**
     * Datum filter selector with listener id 1004; its position is a DatumFilter code.
     */
    private CustomSpinner showSelector;

    /**
     * Holds the waypoint rows built by the adapter in showResult2 and the selected row position,
     * where -1 selects none.
     */
    protected ListContainer waypointList;
    CustomTimeStampEditTextView departureTimestampView;
    private CustomDoubleEditTextView averageSpeedView;
    private CustomDistanceTextView orthodromeTotalDistanceView;
    private CustomDistanceTextView loxodromeTotalDistanceView;
    private CustomDistanceTextView wgs84TotalDistanceView;
    private CustomDistanceTextView customTotalDistanceView;

    private CustomDistanceTextView orthodromeDistanceBetweenWaypointView;
    private CustomDistanceTextView loxodromeDistanceBetweenWaypointView;
    private CustomDistanceTextView wgs84DistanceBetweenWaypointView;
    private CustomDistanceTextView customDistanceBetweenWaypointView;

    private CustomTextView orthodromeAverageSpeedView;
    private CustomTextView loxodromeAverageSpeedView;
    private CustomTextView wgs84AverageSpeedView;
    private CustomTextView customAverageSpeedView;
    private CustomTextView loxodromeSteamingTimeView;
    private CustomTextView orthodromeSteamingTimeView;
    private CustomTextView wgs84SteamingTimeView;
    private CustomTextView customSteamingTimeView;

    /**
     * Visible only in PLANNING mode, as set by showHideFields2.
     */
    private Button sendInExecutionButton;
    private Button addWaypointButton;
    private PlanEditTextView descriptionView;

    /**
     * These two result cards are visible only in EXECUTION mode, as set by showHideFields2.
     */
    private CardView speedCard;
    private CardView steamingTimeCard;
    private CardView distanceBetweenWaypointCard;

    /**
     * Its two messages are filled with localized strings in onCreateView, because getString needs
     * the fragment to be attached.
     */
    ErrorWaypoint waypointErrors = new ErrorWaypoint();

    /**
     * Sets the inherited feature tag and type; the type's name also appears in the exported GPX
     * file name.
     */
    public RoutePlanFragment() {
        featureData = NauticalConstants.WAYPOINT_TAG;
        featureType = FragmentType.RoutePlan;
    }


    /**
     * Ignores its argument. With a cached resultData it only redraws it and ends the loading
     * state; otherwise it shows the loading state and starts a RoutePlanCalculationThread given
     * this fragment. showResult calls it last, so every refresh of the inputs either reuses the
     * cached result or computes a new one.
     */
    @Override
    protected void setEditable(boolean editable) {
        AppLog.info(logTag + " calculate ");
        if (resultData != null) {
            AppLog.info(logTag + " calculate ignore");
            showResult2();
            finishLoading();
            return;
        }
        startLoading();
        new RoutePlanCalculationThread(this).start();
    }

    @Override
    // Re-declared so that DistanceWaypointThread, in this package, may call it.
    protected void startLoading() { super.startLoading(); }

    /**
     * Package-level way for other classes here to end the loading state that startLoading began.
     */
    void stopLoading() { finishLoading(); }

    /**
     * Hands the base class the plan controller as this page's input state.
     */
    @Override
    protected InputData getState() {
        return planController;
    }

    /**
     * Computes only the partial distance between the chosen first and last waypoints, which needs
     * a full result. When resultData is null it just redraws and ends loading; otherwise it starts
     * a DistanceWaypointThread given this fragment.
     */
    protected void calculateWaypointDistances() {
        AppLog.info(logTag + " calcolateDistanceBetweenWaypoint ");
        if (resultData == null) {
            AppLog.info(logTag + " calcolateDistanceBetweenWaypoint ignore");
            showResult2();
            finishLoading();
            return;
        }
        startLoading();
        new DistanceWaypointThread(this).start();
    }

    /**
     * Reverses the waypoint list in place when inverti is true, then makes a new plan of the same
     * mode on that same list object, with " (1)" appended to the description, so "Leg" becomes
     * "Leg (1)". Setting viewInitialized lets drawGraph redraw the map with the new order.
     */
    protected void reversePlan(boolean inverti) {
        List<RoutePlanWaypoint> waypoints = planController.planData.waypoints;
        if (inverti)
            Collections.reverse(waypoints);
        planController.createPlanWithPoints(planController.planData.mode, planController.planData.description + " (1)", waypoints);
        viewInitialized = true;
        resetAndRefresh();
    }

    /**
     * Forces the next setEditable call to recalculate instead of redrawing the cached result.
     */
    @Override
    public void clearResultData() {
        resultData = null;
    }

    /**
     * Guarantees a plan to work on: when the restored list has no plans, it creates an empty
     * PLANNING plan with an empty description and saves it at once.
     */
    @Override
    public void onStateRestored() {
        AppLog.info(logTag + " onLoaded planData " + planController.planData);
        AppLog.debug(logTag + " onLoaded planList " + planController.planList);
        AppLog.debug(logTag + " onLoaded idPlanSelected " + planController.idPlanSelected);
        if (planController.planList.size() == 0) {
            planController.createPlan(RouteMode.PLANNING, "");
            AppLog.info(logTag + " onLoaded planData " + planController.planData);
            AppLog.debug(logTag + " onLoaded planList " + planController.planList);
            AppLog.debug(logTag + " onLoaded idPlanSelected " + planController.idPlanSelected);
            saveVisibilityMap();
        }
    }

    /**
     * Resets the controller, drops the list's row views and marks the map for redraw before
     * refreshing.
     */
    @Override
    public void clearData() {
        AppLog.info(logTag + " reset ");
        planController.reset();
        viewInitialized = true;
        waypointList.clearViews();
        resetAndRefresh();
    }

    /**
     * Stamps planData.lastUpdate with the current time and copies it to lastChange of the first
     * planList entry whose idPlan matches the selected id, then lets the base class save. The
     * plan's JSON is stored under idPlanSelected + 500L, so plan 3 is stored under 503. A
     * JSONException while logging only prints a stack trace and does not stop the save.
     */
    @Override
    public void saveVisibilityMap() {
        planController.planData.lastUpdate = Utility2.currentTimeMillis();
        for (PlanEntry plan : planController.planList) {
            if (plan.idPlan == planController.idPlanSelected) {
                plan.lastChange = planController.planData.lastUpdate;
                break;
            }
        }
        super.saveVisibilityMap();

        //se cambia qualcosa nei dati del piano allora salvo il contenuto del piano selezionato
        try {
            AppLog.info(logTag + " save planData[" + planController.idPlanSelected + "] " + planController.planData.toJson().toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DatabaseProvider.getDatabase(getActivity()).savePlan(planController.getJsonDataPlan(), planController.idPlanSelected + 500L);
    }

    /**
     * Finds every view and gives each input a numeric id that comes back in the callbacks: 1001
     * for average speed (onDouble), 1002 for departure time (onLong), and 1003 to 1006 for the
     * time format, datum filter, first waypoint and last waypoint spinners (onItemSelected). No
     * plan data is shown here; showResult does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView " + featureType);

        //associo il menu al fragment
        setHasOptionsMenu(true);

        //uso il layout specifico di riferimento per questa activity
        View root = inflater.inflate(LayoutRes.fragment_route_plan, container, false);
        initializeFragment(root);

        //recupero i componenti
        distanceBetweenWaypointCard = root.findViewById(IdRes.distanceBetweenWaypointContainerV);
        descriptionView = root.findViewById(IdRes.descriptionV);
        descriptionView.initPlan(getActivity(), this, this, -1);
        descriptionView.setErroStyle(StyleRes.StyleTilNormalError);

        sendInExecutionButton = root.findViewById(IdRes.sendInExecutionV);
        addWaypointButton = root.findViewById(IdRes.addWaypointV);
        speedCard = root.findViewById(IdRes.speedV);
        steamingTimeCard = root.findViewById(IdRes.steamingTimeV);

        averageSpeedView = root.findViewById(IdRes.averageSpeedV);
        averageSpeedView.init(getActivity(), this, 1001);
        departureTimestampView = root.findViewById(IdRes.departureTimestampV);
        departureTimestampView.init(getActivity(), this, 1002, false);

        waypointList = root.findViewById(IdRes.containerV);
        timeFormatSelector = root.findViewById(IdRes.timeFormatSelectorV);
        timeFormatSelector.setListener(this, 1003);
        showSelector = root.findViewById(IdRes.showSelectorV);
        showSelector.setListener(this, 1004);
        firstWaypointSpinner = root.findViewById(IdRes.firstWaypointV);
        firstWaypointSpinner.setListener(this, 1005);
        lastWaypointSpinner = root.findViewById(IdRes.lastWaypointV);
        lastWaypointSpinner.setListener(this, 1006);

        orthodromeTotalDistanceView = root.findViewById(IdRes.orthodromeTotalDistanceV);
        loxodromeTotalDistanceView = root.findViewById(IdRes.loxodromeTotalDistanceV);
        wgs84TotalDistanceView = root.findViewById(IdRes.wgs84TotalDistanceV);
        customTotalDistanceView = root.findViewById(IdRes.customTotalDistanceV);

        orthodromeDistanceBetweenWaypointView = root.findViewById(IdRes.orthodromeDistanceBetweenWaypointV);
        loxodromeDistanceBetweenWaypointView = root.findViewById(IdRes.loxodromeDistanceBetweenWaypointV);
        wgs84DistanceBetweenWaypointView = root.findViewById(IdRes.wgs84DistanceBetweenWaypointV);
        customDistanceBetweenWaypointView = root.findViewById(IdRes.customDistanceBetweenWaypointV);

        loxodromeAverageSpeedView = root.findViewById(IdRes.loxodromeAverageSpeedV);
        orthodromeAverageSpeedView = root.findViewById(IdRes.orthodromeAverageSpeedV);
        loxodromeSteamingTimeView = root.findViewById(IdRes.loxodromeSteamingTimeV);
        orthodromeSteamingTimeView = root.findViewById(IdRes.orthodromeSteamingTimeV);
        wgs84SteamingTimeView = root.findViewById(IdRes.wgs84SteamingTimeV);
        customSteamingTimeView = root.findViewById(IdRes.customSteamingTimeV);

        customViews.add(averageSpeedView);
        customViews.add(departureTimestampView);

        wgs84AverageSpeedView = root.findViewById(IdRes.wgs84AverageSpeedV);
        customAverageSpeedView = root.findViewById(IdRes.customAverageSpeedV);

        addExpandibleTextView(root, IdRes.resultTotalDistanceV, "TOTAL_DISTANCE_RESULT");
        addExpandibleTextView(root, IdRes.resultAverageSpeedV, "AVERAGE_SPEED_RESULT");
        addExpandibleTextView(root, IdRes.resultSteamingTimeV, "STEAMING_TIME_RESULT");
        addExpandibleTextView(root, IdRes.resultWaypointV, "WAYPOINT_RESULT");
        addExpandibleTextView(root, IdRes.resultDistanceBetweenWaypointV, "DISTANCE_BETWEEN_WAYPOINT_RESULT");

        setActivityCustomEditTextView();
        this.descriptionView.setActivity(getActivity());
        planTypeNames = getResources().getStringArray(AttrIds.route_plan_type);
        getResources().getStringArray(AttrIds.clone_plan_type);

        // The add button posts ADD with index -1, which onRoutePlanEvent turns into an insert at
        // position 0.
        addWaypointButton.setOnClickListener(v -> EventBus.getDefault().post(new RouteActionEvent(RouteAction.ADD, -1)));
        sendInExecutionButton.setOnClickListener(v -> onSendClick(v));

        waypointErrors.errorMessage = getString(StringRes.error_same_time_prev_wp);
        waypointErrors.errorStatus = getString(StringRes.error_wp_with_same_timestamp);
        return root;
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between onStart and
     * onStop. Stores the event's observation as the shared resultData, ends the loading state and
     * redraws the whole result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ResultHolder resultCalculation) {
        AppLog.info(logTag + " onResultDataEvent  ");
        RoutePlanFragment.resultData = resultCalculation.observation;
        finishLoading();
        showResult2();
    }

    /**
     * Rebuilds the first and last waypoint spinners from resultData, which must be non-null. With
     * fewer than three waypoints the card is hidden and the spinners are left as they were.
     */
    private void updateWaypointSpinners() {
        int size = resultData.waypoints.size();
        if (size < 3) {
            distanceBetweenWaypointCard.setVisibility(View.GONE);
        } else {
            distanceBetweenWaypointCard.setVisibility(View.VISIBLE);
            int lastWp = planController.getLastWp();
            int firstWp = planController.getFirstWp();
            String[] listWp = new String[size];
            Boolean[] listFirstEn = new Boolean[size];
            Boolean[] listLastEn = new Boolean[size];
            for (int i = 0; i < listWp.length; i++) {
                // Index 0 gets the departure label, the last index the arrival label and the rest
                // "WP N° i", so five waypoints read: departure, WP N° 1, WP N° 2, WP N° 3,
                // arrival. Locale.ENGLISH keeps the digits ASCII.
                listWp[i] = (i == 0 ? getString(StringRes.departure_abbreviation) : (i == (size - 1) ? getString(StringRes.arrival_abbreviation) : String.format(Locale.ENGLISH, "WP N° %d", i)));
                // A first-spinner entry is flagged when it lies after lastWp, and a last-spinner
                // entry when it lies before firstWp. With five waypoints, firstWp 1 and lastWp 3,
                // only index 4 is flagged in the first spinner and only index 0 in the last.
                listFirstEn[i] = i > lastWp;
                listLastEn[i] = (i < firstWp);
            }
            firstWaypointSpinner.setItems(getContext(), listWp, listFirstEn);
            lastWaypointSpinner.setItems(getContext(), listWp, listLastEn);

            firstWaypointSpinner.setSelection(firstWp);
            lastWaypointSpinner.setSelection(lastWp);

            // Shows only the between-waypoint views that the datum filter selects and fills them
            // from resultData. ALL shows the three non-custom views and also hides the custom
            // speed and steaming time views.
            switch (planController.planData.datumFilter) {
                case CUSTOM: {
                    loxodromeDistanceBetweenWaypointView.setVisibility(false);
                    orthodromeDistanceBetweenWaypointView.setVisibility(false);
                    wgs84DistanceBetweenWaypointView.setVisibility(false);

                    customDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.elapsedTime, customDistanceBetweenWaypointView);
                    break;

                }
                case ONLY_RL: {
                    loxodromeDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.latitudeOffset, loxodromeDistanceBetweenWaypointView);

                    orthodromeDistanceBetweenWaypointView.setVisibility(false);
                    wgs84DistanceBetweenWaypointView.setVisibility(false);
                    customDistanceBetweenWaypointView.setVisibility(false);
                    break;

                }
                case ONLY_WGS84: {
                    orthodromeDistanceBetweenWaypointView.setVisibility(false);
                    loxodromeDistanceBetweenWaypointView.setVisibility(false);
                    customDistanceBetweenWaypointView.setVisibility(false);

                    wgs84DistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.longitudeOffset, wgs84DistanceBetweenWaypointView);
                    break;
                }
                case ALL: {
                    customDistanceBetweenWaypointView.setVisibility(false);
                    customAverageSpeedView.setVisibility(false);
                    customSteamingTimeView.setVisibility(false);

                    orthodromeDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.bearing, orthodromeDistanceBetweenWaypointView);

                    loxodromeDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.latitudeOffset, loxodromeDistanceBetweenWaypointView);

                    wgs84DistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.longitudeOffset, wgs84DistanceBetweenWaypointView);
                    break;
                }
            }
        }

    }

    /**
     * Only in EXECUTION mode, sorts the waypoint list in place with a WaypointTimeComparator built
     * for the current time format, then logs each waypoint. A PLANNING plan keeps the user's
     * order.
     */
    private void sortWaypoints() {
        RouteSettings planData = planController.planData;
        if (planData.mode == RouteMode.EXECUTION) {
            Collections.sort(planData.waypoints, new WaypointTimeComparator(this, planData.timeFormat));
            for (RoutePlanWaypoint waypoint : (List<RoutePlanWaypoint>) planController.planData.waypoints) {
                AppLog.debug(logTag + " sortWaypoint " + waypoint.toString());
            }
        }
    }

    /**
     * Replaces the shared resultData with the event's sighting and redraws only the waypoint
     * spinners and between-waypoint distances, leaving the rest of the page as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDistanceBetweenWaypointDataEvent(SightingEvent resultDistance) {
        AppLog.info(logTag + " onResultDistanceBetweenWaypointDataEvent  ");
        RoutePlanFragment.resultData = resultDistance.sighting;
        finishLoading();
        updateWaypointSpinners();
    }

    /**
     * Popola i campi di input con il piano corrente e avvia il calcolo
     **/
    @Override
    public void showResult() {
        // Nothing is filled until the controller reports restored state; importPlan and managePlan
        // clear that flag before leaving.
        if (!planController.isRestored())
            return;

        AppLog.info(logTag + " show ");
        syncResults(planController.extras);
        // Sorting runs before the views are filled, so waypoint 0, which is read below for the
        // departure timezone, is the first waypoint after sorting.
        sortWaypoints();
        AppLog.verbose(logTag + " show " + planController.toString());

        timeFormatSelector.setSelection(planController.planData.timeFormat.getCode());

        int size = planController.planData.waypoints.size();
        // The departure time is editable only for a PLANNING plan with at least one waypoint, and
        // it is shown in the first waypoint's timezone pair. An EXECUTION plan or an empty list
        // shows "-" and disables the input.
        if (size > 0) {
            RouteSettings planData = planController.planData;
            if (planData.mode == RouteMode.PLANNING) {
                applyTimeStampWithTimezone(this.departureTimestampView, planData.timeFormat, planData.departureTime, ((RoutePlanWaypoint) planController.planData.waypoints.get(0)).timezone, ((RoutePlanWaypoint) planController.planData.waypoints.get(0)).timezoneRef);
                this.departureTimestampView.setEnabled(true);
            } else {
                this.departureTimestampView.setValue("-");
                this.departureTimestampView.setEnabled(false);
            }
        } else {
            this.departureTimestampView.setValue("-");
            this.departureTimestampView.setEnabled(false);
        }


        // Speed zero also reaches the adapters in showResult2 as their zero-speed flag and hides
        // the departure input again in showHideFields2.
        if (planController.planData.speed == 0) {
            timeFormatSelector.setVisibility(View.GONE);
            this.departureTimestampView.setVisibility(false);
        } else {
            timeFormatSelector.setVisibility(View.VISIBLE);
            this.departureTimestampView.setVisibility(true);
        }

        // An empty plan offers only the add button; once any waypoint exists, the list replaces
        // it.
        if (size == 0) {
            addWaypointButton.setVisibility(View.VISIBLE);
            waypointList.setVisibility(View.GONE);
        } else {
            addWaypointButton.setVisibility(View.GONE);
            waypointList.setVisibility(View.VISIBLE);
        }

        descriptionView.setValue(planController.planData.description);
        // The description's error line carries the plan type in upper case, which needs
        // planTypeNames in the same order as the RouteMode codes.
        descriptionView.setError(planTypeNames[planController.planData.mode.getCode()].toUpperCase());
        showSelector.setSelection(planController.planData.datumFilter.getCode());
        averageSpeedView.setValue(planController.planData.speed);

        showHideFields2(planController.planData.mode);
        // Last step: reuses the cached result or starts a new calculation; the argument is not
        // read.
        setEditable(false);
    }

    /**
     * Visualizza i risultati del calcolo di questa parte seguendo un formato specifico
     **/
    private void showResult2() {
        AppLog.verbose(logTag + " showResult");
        // A result can arrive after the fragment is detached, and then no view or resource is
        // touched.
        if (!isAdded()) {
            AppLog.verbose(logTag + " showResult ignore");
            return;
        }

        if (resultData != null) {
            AppLog.verbose(logTag + " showResult start");
            AppLog.verbose(logTag + " showResult loxodromeTotalDistance " + resultData.course);
            AppLog.verbose(logTag + " showResult customTotalDistance " + resultData.heading);
            AppLog.verbose(logTag + " showResult wgs84TotalDistance " + resultData.speed);

            // A result without a waypoint list returns before the options menu refresh at the end.
            if (resultData.waypoints == null) {
                AppLog.debug(logTag + " showResult listWaypoint null");
                return;
            }

            updateWaypointSpinners();
            View childView;

            // PLANNING rows use RoutePlanAdapter, and other modes use RoutePlanExecutionAdapter
            // with the mode passed in. Both get the datum filter, a zero-speed flag, the time
            // format and the name and type listeners. The view that setAdapter returns, when not
            // null, is scrolled into view.
            if (planController.planData.mode == RouteMode.PLANNING) {
                RoutePlanAdapter waypointAdapter = new RoutePlanAdapter(getActivity(), resultData.waypoints, this, this, planController.planData.datumFilter, planController.planData.speed == 0, planController.planData.timeFormat, this.textValueListener, this.waypointTypeListener);
                childView = this.waypointList.setAdapter(waypointAdapter, false);
            } else {
                RoutePlanExecutionAdapter waypointAdapter = new RoutePlanExecutionAdapter(getActivity(), resultData.waypoints, this, this, planController.planData.datumFilter, planController.planData.speed == 0, planController.planData.timeFormat, planController.planData.mode, this, this.textValueListener, this.waypointTypeListener);
                childView = this.waypointList.setAdapter(waypointAdapter, false);
            }

            AppLog.debug(logTag + " showResult selectedPosition " + waypointList.getSelectedPosition() + " childView " + childView);
            if (childView != null) {
                this.scrollToView(this.waypointList, childView);
            }
            // Each datum filter shows one group of total, between-waypoint and speed views and
            // hides the others. Steaming times are set only in EXECUTION mode, because
            // showHideFields2 hides their card in PLANNING.
            switch (planController.planData.datumFilter) {
                case CUSTOM: {
                    orthodromeTotalDistanceView.setVisibility(false);
                    loxodromeTotalDistanceView.setVisibility(false);
                    wgs84TotalDistanceView.setVisibility(false);

                    customTotalDistanceView.setVisibility(true);
                    showDistance(resultData.heading, customTotalDistanceView);

                    orthodromeDistanceBetweenWaypointView.setVisibility(false);
                    loxodromeDistanceBetweenWaypointView.setVisibility(false);
                    wgs84DistanceBetweenWaypointView.setVisibility(false);

                    customDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.elapsedTime, customDistanceBetweenWaypointView);

                    customAverageSpeedView.setVisibility(true);
                    customAverageSpeedView.setValue(resultData.labelD);

                    loxodromeAverageSpeedView.setVisibility(false);
                    orthodromeAverageSpeedView.setVisibility(false);
                    wgs84AverageSpeedView.setVisibility(false);

                    if (planController.planData.mode == RouteMode.EXECUTION) {
                        loxodromeSteamingTimeView.setVisibility(false);
                        orthodromeSteamingTimeView.setVisibility(false);
                        wgs84SteamingTimeView.setVisibility(false);

                        customSteamingTimeView.setVisibility(true);
                        showTextValue(customSteamingTimeView, resultData.finishPoint);
                    }
                    break;
                }
                case ONLY_RL: {
                    orthodromeTotalDistanceView.setVisibility(false);
                    wgs84TotalDistanceView.setVisibility(false);
                    customTotalDistanceView.setVisibility(false);

                    loxodromeTotalDistanceView.setVisibility(true);
                    showDistance(resultData.course, loxodromeTotalDistanceView);

                    orthodromeDistanceBetweenWaypointView.setVisibility(false);
                    wgs84DistanceBetweenWaypointView.setVisibility(false);
                    customDistanceBetweenWaypointView.setVisibility(false);

                    loxodromeDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.latitudeOffset, loxodromeDistanceBetweenWaypointView);

                    loxodromeAverageSpeedView.setVisibility(true);
                    loxodromeAverageSpeedView.setValue(resultData.labelB);

                    wgs84AverageSpeedView.setVisibility(false);
                    customAverageSpeedView.setVisibility(false);
                    orthodromeAverageSpeedView.setVisibility(false);

                    if (planController.planData.mode == RouteMode.EXECUTION) {
                        loxodromeSteamingTimeView.setVisibility(true);
                        showTextValue(loxodromeSteamingTimeView, resultData.endPoint);

                        orthodromeSteamingTimeView.setVisibility(false);
                        wgs84SteamingTimeView.setVisibility(false);
                        customSteamingTimeView.setVisibility(false);
                    }
                    break;
                }
                case ONLY_WGS84: {
                    orthodromeTotalDistanceView.setVisibility(false);
                    loxodromeTotalDistanceView.setVisibility(false);
                    customTotalDistanceView.setVisibility(false);

                    wgs84TotalDistanceView.setVisibility(true);
                    showDistance(resultData.speed, wgs84TotalDistanceView);

                    orthodromeDistanceBetweenWaypointView.setVisibility(false);
                    loxodromeDistanceBetweenWaypointView.setVisibility(false);
                    customDistanceBetweenWaypointView.setVisibility(false);

                    wgs84DistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.longitudeOffset, wgs84DistanceBetweenWaypointView);

                    wgs84AverageSpeedView.setVisibility(true);
                    wgs84AverageSpeedView.setValue(resultData.labelC);

                    customAverageSpeedView.setVisibility(false);
                    loxodromeAverageSpeedView.setVisibility(false);
                    orthodromeAverageSpeedView.setVisibility(false);

                    if (planController.planData.mode == RouteMode.EXECUTION) {
                        loxodromeSteamingTimeView.setVisibility(false);
                        orthodromeSteamingTimeView.setVisibility(false);
                        customSteamingTimeView.setVisibility(false);

                        wgs84SteamingTimeView.setVisibility(true);
                        showTextValue(wgs84SteamingTimeView, resultData.turnPoint);
                    }
                    break;
                }
                // ALL shows the orthodrome, loxodrome and WGS84 groups together and hides the
                // custom ones.
                case ALL: {
                    customTotalDistanceView.setVisibility(false);
                    customAverageSpeedView.setVisibility(false);
                    customSteamingTimeView.setVisibility(false);

                    orthodromeTotalDistanceView.setVisibility(true);
                    showDistance(resultData.distance, orthodromeTotalDistanceView);

                    loxodromeTotalDistanceView.setVisibility(true);
                    showDistance(resultData.course, loxodromeTotalDistanceView);

                    wgs84TotalDistanceView.setVisibility(true);
                    showDistance(resultData.speed, wgs84TotalDistanceView);


                    customDistanceBetweenWaypointView.setVisibility(false);
                    customAverageSpeedView.setVisibility(false);
                    customSteamingTimeView.setVisibility(false);

                    orthodromeDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.bearing, orthodromeDistanceBetweenWaypointView);

                    loxodromeDistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.latitudeOffset, loxodromeDistanceBetweenWaypointView);

                    wgs84DistanceBetweenWaypointView.setVisibility(true);
                    showDistance(resultData.longitudeOffset, wgs84DistanceBetweenWaypointView);

                    wgs84AverageSpeedView.setVisibility(true);
                    wgs84AverageSpeedView.setValue(resultData.labelC);
                    orthodromeAverageSpeedView.setVisibility(true);
                    orthodromeAverageSpeedView.setValue(resultData.labelA);
                    loxodromeAverageSpeedView.setVisibility(true);
                    loxodromeAverageSpeedView.setValue(resultData.labelB);

                    if (planController.planData.mode == RouteMode.EXECUTION) {
                        wgs84SteamingTimeView.setVisibility(true);
                        showTextValue(wgs84SteamingTimeView, resultData.turnPoint);

                        orthodromeSteamingTimeView.setVisibility(true);
                        showTextValue(orthodromeSteamingTimeView, resultData.startPoint);

                        loxodromeSteamingTimeView.setVisibility(true);
                        showTextValue(loxodromeSteamingTimeView, resultData.endPoint);
                    }

                }
            }

            setCurrentTitle(resultData.status);
            // An empty result status draws the waypoints on the map. Otherwise the drawn route is
            // cleared.
            if (resultData.status.isEmpty())
                drawGraph();
            else
                refreshList();
            AppLog.verbose(logTag + " showResult finish");
        } else {
            AppLog.verbose(logTag + " showResult no data");
        }
        // Runs whether or not a result is held.
        refreshOptionsMenu();
    }

    /**
     * Only clears the drawn route; it is called when the result carries a non-empty status.
     */
    private void refreshList() {
        clearRoute();
    }

    /**
     * viewInitialized works as a one-shot redraw flag: the waypoints are drawn only when some edit
     * set it, and it is cleared after each call, so a second result for the same points does not
     * redraw the map. onRoutePlanEvent leaves it unset for ADD, so a new blank waypoint causes no
     * redraw.
     */
    private void drawGraph() {
        AppLog.info(logTag + " drawGraph coordinateChanged " + viewInitialized);
        if (viewInitialized) {
            showWaypoints(resultData.waypoints);
        }
        viewInitialized = false;
    }

    /**
     * Hands the whole controller as JSON to ImportPlanActivity in the JSON_CONTENT extra. Clearing
     * the restored flag makes showResult and onItemSelected ignore calls until state is restored
     * again; clearing resultData makes the next setEditable recalculate, and viewInitialized
     * forces a map redraw then.
     */
    private void importPlan() {
        resetCurrentTitle();
        viewInitialized = true;
        Intent intent = new Intent(getContext(), ImportPlanActivity.class);
        intent.putExtra("JSON_CONTENT", planController.toJson());
        this.planController.clearRestored();
        this.clearResultData();
        startActivity(intent);
    }

    /**
     * Passed to both adapters, so a row's note edit lands in setWaypointName with the row index.
     */
    private final OnStringListener textValueListener = (positionLong, value) -> setWaypointName(positionLong, value);

    /**
     * Passed to both adapters; a row's type spinner reports the row index, the chosen position as
     * a DistanceType code, and whether it was touched.
     */
    private final SpinnerSelectionCallback waypointTypeListener = (positionLong, position, touched) -> applyWaypointType(positionLong, position, touched);

    /**
     * The waypoint always takes the new type. Only a touched selection on a restored controller
     * also becomes the default type for new waypoints of the current mode, and it is saved at
     * once.
     */
    private void applyWaypointType(long positionLong, int position, boolean touched) {
        DistanceType waypointType = DistanceType.fromCode(position);
        setWaypointType(positionLong, waypointType);
        if (touched) {
            if (planController.isRestored()) {
                if (planController.planData.mode == RouteMode.PLANNING) {
                    planController.defaultPlanningType = waypointType;
                    saveVisibilityMap();
                } else if (planController.planData.mode == RouteMode.EXECUTION) {
                    planController.defaultExecutionType = waypointType;
                    saveVisibilityMap();
                }
            }
        }
    }

    private void exportWaypoint() {
        // The plan's waypoints are written as GPX waypoints (lat, lon, name) into the export folder.
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"Nautical Calculation\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
        // Latitude and longitude get six decimals under Locale.ENGLISH, so the decimal mark is a
        // dot on any device. The note is HTML-escaped and becomes the waypoint name; a null note
        // becomes an empty name.
        for (RoutePlanWaypoint waypoint : (List<RoutePlanWaypoint>) planController.planData.waypoints)
            gpx.append(String.format(Locale.ENGLISH, "<wpt lat=\"%.6f\" lon=\"%.6f\"><name>%s</name></wpt>\n", waypoint.coordinate.getLatitude(), waypoint.coordinate.getLongitude(), TextUtils.htmlEncode(waypoint.note == null ? "" : waypoint.note)));
        gpx.append("</gpx>\n");
        // The file goes into the export folder as nc.RoutePlan.yyyyMMdd_HHmmss.gpx, stamped with
        // the current time.
        File file = new File(Utility2.getExportDir(context), "nc." + featureType.name() + "." + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date()) + ".gpx");
        // try-with-resources closes the writer on both paths. A success toast shows the absolute
        // path, and a write failure is logged and reported in a short toast.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(gpx.toString());
            Toast.makeText(context, getString(StringRes.plan_export_file, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            AppLog.error(logTag + " exportWaypoint " + e.getMessage());
            Toast.makeText(context, getString(StringRes.plan_export_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The send button runs the same action as the send-in-execution menu entry.
     */
    private void onSendClick(View v) {
        sendInExecution();
    }

    /**
     * The chosen list index is read as a RouteMode code, so the dialog's items must follow
     * RouteMode order; the dialog closes after the first choice.
     */
    private void onNewPlanTypeChosen(DialogInterface dialog, int item) {
        createNewPlan(RouteMode.fromCode(item));
        dialog.cancel();
    }

    /**
     * Always returns true, so every click counts as handled, even for ids not listed here.
     */
    private boolean onPlanMenuItemClicked(MenuItem item) {
        int idItem = item.getItemId();
        if (idItem == IdRes.plan_action_new) {
            showNewPlanDialog();
        } else if (idItem == IdRes.plan_action_replan) {
            clonePlan();
        } else if (idItem == IdRes.plan_action_reverse_plan) {
            reversePlan(true);
        } else if (idItem == IdRes.plan_action_manage_plan) {
            managePlan();
        } else if (idItem == IdRes.plan_action_send_in_execution) {
            sendInExecution();
        } else if (idItem == IdRes.plan_action_import_waypoint) {
            importPlan();
        } else if (idItem == IdRes.plan_action_export_waypoint) {
            exportWaypoint();
        }
        return true;
    }

    /**
     * Same hand-off as importPlan but to ManagePlanActivity: the controller goes as JSON_CONTENT,
     * restored state and the cached result are cleared, and the map is marked for redraw.
     */
    private void managePlan() {
        resetCurrentTitle();
        viewInitialized = true;
        Intent intent = new Intent(getContext(), ManagePlanActivity.class);
        intent.putExtra("JSON_CONTENT", planController.toJson());
        this.planController.clearRestored();
        this.clearResultData();

        startActivity(intent);
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, and no item starts selected,
     * so it closes only when a plan type is picked.
     */
    protected void showNewPlanDialog() {
        AppLog.verbose(logTag + " showDialogChoiseNewPlanType ");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.AppCompatAlertDialogStyle);
        builder.setTitle(StringRes.new_plan);
        builder.setSingleChoiceItems(this.planTypeNames, -1, (dialog, item) -> onNewPlanTypeChosen(dialog, item));
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces the current plan with an empty one of the chosen mode and an empty description, and
     * marks the map for redraw.
     */
    private void createNewPlan(RouteMode routePlan) {
        planController.createPlan(routePlan, "");
        AppLog.verbose(logTag + " newPlan " + planController.toString());
        viewInitialized = true;
        resetAndRefresh();
    }

    /**
     * Sets the note of the waypoint at that row, selects the row and refreshes; a null element
     * returns without any change. This note is the name written by the GPX export.
     */
    private void setWaypointName(long positionLong, String value) {
        AppLog.verbose(logTag + " onSetValue position " + positionLong + " value " + value);
        List<RoutePlanWaypoint> listaWaypoint = planController.planData.waypoints;
        RoutePlanWaypoint wayPoint = listaWaypoint.get((int) positionLong);
        if (wayPoint == null)
            return;

        waypointList.setSelectedPosition((int) positionLong);
        wayPoint.note = value;
        resetAndRefresh();
    }

    /**
     * Sets the type of the waypoint at that row, selects the row and refreshes; a null element
     * returns without any change.
     */
    private void setWaypointType(long positionLong, DistanceType waypointType) {
        AppLog.verbose(logTag + " onSetType position " + positionLong + " waypointType " + waypointType);
        List<RoutePlanWaypoint> listaWaypoint = planController.planData.waypoints;
        RoutePlanWaypoint wayPoint = listaWaypoint.get((int) positionLong);
        if (wayPoint == null)
            return;

        waypointList.setSelectedPosition((int) positionLong);
        wayPoint.waypointType = waypointType;
        resetAndRefresh();
    }

    /**
     * A null duration shows "-" instead of a formatted value.
     */
    private void showTextValue(CustomTextView appCompatTextView, DurationData value) {
        if (value != null)
            appCompatTextView.setValue(value.format());
        else
            appCompatTextView.setValue("-");
    }

    /**
     * A null distance shows "-"; otherwise the view formats the value itself.
     */
    private void showDistance(BigDecimal distance, CustomDistanceTextView distanceText) {
        if (distance != null)
            distanceText.formatDistance(distance);
        else
            distanceText.setValue("-");
    }

    /**
     * PLANNING shows the send button and the speed input, shows departure only for a non-zero
     * speed, and hides the speed and steaming time result cards. EXECUTION does the reverse and
     * also hides the departure input.
     */
    private void showHideFields2(RouteMode mode) {
        AppLog.verbose(logTag + " showHideField  routePlanType " + mode);
        switch (mode) {
            case PLANNING: {
                sendInExecutionButton.setVisibility(View.VISIBLE);
                averageSpeedView.setVisibility(View.VISIBLE);
                if (planController.planData.speed == 0) {
                    departureTimestampView.setVisibility(View.GONE);
                } else {
                    departureTimestampView.setVisibility(View.VISIBLE);
                }
                speedCard.setVisibility(View.GONE);
                steamingTimeCard.setVisibility(View.GONE);
                break;
            }
            case EXECUTION: {
                sendInExecutionButton.setVisibility(View.GONE);
                averageSpeedView.setVisibility(View.GONE);
                departureTimestampView.setVisibility(View.GONE);
                speedCard.setVisibility(View.VISIBLE);
                steamingTimeCard.setVisibility(View.VISIBLE);

                break;
            }
        }
    }

    /**
     * Every timestamp is first cut to whole minutes. Id 1002 is the departure time; any other id
     * is a waypoint index, used only outside PLANNING, where it sets that
     * ExecutedWaypointInputData's arrival time. In PLANNING a waypoint time changes nothing but
     * still triggers a refresh.
     */
    @Override
    public void onLong(long positionLong, Long value) {
        value = Utility2.truncateToMinute(value);
        if (positionLong == 1002) {
            AppLog.verbose(logTag + " onSetValue departureTimestamp  value " + value);
            planController.planData.departureTime = value;
            waypointList.setSelectedPosition(-1);
        } else {
            int position = (int) positionLong;
            AppLog.verbose(logTag + " onSetValue position " + positionLong + " value " + value);
            RouteSettings planData = planController.planData;
            if (planData.mode != RouteMode.PLANNING) {
                ExecutedWaypointInputData wayPoint = (ExecutedWaypointInputData) planData.waypoints.get(position);
                if (wayPoint == null)
                    return;

                waypointList.setSelectedPosition(position);
                wayPoint.arrivalTime = value;
            }
        }
        resetAndRefresh();
    }

    /**
     * Sets the description on planData and on the first matching planList entry so both stay
     * equal, then saves directly without recalculating.
     */
    @Override
    public void onString(long positionLong, String value) {
        AppLog.info(logTag + " onSetValue value " + value);
        planController.planData.description = value;
        for (PlanEntry plan : planController.planList) {
            if (plan.idPlan == planController.idPlanSelected) {
                plan.description = value;
                break;
            }
        }
        saveVisibilityMap();
    }

    /**
     * Starts a new PLANNING plan on the same waypoint list object, with the description suffixed "
     * (1)", whatever the current mode, so an EXECUTION plan is re-planned from its executed
     * points.
     */
    protected void clonePlan() {
        List<RoutePlanWaypoint> listaWaypoint = planController.planData.waypoints;//mantengo il riferimento alla lista attuale dei waypoint
        planController.createPlanWithPoints(RouteMode.PLANNING, planController.planData.description + " (1)", listaWaypoint);
        viewInitialized = true;
        resetAndRefresh();
    }

    /**
     * This rebuilds the plan as an execution plan from the computed result; it does nothing while
     * no result is held. The current waypoint list is cleared in place and refilled, so any holder
     * of the same list sees the new contents.
     */
    protected void sendInExecution() {
        // Without a computed result there are no durations to copy, so nothing changes.
        if (resultData == null)
            return;
        List<RoutePlanWaypoint> listaWaypoint = planController.planData.waypoints;//mantengo il riferimento alla lista attuale dei waypoint
        listaWaypoint.clear();//cancello dalla lista quelli del piano in modo da svuotarla
        // The first result waypoint takes the plan's departure time. Each later one takes the
        // duration from the result group that the datum filter selects: speed for CUSTOM, distance
        // for ONLY_RL and ALL, distanceToGo for ONLY_WGS84. That value becomes the executed
        // waypoint's time.
        long time = 0;
        boolean firstWp = true;
        for (ComputedResults singleWaypoint : (List<ComputedResults>) resultData.waypoints) {
            if (firstWp) {
                time = planController.planData.departureTime;
                firstWp = false;
            } else {
                switch (planController.planData.datumFilter) {
                    case CUSTOM: {
                        time = singleWaypoint.speed.duration;
                        break;
                    }
                    case ONLY_RL:
                    case ALL: {
                        time = singleWaypoint.distance.duration;
                        break;
                    }
                    case ONLY_WGS84: {
                        time = singleWaypoint.distanceToGo.duration;
                        break;
                    }
                }
            }

            AppLog.info(logTag + " sendInExecution  coordinate " + singleWaypoint.area.formatCoordinates() + " [" + singleWaypoint.area.description + "] tz " + singleWaypoint.startPoint + " tzref " + singleWaypoint.endPoint + " ts = " + time + " wp.waypointType " + singleWaypoint.planningType);
            // A missing planning type falls back to the default execution type, and this also
            // writes into the result object.
            if (singleWaypoint.planningType == null)
                singleWaypoint.planningType = planController.defaultExecutionType;

            //uso il riferimento della lista attuale nella quale aggiungo il nuovo waypoint
            listaWaypoint.add(new ExecutedWaypointInputData(singleWaypoint.area, singleWaypoint.startPoint, singleWaypoint.endPoint, time, singleWaypoint.title, singleWaypoint.planningType));
        }
        // The plan becomes EXECUTION, with the same description and the refilled list, and the map
        // is marked for redraw.
        planController.createPlanWithPoints(RouteMode.EXECUTION, planController.planData.description, listaWaypoint);
        viewInitialized = true;
        resetAndRefresh();
    }


    /**
     * Stores a clone, so later changes to the caller's Coordinate do not reach the plan, and
     * derives timezoneRef from the longitude while leaving the manual timezone as it was. The map
     * is marked for redraw because a position changed.
     */
    @Override
    public void onValue(long positionLong, Coordinate point) {
        AppLog.verbose(logTag + " onSetValue position " + positionLong + " point" + point.formatCoordinates());

        List<RoutePlanWaypoint> listaWaypoint = planController.planData.waypoints;
        RoutePlanWaypoint wayPoint = listaWaypoint.get((int) positionLong);
        if (wayPoint == null)
            return;

        waypointList.setSelectedPosition((int) positionLong);
        wayPoint.coordinate = point.clone();
        wayPoint.timezoneRef = timeZoneHelper.getTimeZoneFromDegrees(point.getLongitude());
        viewInitialized = true;
        resetAndRefresh();
    }

    /**
     * This fragment receives result and route action events only between onStart and onStop.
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
     * newPosition becomes the selected row, or -1 for none. Every action except ADD marks the map
     * for redraw, so a waypoint added with ADD stays off the map until it is edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoutePlanEvent(RouteActionEvent event) {
        AppLog.info(logTag + " onRoutePlanEvent " + event.action + " position " + event.index);
        AppLog.verbose(logTag + " onRoutePlanEvent " + planController.toString());

        int newPosition = -1;//seleziono un nuovo item o ne deseleziono uno già selezionato
        boolean reset = true;
        long time = Utility2.currentTimeMillis();
        switch (event.action) {
            // UP swaps the row with the one before it and keeps it selected: index 2 moves to 1,
            // and row 1 is selected.
            case UP: {
                Collections.swap(planController.planData.waypoints, event.index - 1, event.index);
                waypointList.setSelectedPosition(event.index - 1);
                break;
            }
            // DOWN swaps the row with the next one: index 1 moves to 2, and row 2 is selected.
            case DOWN: {
                Collections.swap(planController.planData.waypoints, event.index + 1, event.index);
                waypointList.setSelectedPosition(event.index + 1);
                break;
            }
            // Both modes remove the row at the index and clear the selection.
            case DELETE: {
                RouteSettings planData = planController.planData;
                if (planData.mode == RouteMode.PLANNING) {
                    planData.waypoints.remove(event.index);
                } else {
                    planData.waypoints.remove(event.index);
                }
                waypointList.setSelectedPosition(-1);
                break;
            }
            // Inserts a blank waypoint just after the index, as a planning or an executed waypoint
            // by mode, with that mode's default type; index -1 from the add button inserts at 0.
            // An executed waypoint takes the current time as its time.
            case ADD: {
                reset = false;
                if (planController.planData.mode == RouteMode.PLANNING) {
                    RoutePlanWaypoint wayPoint = new RoutePlanWaypoint(new Coordinate(), new UtcOffset(0), new UtcOffset(0), "", planController.defaultPlanningType, RouteMode.PLANNING);
                    planController.planData.waypoints.add(event.index + 1, wayPoint);
                    newPosition = planController.planData.waypoints.indexOf(wayPoint);
                } else {
                    ExecutedWaypointInputData wayPoint = new ExecutedWaypointInputData(new Coordinate(), new UtcOffset(0), new UtcOffset(0), time, "", planController.defaultExecutionType);
                    planController.planData.waypoints.add(event.index + 1, wayPoint);
                    newPosition = planController.planData.waypoints.indexOf(wayPoint);
                }
                waypointList.setSelectedPosition(newPosition);
                break;
            }
            // A GPS position is refused in PLANNING with a toast. In EXECUTION it becomes an
            // executed waypoint at the current time with a timezone from its longitude, cloned
            // twice so the two offsets are separate objects. In an empty plan it is appended and
            // no row is selected; otherwise it is inserted after the index, the list is re-sorted
            // by time and its new index is selected.
            case ADD_POSITION: {
                UtcOffset timezone = timeZoneHelper.getTimeZoneFromDegrees(event.waypoint.getLongitude());
                newPosition = -1;
                if (planController.planData.mode == RouteMode.PLANNING) {
                    Toast.makeText(context, context.getString(StringRes.no_add_gps_point_on_planning), Toast.LENGTH_SHORT).show();
                } else {
                    ExecutedWaypointInputData wayPoint = new ExecutedWaypointInputData(event.waypoint, timezone.clone(), timezone.clone(), time, "", planController.defaultExecutionType);
                    if (planController.planData.waypoints.isEmpty()) {
                        planController.planData.waypoints.add(wayPoint);
                    } else {
                        planController.planData.waypoints.add(event.index + 1, wayPoint);
                        sortWaypoints();
                        newPosition = planController.planData.waypoints.indexOf(wayPoint);
                    }
                }
                waypointList.setSelectedPosition(newPosition);
                break;
            }
        }
        AppLog.verbose(logTag + " onRoutePlanEvent " + planController.toString());
        if (reset) {
            viewInitialized = true;
        }
        resetAndRefresh();
    }

    /**
     * Every call sets the plan speed whatever its id, clears the selection and refreshes; a speed
     * of zero hides the time inputs on the next showResult.
     */
    @Override
    public void onDouble(long positionLong, Double value) {
        AppLog.debug(logTag + " onSetValue  dataChangeId " + positionLong);
        planController.planData.speed = value;
        waypointList.setSelectedPosition(-1);
        resetAndRefresh();
    }

    /**
     * Sets the waypoint's own timezone from the row; timezoneRef, which onValue sets from the
     * longitude, is left as it was.
     */
    @Override
    public void onRoute(long positionLong, UtcOffset timezone) {
        AppLog.verbose(logTag + " onSetValue position " + positionLong + " value " + timezone.formatOffset());
        List<RoutePlanWaypoint> listaWaypoint = planController.planData.waypoints;
        RoutePlanWaypoint wayPoint = listaWaypoint.get((int) positionLong);
        if (wayPoint == null)
            return;

        waypointList.setSelectedPosition((int) positionLong);

        wayPoint.timezone = timezone;
        resetAndRefresh();
    }

    /**
     * Opens the plan actions popup anchored at the description view's button. EXECUTION plans get
     * menu_plan and other modes get menu_plan_planning; clicks go to onPlanMenuItemClicked.
     */
    @Override
    public void refresh() {
        PopupMenu popup = new PopupMenu(getContext(), descriptionView.getButton());

        if (planController.planData.mode == RouteMode.EXECUTION) {
            popup.getMenuInflater().inflate(MenuIds.menu_plan, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(MenuIds.menu_plan_planning, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(item -> onPlanMenuItemClicked(item));
        popup.show();
    }

    /**
     * Ignored until state is restored. Each branch returns early when the spinner already matches
     * the stored value, so selecting the current value again starts no work.
     */
    @Override
    public void onItemSelected(long idSpinner, int positionInt) {
        if (!planController.isRestored()) return;

        if (idSpinner == 1003) {
            if (planController.planData.timeFormat.getCode() == positionInt) return;

            waypointList.setSelectedPosition(-1);
            planController.planData.timeFormat = TimeFormat.fromCode(positionInt);
            // Switching to LOCAL_MANUAL_1H cuts every waypoint's manual timezone to whole hours,
            // in either mode.
            if (planController.planData.timeFormat == TimeFormat.LOCAL_MANUAL_1H) {
                RouteSettings planData = planController.planData;
                if (planData.mode == RouteMode.PLANNING) {
                    for (RoutePlanWaypoint wayPoint : (List<RoutePlanWaypoint>) planData.waypoints) {
                        wayPoint.timezone.truncateToHours();
                    }
                } else {
                    for (RoutePlanWaypoint wayPoint : (List<RoutePlanWaypoint>) planData.waypoints) {
                        wayPoint.timezone.truncateToHours();
                    }
                }
            }
        } else if (idSpinner == 1004) {
            if (planController.planData.datumFilter.getCode() == positionInt) return;

            waypointList.setSelectedPosition(-1);

            planController.planData.datumFilter = DatumFilter.fromCode(positionInt);
        } else if (idSpinner == 1005) {
            if (planController.getFirstWp() == positionInt) return;
            planController.setFirstWp(positionInt);
            calculateWaypointDistances();
            saveVisibilityMap();
            return;
        } else if (idSpinner == 1006) {
            if (planController.getLastWp() == positionInt) return;
            planController.setLastWp(positionInt);
            calculateWaypointDistances();
            saveVisibilityMap();
            return;
        }
        // Time format and datum filter changes reach this point and refresh the whole plan.
        resetAndRefresh();
    }
}
