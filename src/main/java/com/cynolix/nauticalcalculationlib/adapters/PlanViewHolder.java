/*
 * Holds the views of one plan row and fills them from a PlanEntry, using colours, type labels and
 * selection state kept on PlanAdapter. bind writes the time, description and upper-cased type
 * label. The description takes the primary colour when the plan is the adapter's selected one.
 * toggleChecked adds an id to, or removes it from, the adapter's selected set, but only while
 * selection mode is on.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.PlanEntry;

public class PlanViewHolder extends RecyclerView.ViewHolder {
    public TextView typeView;
    public TextView timeView;
    public TextView descriptionView;
    public ImageView deleteButton;
    public CheckBox checkBox;
    public View contentView;
    final PlanAdapter adapter;

    public PlanViewHolder(PlanAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.contentView = itemView;
        this.typeView = (TextView) itemView.findViewById(IdRes.typeV);
        this.timeView = (TextView) itemView.findViewById(IdRes.lastTimeV);
        this.descriptionView = (TextView) itemView.findViewById(IdRes.descriptionV);
        this.deleteButton = (ImageView) itemView.findViewById(IdRes.deleteV);
        this.checkBox = (CheckBox) itemView.findViewById(IdRes.selectV);

    }

    public void bind(PlanEntry item) {

        timeView.setText(Utility2.formatDateAndLocation(item.lastChange, null, true));
        // The colour is set in both branches because a reused holder otherwise keeps the colour of
        // the plan it showed before.
        if (item.idPlan == adapter.selectedId) {
            descriptionView.setTextColor(adapter.primaryColor);
        } else {
            descriptionView.setTextColor(adapter.textPrimaryColor);
        }
        descriptionView.setText(item.description);
        // type.getIndex() must be a valid index into adapter.planTypes.
        typeView.setText(adapter.planTypes[item.type.getIndex()].toUpperCase());

    }

    /**
     * Outside selection mode the call does nothing. Because id is an Integer, remove picks the
     * remove(Object) overload, so it removes that value even if the collection is a list.
     */
    void toggleChecked(Integer id) {
        if (adapter.selectionMode) {
            if (  adapter.selectedPositions.contains(id)) {
                adapter.selectedPositions.remove(id);
            } else {
                 adapter.selectedPositions.add(id);
            }
        }

    }
}
