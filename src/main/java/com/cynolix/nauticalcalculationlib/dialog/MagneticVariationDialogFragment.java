/*
 * Edits a MagneticVariation as whole degrees, minutes and seconds plus east or west, in a dialog
 * that cannot be cancelled and has a Reset neutral button. Results go to an OnHeadingListener
 * tagged with the request id. open stores the data and shows the fragment, and createContentView
 * copies the parts into the fields. On OK a new variation is built from the fields and a clone is
 * sent only if any part or the side differs from the original. Reset changes the original in place
 * and sends a clone of it.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.callbacks.OnHeadingListener;
import com.cynolix.nauticalcalculationlib.filters.IntRangeFilter;

public class MagneticVariationDialogFragment extends BaseDialogFragment {

    private static String TAG = "MagneticVariationDialogFragment";

    private MagneticVariation value;
    private EditText degreeEdit;
    private EditText minuteEdit;
    private EditText secondEdit;
    private RadioButton westButton;
    private RadioButton eastButton;
    private OnHeadingListener listener;

    public MagneticVariationDialogFragment() {
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    @Override
    public View createContentView() {
        // With no variation there is nothing to edit, so the fragment is flagged as dismissed and
        // no view is built.
        if (value == null) {
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(LayoutRes.dialog_magnetic_variation, null, false);

        this.degreeEdit = dialogView.findViewById(IdRes.editTextDegree);
        this.minuteEdit = dialogView.findViewById(IdRes.editTextMinute);
        this.secondEdit = dialogView.findViewById(IdRes.editTextSecond);
        this.westButton = dialogView.findViewById(IdRes.radioWest);
        this.eastButton = dialogView.findViewById(IdRes.radioEst);

        // associo i filtri sulle parti di correzione
        secondEdit.setFilters(new InputFilter[]{new IntRangeFilter("0", "59")});
        minuteEdit.setFilters(new InputFilter[]{new IntRangeFilter("0", "59")});
        // The degree field is limited to 0–179 by an input filter rather than by a watcher, so the
        // OK button is never disabled here.
        degreeEdit.setFilters(new InputFilter[]{new IntRangeFilter("0", "179")});

        degreeEdit.setText("" + value.getDegree());
        minuteEdit.setText("" + value.getMinute());
        secondEdit.setText("" + value.getSecond());

        // Each button is set from its own getter on the variation.
        eastButton.setChecked(value.isEast());
        westButton.setChecked(value.isWest());

        return dialogView;
    }

    @Override
    protected void onOkClicked() {
        MagneticVariation newMagneticVariation = new MagneticVariation();
        int intDegree = Utility2.parseInteger(degreeEdit.getText().toString());
        int intMinute = Utility2.parseInteger(minuteEdit.getText().toString());
        int intSecond = Utility2.parseInteger(secondEdit.getText().toString());
        boolean isEast = eastButton.isChecked();
        // The east button state is passed as 1 and west as 0 in the last argument.
        newMagneticVariation.setDegreeMinuteSecond(intDegree, intMinute, intSecond, isEast ? 1 : 0);
        // The comparison is made on the parts read back after setDegreeMinuteSecond, so input that
        // yields the same parts counts as unchanged and is only logged.
        if (newMagneticVariation.getDegree() == value.getDegree() && newMagneticVariation.getMinute() ==  value.getMinute() && newMagneticVariation.getSecond() == value.getSecond() && newMagneticVariation.isEast() == value.isEast()) {
            AppLog.info(MagneticVariationDialogFragment.TAG + " okAction " + value.toString() + " - " + newMagneticVariation.toString() + " unchanged");
        } else {
            AppLog.info(MagneticVariationDialogFragment.TAG + " okAction " + newMagneticVariation.format());
            listener.onHeading(requestId, newMagneticVariation.clone());
        }
    }

    @Override
    protected void onNeutralClicked() {
        // This resets the object passed to open, so the caller's instance changes as well.
        value.reset();
        listener.onHeading(requestId, value.clone());
    }

    public void open (OnHeadingListener aDialogListener, long requestId, MagneticVariation aManeticVariation, int messageId) {
        if (isAdded()) {
            return;
        }
        this.titleRes = messageId;
        this.titleText = null;
        this.requestId = requestId;
        this.value = aManeticVariation;
        this.listener = aDialogListener;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
