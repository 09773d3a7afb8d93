/*
 * Asks for one decimal number in a text field and passes the parsed value, together with a
 * caller-chosen request id, to an OnDoubleListener. The two public show methods set either a title
 * resource or a title text, clearing the other, and then call showDialog. showDialog stores the
 * initial text and the callback before showing, and createContentView fills the field from that
 * text.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class DoubleDialogFragment extends BaseDialogFragment {

    private static String TAG = "DoubleDialogFragment";

    /**
     * The field's starting text; if it is null, createContentView sets dismissed and builds no
     * form.
     */
    private String initialValue;

    private OnDoubleListener callback;
    public DoubleDialogFragment() {
        setCancelable(false);
    }


    @Override
    protected void onOkClicked() {

        String stringvalue = editText.getText().toString();
        // No range check happens here; what an empty or invalid field yields is decided by
        // Utility2.parseDouble.
        double parsedInput = Utility2.parseDouble(stringvalue);

        callback.onDouble(requestId, parsedInput);
    }



    @Override
    public View createContentView() {
        if(initialValue == null){
            dismissed = true;
            return null;
        }
        View form = getActivity().getLayoutInflater().inflate(LayoutRes.dialog_double_input, null, false);
        // editText is not declared in this class, so it is inherited from BaseDialogFragment,
        // which also owns the OK handling.
        editText = form.findViewById(IdRes.valueET);

        editText.setText(initialValue);
        return form;
    }

    protected void showDialog(OnDoubleListener callback, long requestId, String value ){

        // Ignored while the fragment is already added, so the stored value and callback are not
        // replaced during display.
        if (isAdded()) {
            return;
        }

        this.requestId = requestId;
        this.initialValue = value;

        this.callback = callback;


        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();

     }


     public void showWithTitleRes(OnDoubleListener ll, long requestId, String value, int titleRes){

        // A title resource is set and titleText is cleared to null; showWithTitleText does the
        // reverse with titleRes set to 0.
        this.titleRes = titleRes;
        titleText = null;
        showDialog(ll, requestId, value);
     }

     public void showWithTitleText(OnDoubleListener ll, long requestId, String value, String titleText){

         this.titleText = titleText;
         titleRes = 0;
         showDialog(ll, requestId, value);
     }

}
