/*
 * On a row click, asks the adapter to rebind the row at the captured position. It then posts a
 * UserPlaceAtIndex event carrying the place and that position on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.adapters.events.UserPlaceAtIndex;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

import org.greenrobot.eventbus.EventBus;

class UserPlaceClickListener implements View.OnClickListener {

    final int position;
    final UserPlaceDataModel model;
    final UserPlaceAdapter adapter;

    UserPlaceClickListener(UserPlaceAdapter adapter, int position, UserPlaceDataModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }


    @Override
    public void onClick(View v) {
        adapter.notifyItemChanged(position);
        EventBus.getDefault().post(new UserPlaceAtIndex(model, position));

    }

}
