/*
 * Handles the note button of one route plan row: with formatEnabled false it calls showForProduct
 * on the secondary formatter, otherwise it asks the primary formatter to show a dialog for the
 * row, passing noteHelper, an empty string and the note title resource.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.StringRes;

class NoteClickListener implements View.OnClickListener {
    final RoutePlanAdapter owner;
    final int position;

    NoteClickListener(RoutePlanAdapter adapter, int item) {
        owner = adapter;
        position = item;
    }

    @Override
    public void onClick(View view) {
        if (!owner.formatEnabled) {
            owner.secondaryFormatter.showForProduct(owner.coordinateFormat);
        } else {
            owner.primaryFormatter.showDialog(owner.noteHelper, position, "", StringRes.note);
        }
    }
}
