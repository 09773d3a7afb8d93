package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.cynolix.nauticalcalculationlib.watchers.ExcludeCharsWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class TextInputDialog extends BaseDialogFragment implements OnTextValidatedListener {

	private static String TAG = "StringDialogFragment";
	private String text;
	private TextInputEditText inputField;
	private TextInputLayout inputLayout;
	private OnStringListener resultListener;
	ExcludeCharsWatcher characterWatcher;
	private Character[] allowedCharacters;

	public TextInputDialog() {
		setCancelable(false);
	}

	private void updateOkButton() {
		Button okButton = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		if (okButton != null && characterWatcher != null) {
			okButton.setEnabled(!characterWatcher.hasError());
		}
	}

	@Override
	public View createContentView() {
		if (text == null) {
			dismissed = true;
			return null;
		}

		Activity context = getActivity();
		View dialogLayout = context.getLayoutInflater().inflate(LayoutRes.dialog_text, null, false);

		inputField = dialogLayout.findViewById(IdRes.textET);
		inputLayout = dialogLayout.findViewById(IdRes.textTIL);

		inputField.setText(text);
		characterWatcher = new ExcludeCharsWatcher(this, inputLayout, allowedCharacters, getString(StringRes.character_not_permitted));

		inputField.addTextChangedListener(characterWatcher);


		return dialogLayout;

	}

	@Override
	protected void onOkClicked() {

		resultListener.onString(requestId, inputField.getText().toString());

	}

	public void showDialog(OnStringListener listener, long callBackId, String originalText, int titleString, Character[] mAllowedCharacters) {
		if (isAdded()) {
			return;
		}
		this.allowedCharacters = mAllowedCharacters;

		this.titleRes = titleString;
		this.titleText = null;
		this.requestId = callBackId;
		this.text = originalText;
		this.resultListener = listener;

		this.show(fragmentManager.getSupportFragmentManager(), TAG);

		onDialogReady();
	}

	@Override
	public void onTextValidated(String validatedWord) {
		updateOkButton();
	}

}
