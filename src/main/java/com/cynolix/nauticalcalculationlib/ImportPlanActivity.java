/*
 * Imports a GPX file as a new route plan and lets the user select or delete stored plans. onCreate
 * restores the plan model from the JSON_CONTENT extra and at once starts FileSelectorActivity with
 * request code 123. When a path comes back, analyzeFile builds a plan from the file's waypoints,
 * saves it and closes the activity. Until then the plan list, sorted in onResume, is shown.
 * SelectionEvents from the default EventBus, received only between onStart and onStop, select or
 * delete a plan. Plan contents are stored under the plan id plus 500, and the whole model under
 * the RoutePlan fragment id.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.adapters.PlanAdapter;
import com.cynolix.nauticalcalculationlib.adapters.events.SelectionEvent;
import com.cynolix.nauticalcalculationlib.calculation.RoutePlanFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanInputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import android.util.Xml;

import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.enums.RouteMode;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanWaypoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.greenrobot.eventbus.EventBus;

public class ImportPlanActivity extends androidx.appcompat.app.AppCompatActivity   {

    private PlanAdapter planAdapter;
    private Toolbar toolbar;
    /**
     * The same object is handed to PlanAdapter in onResume, so list changes made here are what the
     * adapter displays.
     */
    public RoutePlanInputData planModel = new RoutePlanInputData();
    private RecyclerView planRecyclerView;


    /**
     * Reads the GPX waypoints (wpt or rtept: lat, lon, name) into a new planning plan named after
     * the file, makes it the current plan and saves it; a missing or unreadable file is logged and
     * otherwise ignored.
     */
    private void analyzeFile(String filename) {
        InputStream fileInputStream;


        try {
            fileInputStream = new FileInputStream (filename);
            AppLog.verbose("ImportPlanActivity analizeFile InputStream ok ");
            List<RoutePlanWaypoint> waypoints = new ArrayList<>();
            RoutePlanWaypoint waypoint = null;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fileInputStream, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                // The event is tested before tag, so tag is only dereferenced for start and end
                // tags; getName returns null for text events.
                if (event == XmlPullParser.START_TAG && (tag.equals("wpt") || tag.equals("rtept"))) {
                    // A missing or malformed lat or lon makes parseDouble throw. The
                    // RuntimeException catch below then skips the whole import.
                    double longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                    // Each waypoint gets a zero UTC offset, a time zone derived from its
                    // longitude, an empty note, and the model's default planning type.
                    waypoint = new RoutePlanWaypoint(new Coordinate(Double.parseDouble(parser.getAttributeValue(null, "lat")), longitude), new UtcOffset(0), new TravelTimeCalculator().getTimeZoneFromDegrees(longitude), "", planModel.defaultPlanningType, RouteMode.PLANNING);
                    waypoints.add(waypoint);
                } else if (event == XmlPullParser.START_TAG && tag.equals("name") && waypoint != null) {
                    // waypoint is non-null only between a wpt or rtept start tag and its end tag.
                    // So only a name nested in a waypoint becomes its note, and other names in the
                    // file are ignored.
                    waypoint.note = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && (tag.equals("wpt") || tag.equals("rtept"))) {
                    waypoint = null;
                }
            }
            fileInputStream.close();
            planModel.createPlanWithPoints(RouteMode.PLANNING, new File(filename).getName(), waypoints);
            // The plan is saved under idPlanSelected plus 500, the key that SELECT and DELETE read
            // from. This uses idPlanSelected as it stands after createPlanWithPoints.
            DatabaseProvider.getDatabase(this).savePlan(planModel.getJsonDataPlan(), planModel.idPlanSelected + 500L);
            DatabaseProvider.getDatabase(this).saveEntry(planModel.toJson(), FragmentType.RoutePlan.getId());
            // The stored results are cleared, as SELECT does, because the current plan has
            // changed.
            RoutePlanFragment.resultData = null;
            finish();
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            e.printStackTrace();
        }



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String fileName;

        // 123 is the request code passed in onCreate. A cancelled pick leaves the plan list on
        // screen.
        if (requestCode == 123) {

            if (resultCode == RESULT_OK) {

                fileName = intent.getStringExtra("selected_file");

                AppLog.verbose("ImportPlanActivity onActivityResult fileName " + fileName);
                analyzeFile(fileName);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_import_plan);

        planRecyclerView = (RecyclerView) findViewById(IdRes.planListV);
        planRecyclerView.requestFocus();


        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(StringRes.import_waypoint);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        String serializedString;

        serializedString = getIntent().getStringExtra("JSON_CONTENT");

        if (serializedString != null) {
            AppLog.verbose("ImportPlanActivity onCreate  restoreFromJson: " + serializedString);
            planModel.restoreFromString(serializedString);
        }

        Intent intent       = new Intent(this, FileSelectorActivity.class);
        // Runs on every onCreate, including when the activity is re-created, so the file chooser
        // opens straight away.
        startActivityForResult(intent , 123);


    }


    @org.greenrobot.eventbus.Subscribe
    public void onManagePlanEvent(SelectionEvent selectionEvent) {

        AppLog.info("ImportPlanActivity onManagePlanEvent   [" + selectionEvent.action + "]" + selectionEvent.item.toString());

        switch (selectionEvent.action) {
            case SELECT:
                planModel.idPlanSelected =  selectionEvent.item.idPlan;
                // Loads the selected plan's JSON from its id plus 500 into planData. The model is
                // then saved as the current RoutePlan entry.
                planModel.planData.restoreFromJsonString(DatabaseProvider.getDatabase(this).loadEntry(planModel.idPlanSelected + 500L));

                AppLog.verbose("ImportPlanActivity onManagePlanEvent " + planModel.planData);

                // quando cambiamo piano (selezionato nella shortlist) dobbiamo resettare i risultati
                // e terminare l'activity

                RoutePlanFragment.resultData = null;



                DatabaseProvider.getDatabase(this).saveEntry(planModel.toJson(),
                        FragmentType.RoutePlan.getId());

                AppLog.verbose("ImportPlanActivity onManagePlanEvent " + planModel.toString());

                finish();

                break;

            case DELETE:

                PlanEntry currentPlanEntry;

                // estraggo l'elemento dalla lista

                for (PlanEntry planItem : planModel.planList) {
                    AppLog.info("ImportPlanActivity onManagePlanEvent check  planItem.id_plan " + planItem.idPlan + " event.item.id_plan " + selectionEvent.item.idPlan);
                    // Breaking right after remove leaves the for-each before the iterator moves
                    // again, which avoids a ConcurrentModificationException. Only the first entry
                    // with a matching id is removed.
                    if (planItem.idPlan == selectionEvent.item.idPlan) {
                        currentPlanEntry = planItem;
                        planModel.planList.remove(currentPlanEntry);
                        AppLog.info("ImportPlanActivity onManagePlanEvent item removed " + selectionEvent.item.toString());

                        break;
                    }
                }

                // l'id del piano cancellato era il piano principale corrente?

                if (planModel.planData.id == selectionEvent.item.idPlan) {

                    // se la lista dei piani e' vuota azzeriamo e inviamo a database

                    PlanEntry newPlanData;

                    if (planModel.planList.size() > 0) {

                        // The first entry of the list, in the order set in onResume, becomes the
                        // new current plan.
                        newPlanData = planModel.planList.get(0);

                        AppLog.verbose("ImportPlanActivity onManagePlanEvent new selected plan " + newPlanData);

                        planModel.idPlanSelected = newPlanData.idPlan;
                        planModel.planData.restoreFromJsonString(DatabaseProvider.getDatabase(this).loadEntry(planModel.idPlanSelected  + 500L));

                        // abbiamo cambiato l'elemento evidenziato, la chiave
                        // e richiesto il refresh della lista
                        planAdapter.setSelectedId(planModel.idPlanSelected);
                        // Only row 0 is refreshed to show the new highlight.
                        planAdapter.notifyItemChanged(0);

                        // salviamo sul database comune

                        DatabaseProvider.getDatabase(this).saveEntry( planModel.toJson(),
                                FragmentType.RoutePlan.getId());

                    } else  {

                        AppLog.verbose("ImportPlanActivity onManagePlanEvent plan list empty ");

                        // With no plans left, planData is reset, the model is saved and the
                        // activity closes.
                        planModel.planData.reset();
                        DatabaseProvider.getDatabase(this).saveEntry(planModel.toJson(),
                                FragmentType.RoutePlan.getId());

                        RoutePlanFragment.resultData = null;

                        finish();

                    }

                } else {

                    // When the deleted plan was not the current one, the current plan stays and
                    // the model is simply saved again.
                    DatabaseProvider.getDatabase(this).saveEntry(planModel.toJson(),
                            FragmentType.RoutePlan.getId());
                }

                break;

            default:
                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sorting happens before the adapter is built, so the rows shown and the planList.get(0)
        // fallback in DELETE follow the same order.
        Collections.sort(planModel.planList, new DescendingValueComparator(this));

        planAdapter = new PlanAdapter(this.planModel);
        planRecyclerView.setAdapter(planAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so SelectionEvents are handled only while the activity
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // The toolbar is hidden while an action mode bar is shown and restored in
        // onSupportActionModeFinished.
        toolbar.setVisibility(View.GONE);
    }




}
