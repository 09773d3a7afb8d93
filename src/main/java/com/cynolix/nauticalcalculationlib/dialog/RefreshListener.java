/*
 * Forwards every spinner selection to its AddNewPlaceDialogFragment so that it revalidates its
 * input; the selected id and index are not used.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;

class RefreshListener implements SpinnerItemSelectedListener {

    final AddNewPlaceDialogFragment dialog;

    RefreshListener(AddNewPlaceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(long id, int index) {
        dialog.validateInput();
    }


}
