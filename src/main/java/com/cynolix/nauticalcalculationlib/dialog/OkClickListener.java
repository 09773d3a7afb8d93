/*
 * Positive-button handler that runs the fragment's onOkClicked first, while its views still hold
 * the input, and only then cancels the dialog.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

	final BaseDialogFragment fragment;

	OkClickListener(BaseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		fragment.onOkClicked();
		dialogInterface.cancel();
	}
}
