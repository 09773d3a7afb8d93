package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;

public class TextDialog extends BaseDialogFragment {

	private static String TAG = "StringDialogFragment";
	private String text;
	private EditText editText2;
	private OnStringListener resultListener;

	public TextDialog() {
		setCancelable(false);
	}

	@Override
	public View createContentView() {
		if (text == null) {
			dismissed = true;
			return null;
		}

		Activity context = getActivity();
		View dialogLayout = context.getLayoutInflater().inflate(LayoutRes.dialog_text, null, false);

		editText2 = dialogLayout.findViewById(IdRes.textET);

		editText2.setText(text);

		return dialogLayout;

	}

	@Override
	protected void onOkClicked() {

		resultListener.onString(requestId, editText2.getText().toString());

	}

	public void showDialog(OnStringListener listener, long callBackId, String originalText, int titleString) {
		if (isAdded()) {
			return;
		}
		this.titleRes = titleString;
		this.titleText = null;
		this.requestId = callBackId;
		this.text = originalText;
		this.resultListener = listener;

		this.show(fragmentManager.getSupportFragmentManager(), TAG);
		onDialogReady();
	}

}
