/*
 * Lets the user save a coordinate as a named place tied to a country. showDialog stores the
 * coordinate, callback and request id, then shows the dialog. createContentView builds the name
 * field and the country spinner, and each name edit reruns validateInput through
 * AddPlaceTextWatcher to switch the OK button on or off. onOkClicked inserts a new place record in
 * the database, labels the coordinate with the name and country, and hands it back through the
 * callback with the stored request id.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.db.model.UserPlaceDataModel;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewPlaceDialogFragment extends BaseDialogFragment {
	private CustomSpinner countrySpinner;
	private TextInputEditText nameInput;
	private Coordinate place;
	private OnValueListener callback;
	private TextInputLayout nameLayout;

	private static String TAG = "AddNewPlaceDialogFragment";

	public AddNewPlaceDialogFragment() {
		super();
        titleRes = 0;
		setCancelable(true);
	}

	/**
	 * Keeps the OK button off until the name is non-empty and the spinner selection is not 0. An
	 * empty name shows the error and returns early without checking the spinner. This relies on
	 * getDialog returning an AlertDialog that is already showing, since the cast and getButton
	 * happen unconditionally.
	 */
	void validateInput() {
		AlertDialog dialog = (AlertDialog) getDialog();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (nameInput.getText().length() == 0) {
			positive.setEnabled(false);
			nameLayout.setError(getString(StringRes.not_empty));
			nameLayout.setErrorEnabled(true);
			return;
		} else {
			nameLayout.setError("");
			nameLayout.setErrorEnabled(false);
		}

		if (countrySpinner.getSelection() == 0) {
			positive.setEnabled(false);
		} else {
			positive.setEnabled(true);
		}
	}

	@Override
    public View createContentView() {
		// Without a coordinate there is nothing to save, so the fragment marks itself dismissed
		// and supplies no content view.
		if (place == null) {
			dismissed = true;
			return null;
		}
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(LayoutRes.dialog_add_place, null);
		countrySpinner = (CustomSpinner) v.findViewById(IdRes.countrySelectorV);
		countrySpinner.setListener(new RefreshListener(this), 0L);
		nameInput = (TextInputEditText) v.findViewById(IdRes.newPlaceV);
		nameLayout = (TextInputLayout) v.findViewById(IdRes.newPlaceTILV);
		nameInput.addTextChangedListener(new AddPlaceTextWatcher(this));
		// The name field starts empty, so the error is shown up front rather than only after the
		// first edit.
		nameLayout.setError(getString(StringRes.not_empty));
		nameLayout.setErrorEnabled(true);
		return v;
	}

	@Override
	protected void onOkClicked() {
		UserPlaceDataModel p = new UserPlaceDataModel();
		p.setId(null);
		p.setCoordinate(place.formatCoordinates());
		String c = countrySpinner.getSelected();
		p.setCountry(c);
		String n = nameInput.getText().toString();
		p.setName(n);

		DatabaseProvider.getDatabase(getContext()).insert(p);

		// The Coordinate passed to showDialog is relabelled in place before being returned; for
		// example, name Kiel and country DE give the description "Kiel [DE]".
		place.description = n + " [" + c + "]";
		callback.onValue(requestId, place);
	}

	public void showDialog(Coordinate place, OnValueListener l, long requestId) {
		// A call while the fragment is already attached is ignored, so the dialog cannot be shown
		// twice.
		if (isAdded()) {
			return;
		}
		this.place = place;
		// The formatted coordinate becomes the title text, since the constructor sets titleRes to
		// 0.
		titleText = place.formatCoordinates();
		this.callback = l;
		this.requestId = requestId;
		show(fragmentManager.getSupportFragmentManager(), TAG);
		onDialogReady();
	}
}
