/*
 * Asks for a year within a range and returns it as an int through OnCountListener. showYearDialog
 * stores the start value, bounds, title, listener and request id, then shows the dialog.
 * createContentView fills the field and attaches the YearValueWatcher created with this fragment.
 * OK parses the text and sends it, while the neutral button sends the current year instead.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.callbacks.OnCountListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class YearInputDialogFragment extends BaseDialogFragment {
	private TextInputEditText yearInput;
	private TextInputLayout yearLayout;
	private OnCountListener callback;
    private int maxValue;
    private int minValue;
    private int currentValue;

    private static String TAG = "YearInputDialogFragment";

    TextWatcher textWatcher = new YearValueWatcher(this);

	public YearInputDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.current_year;
	}

	@Override
	public View createContentView() {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(LayoutRes.dialog_years, null, false);
		yearInput = (TextInputEditText) v.findViewById(IdRes.yearACET);
        yearLayout = (TextInputLayout) v.findViewById(IdRes.textInputLayout);
        yearInput.addTextChangedListener(textWatcher);
        // The watcher is attached before the start value is written, so setting the text already
        // triggers it.
        yearInput.setText("" + currentValue);
        yearInput.setFocusable(true);
        yearInput.setFocusableInTouchMode(true);
		return v;
	}

	@Override
	protected void onOkClicked() {
		String v = yearInput.getText().toString();
		// The parsed value is sent as is; no comparison with minValue or maxValue happens here.
		int year = Utility2.parseInteger(v);
		callback.onCount(requestId, year);
	}

    @Override
    protected void onNeutralClicked() {
        callback.onCount(requestId, Utility2.currentYear());
    }

    /**
     * Shows an error when the parsed input falls outside [minValue, maxValue]. With bounds 1900
     * and 2100, input 2150 shows "Max value is 2100", input 1850 shows "Min value is 1900", and
     * 2000 clears and hides the error. The messages are fixed English text, not string resources.
     */
    protected void validateInput(String inputText) {
        int input = Utility2.parseInteger(inputText);
        if (input > maxValue) {
            yearLayout.setError("Max value is " + maxValue);
        } else if (input < minValue) {
            yearLayout.setError("Min value is " + minValue);
        } else {
            yearLayout.setError(null);
            yearLayout.setErrorEnabled(false);
        }
    }

    public void showYearDialog(OnCountListener listener, long requestId, int currentYear, int minValue,
            int maxValue, int titleRes) {
		if (isAdded()) {
			return;
		}

        this.titleRes = titleRes;
        titleText = null;
		this.requestId = requestId;
        this.currentValue = currentYear;
        this.minValue = minValue;
        this.maxValue = maxValue;
		this.callback = listener;
		show(fragmentManager.getSupportFragmentManager(), TAG);
	}
}
