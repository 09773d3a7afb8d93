/*
 * Edits a direction measured to starboard or port as one signed angle: a magnitude of 0 to 180 in
 * a text field plus a radio choice, with port as negative. showDialog stores the starting value,
 * request id, title and OnDoubleListener. createContentView splits the value into field text and
 * radio state, and onOkClicked recombines them and calls the listener only when the result differs
 * from the starting value.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.text.InputFilter;
import android.view.View;
import android.widget.RadioButton;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.filters.DoubleRangeFilter;
import com.google.android.material.textfield.TextInputEditText;

public class WindRelativeDialogFragment extends BaseDialogFragment {

    private static String TAG = "WindRelativeDialogFragment";

    private TextInputEditText directionInput;
    /**
     * Boxed so that null means showDialog has not supplied a value, in which case
     * createContentView sets dismissed and builds no form.
     */
    private Double value;
    private RadioButton starboardRadio;
    private RadioButton  portRadio;

    private OnDoubleListener callback;
    public WindRelativeDialogFragment() {
        setCancelable(false);
    }



    @Override
    protected void onOkClicked() {

        double directionValue = Utility2.parseDouble(directionInput.getText().toString());
        // Values above 180 are logged and dropped without calling the listener. Example: 200
        // returns here, while 120 with port checked becomes -120.
        if(directionValue > 180){
            AppLog.error(TAG + " okAction direction " +  directionValue + " invalid "  );
            return;

        }
        // port side is stored as a negative angle
        if(portRadio.isChecked()){
            directionValue *=  -1;

        }

        AppLog.info(TAG + " okAction direction " +  directionValue );

        // value is unboxed for the comparison, so confirming an unchanged angle, for example 45
        // reopened and accepted, sends nothing.
        if(value != directionValue){
            callback.onDouble(requestId, directionValue);
        }




    }

    @Override
    public View createContentView() {
        if(value == null){
            dismissed = true;
            return null;
        }
        View form = getActivity().getLayoutInflater().inflate(LayoutRes.dialog_wind_relative, null, false);
        directionInput = form.findViewById(IdRes.directionV);
        // The filter is given 0 and 180, the same upper bound that onOkClicked checks.
        directionInput.setFilters(new InputFilter[] { new DoubleRangeFilter(0, 180) });

        starboardRadio = form.findViewById(IdRes.starboardRB);
        portRadio = form.findViewById(IdRes.portRB);

        // Zero counts as starboard. Example: -30 shows "30.0" with port checked.
        boolean starboardBool = value >= 0;
        double directionAux = Math.abs(value);

        directionInput.setText(String.valueOf(directionAux));
        starboardRadio.setChecked(starboardBool);
        portRadio.setChecked(!starboardBool);


        return form;
    }


    public void showDialog(OnDoubleListener ll, long requestId, double value, int titleRes){

        if (isAdded()) {
            return;
        }

        this.titleRes = titleRes;
        titleText = null;
        this.requestId = requestId;
        this.value = value;

        this.callback = ll;


        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }


}
