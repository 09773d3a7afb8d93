/*
 * RecyclerView adapter that lists route plans from a RoutePlanInputData. It has a normal mode and
 * a multi-select mode, chosen by selectionMode. Taps and deletions are reported as SelectionEvents
 * on the default EventBus, while in selection mode checkbox changes update selectedPositions.
 * plans is the shown list and allPlans the full one; both start as the same list object taken from
 * the input. Row contents come from PlanViewHolder.bind, and onCreateViewHolder loads colors and
 * plan type labels before handing this adapter to each new holder.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.adapters.events.SelectAction;
import com.cynolix.nauticalcalculationlib.adapters.events.SelectionEvent;
import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;
import com.cynolix.nauticalcalculationlib.inputdata.RoutePlanInputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlanAdapter extends RecyclerView.Adapter implements Filterable {

    @Override
    public Filter getFilter() {
        // Returns the single PlanFilter built with this adapter when the field was initialised; no
        // new filter is made per call.
        return filter;
    }

    private PlanFilter filter = new PlanFilter(this);
    /**
     * -1 means not yet resolved; onCreateViewHolder checks both color fields for -1 before loading
     * them.
     */
    int textPrimaryColor = -1;
    int primaryColor = -1;
    long selectedId;
    /**
     * Stays null until the first onCreateViewHolder loads it from resources.
     */
    String[] planTypes = null;
    List plans;
    List allPlans;
    /**
     * Boxed Integer positions of checked rows, changed only by onItemChecked while selectionMode
     * is true.
     */
    ArrayList selectedPositions = new ArrayList();
    boolean selectionMode = false;


    public PlanAdapter(RoutePlanInputData input) {
        // Both fields point at input.planList, so a removal through either one also changes the
        // input's list.
        this.plans = allPlans = input.planList;
        this.selectedId = input.idPlanSelected;
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering this is the size of plans, not of allPlans.
        return plans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PlanViewHolder instances.
        bindItem((PlanViewHolder) holder, position);
    }

    public void bindItem(PlanViewHolder holder, int position) {
        final PlanEntry entry = (PlanEntry) plans.get(position);

        AppLog.verbose("PlanAdapter onBindViewHolder [" + position + "] " + entry);

        holder.bind(entry);

        // In selection mode the checkbox is set from selectedPositions on every bind, because a
        // recycled holder may still show another row's check state.
        if (selectionMode) {
            if (selectedPositions.contains(Integer.valueOf(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // Listeners are replaced on every bind so the lambdas capture this row's position and
        // entry.
        holder.contentView.setOnClickListener(v -> onItemClicked(position, entry, holder, v));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));

        // In selection mode the checkbox takes the delete button's place; otherwise only the
        // delete button is visible.
        if (selectionMode) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.deleteButton.setOnClickListener(v -> onItemDeleted(entry, position, v));
    }

    private void onItemClicked(int position, final PlanEntry entry, PlanViewHolder holder, View v) {
        // Outside selection mode the row is redrawn and a SELECT event is posted for its entry; in
        // selection mode the tap goes to holder.toggleChecked.
        if (!selectionMode) {
            notifyItemChanged(position);
            EventBus.getDefault().post(new SelectionEvent(entry, SelectAction.SELECT));
        } else {
            holder.toggleChecked(position);
        }
    }

    private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        if (selectionMode) {
            if (isChecked) {
                selectedPositions.add(Integer.valueOf(position));
            } else {
                // The value is boxed so that remove(Object) drops the matching position; a plain
                // int would call remove(int) and drop by index.
                selectedPositions.remove(Integer.valueOf(position));
            }
        }
    }

    private void onItemDeleted(final PlanEntry entry, int position, View v) {
        // Removal is by entry, not by index, from both the shown list and the full list, so a
        // later filter pass cannot bring the entry back.
        plans.remove(entry);
        allPlans.remove(entry);
        notifyItemRemoved(position);
        // Rows after the removed one move up, so their bound positions are refreshed. For example,
        // with five plans, deleting position 2 calls notifyItemRemoved(2), then
        // notifyItemRangeChanged(2, 4).
        notifyItemRangeChanged(position, plans.size());
        EventBus.getDefault().post(new SelectionEvent(entry, SelectAction.DELETE));
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.verbose("PlanAdapter onCreateViewHolder " + viewType);

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_plan, parent, false);
        // Colors are resolved once, on the first view holder created
        if (textPrimaryColor == -1 && primaryColor == -1) {
            textPrimaryColor = ContextCompat.getColor(parent.getContext(), ColorRes.text_primary);
            primaryColor = ContextCompat.getColor(parent.getContext(), ColorRes.primary);
        }

        // Plan type labels are read from the AttrIds.route_plan_type string array once and kept
        // for all later holders.
        if (planTypes == null) {
            planTypes = parent.getContext().getResources().getStringArray(AttrIds.route_plan_type);
        }
        return new PlanViewHolder(this, view);
    }

    public void setSelectedId(long selectedId) {
        // Only stores the id and notifies nothing, so rows reflect the change the next time they
        // are bound.
        this.selectedId = selectedId;
    }
}
