/*
 * Shared base for dialogs whose AngleEditView reports input errors back to the fragment. onToggled
 * disables the positive button while an error is present and re-enables it once cleared, and skips
 * the step if there is no button.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.callbacks.OnToggleListener;

public abstract class OkButtonDialogFragment extends BaseDialogFragment implements
                                                                        OnToggleListener {

	@Override
    public void onToggled(boolean hasError) {
		Button positive = ((AlertDialog) this.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setEnabled(!hasError);
        }
	}
}
