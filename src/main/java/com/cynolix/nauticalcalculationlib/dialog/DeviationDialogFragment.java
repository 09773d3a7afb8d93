/*
 * Shows a dialog for editing the compass deviation at one magnetic heading and reports the result
 * through a ValueListener. showDialog stores the Deviation and the callback before showing, and
 * createContentView later reads them to fill the form: the heading as a label, the deviation
 * magnitude in a text field and its sign as an east or west radio choice. A RadioEnablingWatcher
 * on the field reports through onTextValidated, and the OK button is enabled only while it reports
 * no error. onOkClicked recombines magnitude and direction into one signed value and sends it
 * keyed by the heading.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.filters.DecimalPlacesFilter;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.cynolix.nauticalcalculationlib.watchers.RadioEnablingWatcher;
import com.cynolix.nauticalcalculationlib.inputdata.Deviation;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class DeviationDialogFragment extends BaseDialogFragment implements OnTextValidatedListener {

    /**
     * Set by showDialog; if it is still null when the form is built, createContentView sets
     * dismissed and returns no view.
     */
    Deviation deviation;

    private ValueListener callback;



    private static String TAG = "DeviationDialogFragment";


    private CustomTextView headingView;
    private TextInputLayout deviationLayout;
    private RadioButton westRadio;
    private RadioButton eastRadio;
    private TextInputEditText deviationInput;

    /**
     * Created in createContentView and null before that, which updateOkButton checks for.
     */
    private RadioEnablingWatcher  deviationWatcher;

    public DeviationDialogFragment() {
        setCancelable(false);
    }


    @Override
    protected void onOkClicked() {
        try {
            // An empty or non-numeric field throws NumberFormatException here. Example: 2.5 with
            // west checked is sent as -2.5.
            double enteredValue = Double.parseDouble(deviationInput.getText().toString());
            // westerly deviation is negative
            if (westRadio.isChecked()) {
                enteredValue *= -1;
            }
            // The heading is passed as the id, so the listener knows which heading's deviation was
            // set.
            callback.onValueSet(deviation.magneticHeading, enteredValue);

        } catch (NumberFormatException e) {
            // Input that cannot be parsed is reported as zero deviation.
            callback.onValueSet(deviation.magneticHeading, 0);

        }
    }

    private boolean hasErrors() {
        return deviationWatcher.hasError();
    }


    private void updateOkButton() {
        // The positive button can be null before the dialog is shown and the watcher is null
        // before the form is built, so both are checked before enabling.
        Button btn = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn != null && deviationWatcher != null) {
            btn.setEnabled(!hasErrors());
        }
    }

    @Override
    public View createContentView()  {

        if(deviation == null){
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View form = inflater.inflate(LayoutRes.dialog_deviation, null, false);
        deviationLayout = form.findViewById(IdRes.deviationTIL);
        westRadio = form.findViewById(IdRes.westV);
        eastRadio = form.findViewById(IdRes.estV);

        deviationInput = form.findViewById(IdRes.deviationV);
        headingView = form.findViewById(IdRes.headingV);
        headingView.setValue(deviation.magneticHeading + " °");

        // Only the magnitude is shown, with one decimal, and the sign selects the radio button.
        // Example: -3.0 shows "3.0" with west checked. Zero checks neither button and disables
        // both.
        if(deviation.deviation > 0){
            deviationInput.setText(String.format(Locale.ENGLISH,"%1.1f", deviation.deviation));
            eastRadio.setChecked(true);
        }else if(deviation.deviation < 0){
            deviationInput.setText(String.format(Locale.ENGLISH,"%1.1f", (-deviation.deviation)));
            westRadio.setChecked(true);
        }else{
            deviationInput.setText(String.format(Locale.ENGLISH,"%1.1f", deviation.deviation));
            eastRadio.setEnabled(false);
            westRadio.setEnabled(false);
        }


        // The watcher is given 0 and 180 as bounds and both radio buttons, and it calls back into
        // onTextValidated on this fragment.
        deviationWatcher = new RadioEnablingWatcher(this, deviationLayout, 0, 180, eastRadio, westRadio);
        deviationInput.addTextChangedListener(deviationWatcher);

        // The filter is given 1, the same one-decimal precision as the %1.1f format used to fill
        // the field.
        deviationInput.setFilters(new InputFilter[] { new DecimalPlacesFilter(1) });

        return form;
    }



    public void showDialog(Deviation deviation, ValueListener callback
                           ) {
        // If the fragment is already added, the call does nothing, so a second request while the
        // dialog is showing does not replace the deviation or the callback.
        if (isAdded()) {
            return;
        }
        this.callback = callback;
        this.deviation = deviation;

        // Deviation and callback must be stored before show, because createContentView reads them
        // when the dialog is built.
        this.titleRes = StringRes.edit_deviation;
        titleText = null;

        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();

    }




    @Override
    public void onTextValidated(String text) {
        updateOkButton();
    }


}
