/*
 * Shows the stored route plans with a search field and lets the user select or delete one.
 * onCreate restores the plan model from the JSON_CONTENT extra, and onResume sorts planList and
 * binds a fresh PlanAdapter over the same model. SelectionEvents from the default EventBus,
 * handled only between onStart and onStop, either make a plan current and close the screen, or
 * remove it and pick a replacement. Plan contents are read from the plan id plus 500, and the
 * whole model is saved under the RoutePlan fragment id.
 */
package com.cynolix.nauticalcalculationlib;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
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

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class ManagePlanActivity extends androidx.appcompat.app.AppCompatActivity   {

    /**
     * Rebuilt in each onResume. DELETE uses it to move the highlight when the current plan is
     * removed.
     */
    PlanAdapter planAdapter;
    private Toolbar toolbar;
    private SearchView searchView;
    public RoutePlanInputData planModel = new RoutePlanInputData();
    private RecyclerView planRecyclerView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_manage_plan);

        planRecyclerView = (RecyclerView) findViewById(IdRes.planListV);
        searchView = (SearchView) findViewById(IdRes.searchV);
        searchView.setQueryHint(getString(StringRes.search_plan));
        // Not iconified, so the search field is shown expanded from the start.
        searchView.setIconified(false);
        planRecyclerView.requestFocus();


        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(StringRes.manage_plans);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        // The listener gets this activity so it can act on planModel and the list as the query
        // changes.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));


        String serializedString;

        serializedString = getIntent().getStringExtra("JSON_CONTENT");

        if (serializedString != null) {
            AppLog.verbose("ManagePlanActivity onCreate  restoreFromJson: " + serializedString);
            planModel.restoreFromString(serializedString);
        }


    }


    @org.greenrobot.eventbus.Subscribe
    public void onManagePlanEvent(com.cynolix.nauticalcalculationlib.adapters.events.SelectionEvent selectionEvent) {

        AppLog.info("ManagePlanActivity onManagePlanEvent   [" + selectionEvent.action + "]" + selectionEvent.item.toString());

        switch (selectionEvent.action) {
            case SELECT:
                planModel.idPlanSelected =  selectionEvent.item.idPlan;
                // Loads the plan's JSON from its id plus 500 into planData before the model is
                // saved as the current RoutePlan entry.
                planModel.planData.restoreFromJsonString(DatabaseProvider.getDatabase(this).loadEntry(planModel.idPlanSelected + 500L));

                AppLog.verbose("ManagePlanActivity onManagePlanEvent " + planModel.planData);

                // quando cambiamo piano (selezionato nella shortlist) dobbiamo resettare i risultati
                // e terminare l'activity

                RoutePlanFragment.resultData = null;



                DatabaseProvider.getDatabase(this).saveEntry(planModel.toJson(),
                        FragmentType.RoutePlan.getId());

                AppLog.verbose("ManagePlanActivity onManagePlanEvent " + planModel.toString());

                finish();

                break;

            case DELETE:

                PlanEntry currentPlanEntry;

                // estraggo l'elemento dalla lista

                for (PlanEntry planItem : planModel.planList) {
                    AppLog.info("ManagePlanActivity onManagePlanEvent check  planItem.id_plan " + planItem.idPlan + " event.item.id_plan " + selectionEvent.item.idPlan);
                    // break comes right after remove, so the for-each never advances a modified
                    // list and no ConcurrentModificationException occurs. With duplicate ids only
                    // the first one goes.
                    if (planItem.idPlan == selectionEvent.item.idPlan) {
                        currentPlanEntry = planItem;
                        planModel.planList.remove(currentPlanEntry);
                        AppLog.info("ManagePlanActivity onManagePlanEvent item removed " + selectionEvent.item.toString());

                        break;
                    }
                }

                // l'id del piano cancellato era il piano principale corrente?

                if (planModel.planData.id == selectionEvent.item.idPlan) {

                    // se la lista dei piani e' vuota azzeriamo e inviamo a database

                    PlanEntry newPlanData;

                    if (planModel.planList.size() > 0) {

                        // The head of the list, as sorted by PlanComparator in onResume, becomes
                        // the new current plan.
                        newPlanData = planModel.planList.get(0);

                        AppLog.verbose("ManagePlanActivity onManagePlanEvent new selected plan " + newPlanData);

                        planModel.idPlanSelected = newPlanData.idPlan;
                        planModel.planData.restoreFromJsonString(DatabaseProvider.getDatabase(this).loadEntry(planModel.idPlanSelected  + 500L));

                        // abbiamo cambiato l'elemento evidenziato, la chiave
                        // e richiesto il refresh della lista
                        planAdapter.setSelectedId(planModel.idPlanSelected);
                        // Only the first row is redrawn to show the new highlight.
                        planAdapter.notifyItemChanged(0);

                        // salviamo sul database comune

                        DatabaseProvider.getDatabase(this).saveEntry( planModel.toJson(),
                                FragmentType.RoutePlan.getId());

                    } else  {

                        AppLog.verbose("ManagePlanActivity onManagePlanEvent plan list empty ");

                        // Once the last plan is gone, planData is reset and saved, results are
                        // cleared and the screen closes.
                        planModel.planData.reset();
                        DatabaseProvider.getDatabase(this).saveEntry(planModel.toJson(),
                                FragmentType.RoutePlan.getId());

                        RoutePlanFragment.resultData = null;

                        finish();

                    }

                } else {

                    // Deleting a plan that is not the current one keeps the current plan and just
                    // saves the model again.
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

        // Sorting before the adapter is created means the display and the DELETE fallback to index
        // 0 share one order.
        Collections.sort(planModel.planList, new PlanComparator(this));

        planAdapter = new PlanAdapter(this.planModel);
        planRecyclerView.setAdapter(planAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so SelectionEvents reach this activity only
        // while it is started.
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
        searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        toolbar.setVisibility(View.GONE);
        // The toolbar and the search field both make room for the action mode bar, and
        // onSupportActionModeFinished shows them again.
        searchView.setVisibility(View.GONE);
    }




}
