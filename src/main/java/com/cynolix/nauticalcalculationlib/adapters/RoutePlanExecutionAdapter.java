/*
 * Presents computed route plan results, one ComputedResults per waypoint, both as list rows and as
 * flat table data. getView binds a reusable RouteItemViewHolder with the waypoint label, note,
 * coordinates, date and time, time zone, planning type spinner, and up to four leg panels chosen
 * by the DatumFilter display mode. getColumnWidths, getHeaderTitles and getRowValues produce a
 * table in matching column order: eight columns normally, and nine when the mode adds a type
 * column. The display mode is fixed at construction, while readOnly and the owner name affect only
 * rows bound after setReadOnly.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerSelectionCallback;
import com.cynolix.nauticalcalculationlib.customcomponent.View.RoutePlanExecutedItemElementView;
import com.cynolix.nauticalcalculationlib.inputdata.ComputedResults;
import com.cynolix.nauticalcalculationlib.inputdata.ResultData;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;
import com.cynolix.nauticalcalculationlib.dialog.TextDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.enums.DatumFilter;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoutePlanExecutionAdapter extends ArrayAdapter {
    private static String logTag = "RoutePlanExecutionAdapter";
    private FragmentActivity activity;

    /**
     * Fixed for each adapter; it decides which leg panels, table columns and row layout are used.
     */
    private final DatumFilter displayMode;
    /**
     * Selects how the date cell is suffixed and how the time zone view behaves.
     */
    private TimeFormat timeMode;

    private LayoutInflater inflater;
    private OnValueListener unitSettings;
    private OnRouteListener timeZoneInfo;
    private SpinnerSelectionCallback editListener;
    TextDialog coordinateHelper = new TextDialog();
    ProductNotPurchasedDialog timeHelper = new ProductNotPurchasedDialog();
    OnStringListener noteFormat;
    private OnLongListener unitFormat;

    /**
     * Read in getView: while it is false, the coordinate, date and note views are locked with
     * ownerName.
     */
    boolean readOnly;
    String ownerName;

    public RoutePlanExecutionAdapter(FragmentActivity activity,
                                     List input,
                                     OnValueListener units,
                                     OnRouteListener habitation,
                                     DatumFilter displayMode,
                                     boolean readOnly,
                                     TimeFormat timeMode,
                                     RouteMode routeMode,
                                     OnLongListener datetimeListener,
                                     OnStringListener notesCallback,
                                     SpinnerSelectionCallback callback
    ) {
        super(activity, LayoutRes.item_route_plan_execution, input);

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.unitSettings = units;
        this.timeZoneInfo = habitation;
        this.displayMode = displayMode;
        this.timeMode = timeMode;
        this.unitFormat = datetimeListener;
        this.noteFormat = notesCallback;
        this.editListener = callback;
        // Hands the activity to both dialog helpers through setFragmentManager before any row is
        // bound.
        timeHelper.setFragmentManager(activity);
        coordinateHelper.setFragmentManager(activity);
    }

    /**
     * Hides the panel when the leg is missing or the mode does not show it; otherwise fills the
     * panel with the leg's five values.
     */
    private void bindExecutedLeg(RouteItemViewHolder h, ResultData leg, RoutePlanExecutedItemElementView view, boolean isEnabled) {
        if (leg == null || !isEnabled) {
            view.setVisibility(false);
        } else {
            view.setVisibility(true);
            view.bind(leg.course, leg.distance, leg.distanceToGo, leg.speed, leg.estimatedTime);
        }
    }

    /**
     * Appends exactly six cells per leg, in header order from course to steaming time with the
     * date string fifth; a missing leg gives six single-space cells, so the row keeps its width.
     */
    private void addLegColumns(List out, ResultData leg, String timeStr) {
        if (leg != null) {
            out.add(leg.course);
            out.add(leg.distance);
            out.add(leg.distanceToGo);
            out.add(leg.speed);
            out.add(timeStr);
            out.add(leg.estimatedTime);
        } else {
            out.add(" ");
            out.add(" ");
            out.add(" ");
            out.add(" ");
            out.add(" ");
            out.add(" ");
        }
    }

    /**
     * Returns one fraction per header column: each relative weight divided by the sum of the
     * weights, so the fractions add up to 1.
     */
    public List getColumnWidths() {
        List output = new ArrayList<Double>();
        List<Double> percentage = new ArrayList<>();
        percentage.add(4.0);
        percentage.add(25.0);
        // The optional weight of 10 belongs to the waypoint type column that getHeaderTitles adds
        // for the same two modes.
        if (displayMode == DatumFilter.CUSTOM || displayMode == DatumFilter.ALL) {
            percentage.add(10.0);
        }
        percentage.add(5.0);
        percentage.add(6.0);
        percentage.add(8.0);
        percentage.add(6.0);
        percentage.add(18.0);
        percentage.add(12.0);

        // Example: without the type column the weights sum to 84, so the first column gets 4 / 84
        // ≈ 0.048 and the coordinate column gets 25 / 84 ≈ 0.298; with the type column the sum is
        // 94.
        double total = 0.0;
        for (double x : percentage) {
            total += x;
        }

        // relative weights normalized to fractions of the total width
        for (double x : percentage) {
            output.add(x / total);
        }

        AppLog.verbose(logTag + " getColumnWidth width size = " + output.size());
        return output;
    }

    /**
     * Builds the header row; the coordinate title is taken from a freshly inflated row view, so it
     * matches that view's own title.
     */
    public List getHeaderTitles() {
        View view = inflater.inflate(LayoutRes.item_route_plan_execution, null);
        RouteItemViewHolder h = new RouteItemViewHolder(this, view);
        List list = new ArrayList<String>();
        list.add("N°");
        list.add(h.coordinateView.getTitle());

        if (displayMode == DatumFilter.CUSTOM || displayMode == DatumFilter.ALL) {
            list.add(activity.getString(StringRes.waypoint_type));
        }
        list.add(activity.getString(StringRes.item_course));
        list.add(activity.getString(StringRes.distance));
        list.add(activity.getString(StringRes.distance_to_go));
        list.add(activity.getString(StringRes.speed));
        list.add(activity.getString(StringRes.date_time));
        list.add(activity.getString(StringRes.steaming_time));

        return list;
    }

    /**
     * Flattens every waypoint into a single list of cell strings, row after row, using the same
     * column order as getHeaderTitles.
     */
    public List getRowValues() {
        List list = new ArrayList<String>();
        int availableItems = getCount();
        for (int idx = 0; idx < availableItems; idx++) {
            ComputedResults row = (ComputedResults) getItem(idx);

            // The first check wins, so a single waypoint is labelled as the departure, not the
            // arrival; middle rows are numbered by index, so for example index 2 gives "WP 2".
            if (idx == 0) {
                list.add(activity.getString(StringRes.departure_abbreviation));
            } else if (idx == availableItems - 1) {
                list.add(activity.getString(StringRes.arrival_abbreviation));
            } else {
                list.add(String.format(Locale.ENGLISH, "WP %d", idx));
            }

            String name = row.area.formatCoordinates();
            // The literal text "null" is treated the same as a missing description.
            if (row.area.description != null && !row.area.description.isEmpty() && !row.area.description.equals("null")) {
                list.add(name + "\n" + row.area.description);
            } else {
                list.add(name);
            }

            // Local modes append the offset in parentheses: the automatic mode takes it from
            // endPoint and the manual modes from startPoint, matching the time zone view in
            // getView.
            String timeStr = Utility2.formatDateTime(row.timestamp, false);
            switch (timeMode) {
                case LOCAL_AUTO:
                    timeStr = String.format(Locale.ENGLISH, "%s (%s)", timeStr, row.endPoint.formatOffset());
                    break;
                case LOCAL_MANUAL_15M:
                case LOCAL_MANUAL_1H:
                    timeStr = String.format(Locale.ENGLISH, "%s (%s)", timeStr, row.startPoint.formatOffset());
                    break;
                case UTC:
                default:
                    break;
            }

            // Each leg field is paired with a datum in the same way as in getView: distance is
            // shown as the rhumb line, course as the great circle, distanceToGo as WGS84 and speed
            // as the custom leg.
            switch (displayMode) {
                case ONLY_RL:
                    addLegColumns(list, row.distance, timeStr);
                    break;
                case ONLY_WGS84:
                    addLegColumns(list, row.distanceToGo, timeStr);
                    break;
                // ALL writes three table lines per waypoint. The label, name, type and six leg
                // cells make nine cells; then two blank cells stand in for the label and name
                // before each of the next two types, giving 27 cells in all.
                case ALL:
                    list.add(activity.getString(StringRes.data_loxodrome));
                    addLegColumns(list, row.distance, timeStr);

                    list.add(" ");
                    list.add(" ");
                    list.add(activity.getString(StringRes.data_orthodrome));
                    addLegColumns(list, row.course, timeStr);
                    list.add(" ");
                    list.add(" ");
                    list.add(activity.getString(StringRes.data_wgs84));
                    addLegColumns(list, row.distanceToGo, timeStr);
                    break;
                case CUSTOM:
                    // The departure row has no leg, so it gets an empty type cell to keep the
                    // column count per row constant, as does any row without a planning type.
                    if (idx == 0 || row.planningType == null) {
                        list.add("");
                    } else {
                        switch (row.planningType) {
                            case RL:
                                list.add(activity.getString(StringRes.data_loxodrome));
                                break;
                            case GC:
                                list.add(activity.getString(StringRes.data_orthodrome));
                                break;
                            case WGS84:
                                list.add(activity.getString(StringRes.data_wgs84));
                                break;
                        }
                    }
                    // The custom leg follows the type cell, giving nine cells per waypoint to
                    // match the nine-column header.
                    addLegColumns(list, row.speed, timeStr);
                    break;
            }
        }

        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RouteItemViewHolder h;
        View view = convertView;
        // A reused view returns its cached holder, so each bind must overwrite whatever the
        // previous waypoint left in these views.
        if (view == null) {
            view = this.inflater.inflate(LayoutRes.item_route_plan_execution, null);
            h = new RouteItemViewHolder(this, view);

            view.setTag(h);
        } else {
            h = (RouteItemViewHolder) view.getTag();
        }

        final ComputedResults myItem = (ComputedResults) this.getItem(position);
        AppLog.verbose(logTag + " getView  [" + position + "] " + myItem.area.formatCoordinates());

        int count = getCount();
        // With several waypoints, the spinner shows only in CUSTOM mode and never on the departure
        // row, which has no leg; a lone waypoint is always labelled as the departure.
        if (count > 1) {
            if (this.displayMode == DatumFilter.CUSTOM) {
                h.waypointTypeSpinner.setVisibility(View.VISIBLE);
            } else {
                h.waypointTypeSpinner.setVisibility(View.GONE);
            }

            if (position == 0) {
                h.positionView.setText(this.activity.getString(StringRes.departure_abbreviation));
                h.waypointTypeSpinner.setVisibility(View.GONE);
            } else if (position == count - 1) {
                h.positionView.setText(this.activity.getString(StringRes.arrival_abbreviation));
            } else {
                // List rows use "WP N° 3", while getRowValues writes "WP 3" for the same index.
                h.positionView.setText(String.format(Locale.ENGLISH, "WP N° %d", position));
            }
        } else {
            h.positionView.setText(this.activity.getString(StringRes.departure_abbreviation));
            h.waypointTypeSpinner.setVisibility(View.GONE);
        }

        if (myItem.summary != null && !myItem.summary.isEmpty()) {
            h.summaryView.setVisibility(View.VISIBLE);
            h.summaryView.setText(myItem.summary);
        } else {
            h.summaryView.setVisibility(View.GONE);
        }

        if (myItem.title != null && !myItem.title.isEmpty()) {
            // INVISIBLE keeps the button's space in the layout while the existing note is shown.
            h.addNoteButton.setVisibility(View.INVISIBLE);
            h.noteView.setValue(myItem.title);
            h.noteView.setContentDescription("note_" + position);
            h.noteView.setup(this.activity, this.noteFormat, position, new Character[]{64, 35});
        } else {
            h.addNoteButton.setVisibility(View.VISIBLE);
            h.noteView.setVisibility(View.GONE);

            // The listener captures this bind's position, as do the action button listeners
            // further down.
            h.addNoteButton.setOnClickListener(new NoteClickListener2(this, position));
        }

        h.coordinateView.setPoint(myItem.area);
        h.coordinateView.setContentDescription("wp_" + position);
        // Each editable view receives the row position as a long, together with the listener it is
        // set up with.
        h.coordinateView.setup(this.activity, this.unitSettings, (long) position);

        h.dateTimeView.init(this.activity, this.unitFormat, (long) position, false);
        h.dateTimeView.setTimeZone(true, null);
        h.dateTimeView.setContentDescription("ts_" + position);

        if (!readOnly) {
            h.coordinateView.lock(activity, ownerName);
            h.dateTimeView.lock(activity, ownerName);
            h.noteView.lock(activity, ownerName);
        }

        // Each panel shows only in its own modes: the great circle only in ALL, the rhumb line and
        // WGS84 in ALL or in their single mode, and the custom leg only in CUSTOM.
        bindExecutedLeg(h, myItem.course, h.greatCircleView, displayMode == DatumFilter.ALL);
        bindExecutedLeg(h, myItem.distance, h.rhumbLineView, displayMode == DatumFilter.ALL || displayMode == DatumFilter.ONLY_RL);
        bindExecutedLeg(h, myItem.distanceToGo, h.wgs84View, displayMode == DatumFilter.ALL || displayMode == DatumFilter.ONLY_WGS84);
        bindExecutedLeg(h, myItem.speed, h.customLegView, displayMode == DatumFilter.CUSTOM);

        h.waypointTypeSpinner.setItems(this.activity, myItem.labels);
        if (myItem.planningType != null) {
            h.waypointTypeSpinner.setSelection(myItem.planningType.getIndex());
        }
        h.waypointTypeSpinner.setListener(this.editListener, (long) position);

        // UTC hides the time zone view; LOCAL_AUTO shows the endPoint zone read-only; the manual
        // modes make the view editable and start from startPoint.
        switch (this.timeMode) {
            case UTC:
                h.timeZoneView.setVisibility(false);
                break;
            case LOCAL_AUTO:
                h.timeZoneView.setVisibility(true);
                h.timeZoneView.setEnabled(false);
                h.timeZoneView.setTimeZone(myItem.endPoint, this.timeMode);
                break;
            case LOCAL_MANUAL_1H:
            case LOCAL_MANUAL_15M:
                h.timeZoneView.setUp(this.activity, this.timeZoneInfo, (long) position);
                h.timeZoneView.setEnabled(true);
                h.timeZoneView.setVisibility(true);
                h.timeZoneView.setTimeZone(myItem.startPoint, this.timeMode);
                break;
        }

        h.dateTimeView.setValue(myItem.timestamp);

        h.primaryActionButton.setOnClickListener(new AddItemClickListener(this, position));
        h.secondaryActionButton.setOnClickListener(new DeleteItemClickListener(this, position));

        return view;
    }

    /**
     * Takes effect for rows bound afterwards, since getView reads both fields on each bind.
     */
    public void setReadOnly(boolean b, String name) {
        readOnly = b;
        ownerName = name;
    }
}
