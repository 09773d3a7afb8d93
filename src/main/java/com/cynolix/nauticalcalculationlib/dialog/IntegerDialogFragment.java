/*
 * Asks for a single integer in one text field and returns it, parsed by Utility2.parseInteger, to
 * an OnIntegerListener under the caller's request id. The two public show methods set either a
 * literal title or a title resource, clearing the other so onCreateDialog uses the intended one.
 * Both then go through showDialog.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnIntegerListener;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class IntegerDialogFragment extends BaseDialogFragment {
    private String value;
    private EditText valueEdit;
    private OnIntegerListener callback;

    private static String TAG = IntegerDialogFragment.class.getSimpleName();


    public IntegerDialogFragment() {
        super();
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        // A null value leaves nothing to show, so no view is built and the base class closes the
        // dialog.
        if (value == null) {
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(LayoutRes.dialog_integer_input, null, false);

        valueEdit = (EditText) view.findViewById(IdRes.valueET);
        valueEdit.setText(value);

        return view;
    }

    @Override
    protected void onOkClicked() {
        String textValue = valueEdit.getText().toString();
        // The raw text goes to Utility2.parseInteger, and its result goes straight to the callback
        // with no range check here.
        callback.onInteger(requestId, Utility2.parseInteger(textValue));
    }

    protected void showDialog(OnIntegerListener callback, long id, String value) {
        // Skipped when already added, so repeated calls neither show a second dialog nor overwrite
        // the pending request.
        if (isAdded()) {
            return;
        }
        this.requestId = id;
        this.value = value;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        // Runs right after show is requested. The fragment transaction may not have created the
        // dialog by this point.
        onDialogReady();
    }

    public void showWithTitleRes(OnIntegerListener callback, long id, String value, int resTitle) {
        titleRes = resTitle;
        titleText = null;
        showDialog(callback, id, value);
    }

    public void showWithTitle(OnIntegerListener callback, long id, String value, String title) {
        titleText = title;
        titleRes = 0;
        showDialog(callback, id, value);
    }
}
