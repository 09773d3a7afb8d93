/*
 * Asks for a height as a number plus a meter-or-feet choice, and returns it through
 * OnCourseListener. showHeightDialog sets the title and delegates to showInternal, which stores
 * the initial height, listener and request id and shows the dialog. createContentView fills the
 * text field and radio buttons from that height. onOkClicked builds a new Height from them and
 * always sends it.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.measure.Height;
import com.cynolix.nauticalcalculationlib.measure.LengthUnit;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.callbacks.OnCourseListener;

public class HeightDialogFragment extends BaseDialogFragment {
    private Height height;
    private OnCourseListener callback;
    private RadioButton meterButton;
    private RadioButton feetButton;

    private static String TAG = "HeigthDialogFragment";

    public HeightDialogFragment() {
        super();
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        // Without a height there is nothing to prefill, so the dialog is marked dismissed and no
        // view is returned.
        if (height == null) {
            dismissed = true;
            return null;
        }
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(LayoutRes.dialog_heigth_input, null, false);
        editText = (EditText) v.findViewById(IdRes.valueET);
        meterButton = (RadioButton) v.findViewById(IdRes.meterV);
        feetButton = (RadioButton) v.findViewById(IdRes.ftV);
        RadioGroup trg = (RadioGroup) v.findViewById(IdRes.typeGroup);
        editText.setText(String.valueOf(height.roundedValue()));
        // Any unit other than METER turns on the feet button, so exactly one of the two starts
        // checked.
        meterButton.setChecked(height.unit == LengthUnit.METER);
        feetButton.setChecked(height.unit != LengthUnit.METER);
        return v;
    }

    @Override
    protected void onOkClicked() {
        String hs = editText.getText().toString();
        // The text goes through Utility2.parseDouble into a new Height, so the height passed to
        // showInternal is left unmodified. This local shadows the field of the same name.
        Height height = new Height(Utility2.parseDouble(hs));
        height.unit =
        meterButton.isChecked() ? LengthUnit.METER : LengthUnit.FEET;

        callback.onCourse(requestId, height);
    }

    protected void showInternal(OnCourseListener onCourseListener, long requestId, Height h) {
        // Guards against showing the same fragment twice; the title fields set just before by
        // showHeightDialog are not undone by this return.
        if (isAdded()) {
            return;
        }
        this.requestId = requestId;
        height = h;
        callback = onCourseListener;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }

    public void showHeightDialog(OnCourseListener onCourseListener, long requestId, Height h,
                                 int titleRes) {
        this.titleRes = titleRes;
        titleText = null;
        showInternal(onCourseListener, requestId, h);
    }
}
