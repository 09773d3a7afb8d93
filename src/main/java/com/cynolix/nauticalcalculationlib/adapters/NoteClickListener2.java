/*
 * Handles a tap on a route row's note control. Depending on the adapter's readOnly flag, it either
 * calls showForProduct with ownerName or opens the note dialog for this row.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;

import com.cynolix.nauticalcalculationlib.StringRes;

class NoteClickListener2 implements View.OnClickListener {
    final int position;
    final RoutePlanExecutionAdapter holder;

    NoteClickListener2(RoutePlanExecutionAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!holder.readOnly) {
            holder.timeHelper.showForProduct(holder.ownerName);
        } else {
            // The dialog is opened through coordinateHelper with the adapter's noteFormat, this
            // row's fixed position and the StringRes.note resource.
            holder.coordinateHelper.showDialog(holder.noteFormat, position, "", StringRes.note);
        }
    }
}
