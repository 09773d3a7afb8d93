/*
 * Renders route waypoints, each a ComputedResults, as ListView rows. It also builds the header
 * labels, relative column widths and flat cell list used to export the route as a table. The plan
 * type and simpleMode decide, in all three table methods, whether a waypoint-type column exists
 * and whether two time columns are added, so those methods must change together. Each getView
 * rebinds a row by its index and attaches fresh listeners carrying that index. setFormat stores
 * lock settings that getView applies on later binds.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.inputdata.ComputedResults;
import com.cynolix.nauticalcalculationlib.inputdata.ResultData;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerSelectionCallback;
import com.cynolix.nauticalcalculationlib.customcomponent.View.RoutePlanPlannedItemElementView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;
import com.cynolix.nauticalcalculationlib.dialog.TextDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.enums.DatumFilter;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoutePlanAdapter extends ArrayAdapter {


    private static String TAG = "RoutePlanPlanningAdapter";

    private FragmentActivity activity;
    private LayoutInflater inflater;
    private final DatumFilter planType;
    private final boolean simpleMode;
    private OnValueListener pointSource;
    private OnRouteListener settings;
    private TimeFormat timeMode;
    OnStringListener noteHelper;
    private SpinnerSelectionCallback coordinateMode;
    /**
     * When false, getView locks the coordinate and note views using coordinateFormat. Both fields
     * are set only through setFormat.
     */
    boolean formatEnabled;
    String coordinateFormat;
    TextDialog primaryFormatter = new TextDialog();
    ProductNotPurchasedDialog secondaryFormatter = new ProductNotPurchasedDialog();

    public RoutePlanAdapter(FragmentActivity context,
                            List objects,
                            OnValueListener pointSource,
                            OnRouteListener settings,
                            DatumFilter type,
                            boolean simpleMode,
                            TimeFormat timeMode,
                            OnStringListener noteHelper,
                            SpinnerSelectionCallback coordinateMode) {
        super(context, LayoutRes.item_route_plan_planning, objects);

        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.pointSource = pointSource;
        this.settings = settings;
        this.planType = type;
        this.simpleMode = simpleMode;
        this.timeMode = timeMode;
        this.noteHelper = noteHelper;
        this.coordinateMode = coordinateMode;
        // Both dialog helpers are given the activity as soon as the adapter is built.
        primaryFormatter.setFragmentManager(context);
        secondaryFormatter.setFragmentManager(context);
    }




    /**
     * Shows the view with data's five values only when data exists and the plan type allows this
     * view; otherwise it hides it. This way a recycled row does not keep the previous waypoint's
     * values visible.
     */
    private void bindPlannedItem(RoutePlanItemHolder  itemHolder, ResultData data, RoutePlanPlannedItemElementView view,boolean visible)
    {
        if(data==null || !visible )
        {
            view.setVisibility(false);
        }
        else
        {
            view.setVisibility(true);
            view.bind(data.course,data.distance,data.distanceToGo,data.estimatedArrival,data.estimatedTime);
        }
    }



    /**
     * Appends three cells (course, distance, distance to go), plus arrival and elapsed time when
     * not in simple mode. A null result still yields the same number of single-space cells, 5 in
     * full mode, so the flat list stays aligned with the header columns.
     */
    private void addPlannedCells(List cells,ResultData data)
    {
        if(data==null)
        {
            cells.add(" ");
            cells.add(" ");
            cells.add(" ");
            if(!simpleMode) {
                cells.add(" ");
                cells.add(" ");
            }
        }
        else
        {
                cells.add(data.course);
                cells.add(data.distance);
                cells.add(data.distanceToGo);
            if(!simpleMode) {
                cells.add(data.estimatedArrival);
                cells.add(data.estimatedTime);
            }
        }
    }




    /**
     * Returns one fraction per column, in header order, by dividing each weight by the sum of all
     * weights. For ALL in full mode the sum is 7+30+10+7+9+11+20+20 = 114, so the number column
     * gets 7/114 ≈ 0.061. For ONLY_RL in simple mode the sum is 64, and the coordinate column gets
     * 30/64 ≈ 0.469.
     */
    public List getColumnWidths()
    {
        List labels = new ArrayList();

        List<Double> weights = new ArrayList<>();
        weights.add(7.0);  //#
        weights.add(30.0); // Coordinate + note

        // The waypoint-type column exists only for ALL and CUSTOM, as in getHeaderLabels and
        // getExportRows.
        if (planType == DatumFilter.ALL
            || planType == DatumFilter.CUSTOM) {
            weights.add(10.0);
        }
        weights.add(7.0);
        weights.add(9.0);
        weights.add(11.0);

        // The two time columns exist only outside simple mode.
        if(!simpleMode) {
            weights.add(20.0);
            weights.add(20.0);
        }

        double total=0;
        for (double w : weights)
        {
            total+=w;
        }
        for (double w : weights)
        {
            labels.add(w/total);
        }

        AppLog.verbose(TAG+ " getColumnWidth width size = "+labels.size());

        return labels;
    }

    @Override
    public View getView(int index,View currentView,ViewGroup parent) {

        RoutePlanItemHolder planItemHolder;
        View rootView = currentView;
        if (currentView == null) {
            rootView = inflater.inflate(LayoutRes.item_route_plan_planning, null);
            planItemHolder = new RoutePlanItemHolder(this,rootView);
            rootView.setTag(planItemHolder);
        } else {
            planItemHolder = (RoutePlanItemHolder) rootView.getTag();
        }

        // Items must be ComputedResults with a non-null area, which is read right away for
        // logging.
        ComputedResults itemData = (ComputedResults) this.getItem(index);

        AppLog.verbose(TAG+ " getView  ["+ index +"] "+itemData.area.formatCoordinates());
        int count = getCount();


        // With several waypoints, the first is labelled departure, the last arrival and the rest
        // WP N° with their index, so index 2 of 4 shows "WP N° 2". INVISIBLE, unlike GONE, keeps
        // an arrow's space in the layout.
        if (count > 1) {
            planItemHolder.upButton.setVisibility(View.VISIBLE);
            planItemHolder.downButton.setVisibility(View.VISIBLE);
            // The type spinner shows only in CUSTOM plans, and the branch below hides it again on
            // the departure row.
            if (planType == DatumFilter.CUSTOM) {
                planItemHolder.customTypeSpinner.setVisibility(View.VISIBLE);
            } else {
                planItemHolder.customTypeSpinner.setVisibility(View.GONE);
            }



            if (index == 0) {
                planItemHolder.numberView.setText(activity.getString(StringRes.departure_abbreviation));
                planItemHolder.upButton.setVisibility(View.INVISIBLE);
                planItemHolder.downButton.setVisibility(View.VISIBLE);
                planItemHolder.customTypeSpinner.setVisibility(View.GONE);
            } else if (index == (count - 1)) {
                planItemHolder.numberView.setText(activity.getString(StringRes.arrival_abbreviation));
                planItemHolder.upButton.setVisibility(View.VISIBLE);
                planItemHolder.downButton.setVisibility(View.INVISIBLE);
            } else {

                // an intermediate waypoint
                planItemHolder.numberView.setText(String.format(Locale.ENGLISH, "WP N° %d", index));
                planItemHolder.upButton.setVisibility(View.VISIBLE );
                planItemHolder.downButton.setVisibility(View.VISIBLE );

            }
        }
        else
        {
            // it's the default position for the only waypoint
            planItemHolder.upButton.setVisibility(View.INVISIBLE);
            planItemHolder.downButton.setVisibility(View.INVISIBLE);
            planItemHolder.numberView.setText(activity.getString(StringRes.departure_abbreviation));

            planItemHolder.customTypeSpinner.setVisibility(View.GONE);

        }



        // A non-empty title sets up the note view for this index and hides the add-note button. A
        // null or empty title hides the note view and shows the button instead.
        if (itemData.title != null && !itemData.title.isEmpty()) {
            planItemHolder.addNoteButton.setVisibility(View.GONE);
            planItemHolder.noteView.setValue(itemData.title);
            planItemHolder.noteView.setContentDescription("note_"+index);
            planItemHolder.noteView.setup(activity, noteHelper, index, new Character[]{'@', '#'});

        } else {

            // no text
            planItemHolder.addNoteButton.setVisibility(View.VISIBLE);
            // hide the note view
            planItemHolder.noteView.setVisibility(View.GONE);
            planItemHolder.addNoteButton.setOnClickListener(new NoteClickListener(this,index));

        }


        planItemHolder.coordinateView.setPoint(itemData.area);
        planItemHolder.coordinateView.setContentDescription("wp_"+index);
        planItemHolder.coordinateView.setup(activity, pointSource, index);
        // Locking uses the format string stored by setFormat; with formatEnabled true no lock call
        // is made.
        if(!formatEnabled)
        {
            planItemHolder.coordinateView.lock(activity,coordinateFormat);
            planItemHolder.noteView.lock(activity,coordinateFormat);
        }
        // Each result has its own view and shows only for these plan types: course for ALL,
        // distance for ALL or ONLY_RL, distanceToGo for ALL or ONLY_WGS84, and speed only for
        // CUSTOM. getExportRows uses the same pairing.
        bindPlannedItem(planItemHolder,itemData.course,planItemHolder.orthoDataView,planType==DatumFilter.ALL);
        bindPlannedItem(planItemHolder,itemData.distance,planItemHolder.loxoDataView,planType==DatumFilter.ALL  || planType==DatumFilter.ONLY_RL );
        bindPlannedItem(planItemHolder,itemData.distanceToGo,planItemHolder.wgs84DataView,planType==DatumFilter.ALL || planType==DatumFilter.ONLY_WGS84 );
        bindPlannedItem(planItemHolder,itemData.speed,planItemHolder.customDataView,planType==DatumFilter.CUSTOM);


        planItemHolder.customTypeSpinner.setItems(activity, itemData.labels);
        // The selection changes only when the waypoint has a planning type, and its getIndex value
        // is used directly as the spinner position.
        if(itemData.planningType!=null) {
            int selection = itemData.planningType.getIndex();
            planItemHolder.customTypeSpinner.setSelection(selection);

        }
        planItemHolder.customTypeSpinner.setListener(coordinateMode, index);

        // UTC hides the time zone view. LOCAL_AUTO shows it read-only with the zone of endPoint.
        // Both manual modes make it editable, wire it to settings for this index and use
        // startPoint.
        switch (timeMode) {
            case UTC:
                planItemHolder.timeZoneView.setVisibility(false);
                break;
            case LOCAL_AUTO:
                planItemHolder.timeZoneView.setVisibility(true);
                planItemHolder.timeZoneView.setEnabled(false);
                planItemHolder.timeZoneView.setTimeZone(itemData.endPoint,timeMode);
                break;
            case LOCAL_MANUAL_15M:
            case LOCAL_MANUAL_1H:
                planItemHolder.timeZoneView.setUp(activity, settings, index);
                planItemHolder.timeZoneView.setEnabled(true);
                planItemHolder.timeZoneView.setVisibility(true);
                planItemHolder.timeZoneView.setTimeZone(itemData.startPoint,timeMode);
                break;
        }




        // Listeners are rebuilt on every bind, so each one carries this row's current index rather
        // than the index a recycled view had.
        planItemHolder.upButton.setOnClickListener(new MoveUpClickListener(this,index));
        planItemHolder.downButton.setOnClickListener(new MoveDownClickListener(this,index));
        planItemHolder.deleteButton.setOnClickListener(new RouteDeleteClickListener(this,index));
        planItemHolder.addButton.setOnClickListener(new AddClickListener(this,index));
        return rootView;
    }


    /**
     * Builds the header in the same column order as getColumnWidths and getExportRows. A spare row
     * is inflated only to read the coordinate view's title. The type label is added for ALL or
     * CUSTOM, and the two time labels only outside simple mode.
     */
    public List getHeaderLabels()
    {
        View rootView = inflater.inflate(LayoutRes.item_route_plan_planning, null);
        RoutePlanItemHolder holder =  new RoutePlanItemHolder(this,rootView);


        List labels = new ArrayList();
        labels.add("N°");
        labels.add(holder.coordinateView.getTitle());
        if (planType == DatumFilter.ALL) {
            labels.add(activity.getString(StringRes.waypoint_type));
        }
        if (planType == DatumFilter.CUSTOM) {
            labels.add(activity.getString(StringRes.waypoint_type));
        }

        labels.add(activity.getString(StringRes.item_course ));
        labels.add(activity.getString(StringRes.distance));
        labels.add(activity.getString(StringRes.distance_to_go));
        if(!simpleMode) {
            labels.add(activity.getString(StringRes.date_time));
            labels.add(activity.getString(StringRes.steaming_time));
        }

        return labels;
    }


    /**
     * Flattens the route into one list of cell strings, line after line, with as many cells per
     * line as there are header labels. Each waypoint starts with its label: departure for index 0,
     * arrival for the last, and otherwise WP with its index. That label is followed by its
     * coordinates.
     */
    public List getExportRows()
    {
        List rows = new ArrayList();

        int count = getCount();

        for (int index = 0 ; index < count ; index++)
        {
            ComputedResults itemData = (ComputedResults) this.getItem(index);




            switch(index) {
                case 0:
                    rows.add(activity.getString(StringRes.departure_abbreviation));
                    break;

                default:
                    if (index == (count - 1)) {
                        rows.add(activity.getString(StringRes.arrival_abbreviation));
                    } else {
                        rows.add(String.format(Locale.ENGLISH, "WP %d", index));
                    }
                    break;

            }

            String coordinate = itemData.area.formatCoordinates();
            // The description is appended on its own line unless it is null, empty or the literal
            // text null.
            if((itemData.area.description==null || itemData.area.description.isEmpty() || itemData.area.description.equals("null"))==false)
            {
                coordinate += "\n"+itemData.area.description;
            }
            rows.add(coordinate);


            switch (planType)
            {
                // ALL writes three lines per waypoint, for loxodrome, orthodrome and WGS84 results
                // in turn. The two blank cells before the second and third labels fill the number
                // and coordinate columns. In full mode each line then has 1+1+1+5 = 8 cells, so
                // one waypoint yields 24 cells.
                case ALL:

                    rows.add(activity.getString(StringRes.data_loxodrome));

                    addPlannedCells(rows,itemData.distance);

                    rows.add(" ");
                    rows.add(" ");

                    rows.add(activity.getString(StringRes.data_orthodrome));
                    addPlannedCells(rows, itemData.course);

                    rows.add(" ");
                    rows.add(" ");

                    rows.add(activity.getString(StringRes.data_wgs84));
                    addPlannedCells(rows, itemData.distanceToGo);


                    break;

                // Single-datum plans have no type column, so each waypoint takes one line of 2+3
                // or 2+5 cells.
                case ONLY_RL:

                    addPlannedCells(rows, itemData.distance);

                    break;

                    case ONLY_WGS84:

                        addPlannedCells(rows,itemData.distanceToGo);
                        break;

                    case CUSTOM:
                        // The departure row carries no planning type, so it receives an empty type
                        // cell, as does any row without a planning type.
                        if(index==0 || itemData.planningType==null) {
                            rows.add("");
                        }
                        else
                            {
                            // Rows with a planning type get its label.
                            switch (itemData.planningType) {
                                case GC:
                                    rows.add(activity.getString(StringRes.data_orthodrome));
                                    break;
                                case RL:
                                    rows.add(activity.getString(StringRes.data_loxodrome));
                                    break;
                                case WGS84:
                                    rows.add(activity.getString(StringRes.data_wgs84));
                                    break;
                            }
                        }
                        // Custom lines use the speed result, the same value getView binds to
                        // customDataView.
                        addPlannedCells(rows,itemData.speed);
                        break;
            }

        }

        return rows;
    }


    /**
     * Stores the lock settings read by getView; rows already on screen change only when the
     * ListView binds them again.
     */
    public void setFormat(boolean isEnabled , String property)
    {
        formatEnabled = isEnabled;
        coordinateFormat = property;
    }



}
