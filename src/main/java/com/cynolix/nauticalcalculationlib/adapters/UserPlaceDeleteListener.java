/*
 * Removes a place from both the shown and full lists, tells the adapter which row went away, and
 * posts a UserPlaceHolder event with the place. When the two lists are the same object, the first
 * removal already updates both.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.UserPlaceHolder;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import org.greenrobot.eventbus.EventBus;

class UserPlaceDeleteListener implements View.OnClickListener {
    final UserPlaceDataModel model;
    final int position;
    final UserPlaceAdapter adapter;

    UserPlaceDeleteListener(UserPlaceAdapter adapter, UserPlaceDataModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {


        adapter.filteredPlaces.remove(model);
        adapter.places.remove(model);
        adapter.notifyItemRemoved(position);
        // Rebinds the rows from position onward so each gets a listener with its shifted position.
        adapter.notifyItemRangeChanged(position, adapter.filteredPlaces.size());
        EventBus.getDefault().post(new UserPlaceHolder(model));
    }
}
