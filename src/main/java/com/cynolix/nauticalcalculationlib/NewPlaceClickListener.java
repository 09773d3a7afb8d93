/*
 * On click, opens an edit fragment for a new, empty UserPlaceDataModel by replacing whatever fills
 * the fragment container, then sets the toolbar title to the new-place string.
 */
package com.cynolix.nauticalcalculationlib;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cynolix.nauticalcalculationlib.data.UserPlaceEditFragment;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;

class NewPlaceClickListener implements View.OnClickListener {
    final UserPlaceActivity activity;

    NewPlaceClickListener(UserPlaceActivity userPlaceActivity) {
        this.activity = userPlaceActivity;

    }

    @Override
    public void onClick(View view) {
        final UserPlaceDataModel userPlaceDataModel = new UserPlaceDataModel();
        final UserPlaceEditFragment userPlaceEditFragment =
                UserPlaceEditFragment.newInstance(userPlaceDataModel, 0);
        final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,
                userPlaceEditFragment);
        // Adding the transaction to the back stack lets Back undo the replace and bring back the
        // previous fragment.
        fragmentTransaction.addToBackStack(null);
        // commit only schedules the transaction, so the new fragment may not be attached yet when
        // the title is set below.
        fragmentTransaction.commit();
        activity.toolbar.setTitle(StringRes.new_place);

    }
}
