/*
 * Editable field for a wind angle relative to the vessel, where positive values read as starboard
 * and negative as port. A click opens WindRelativeDialogFragment with the current value and this
 * view as listener, and the result arrives in onDouble, which updates the text and forwards the
 * value, tagged with the record number, to the listener given to bind. bind must run before any
 * click or result, since it supplies the activity and listener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.util.AttributeSet;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.WindRelativeDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;

public class WindRelativeEditTextView extends CustomEditableView implements OnDoubleListener {
    private static String TAG = WindRelativeEditTextView.class.getSimpleName();
    private OnDoubleListener valueListener;

    WindRelativeDialogFragment painter = new WindRelativeDialogFragment();
    private double value;

    public WindRelativeEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(androidx.fragment.app.FragmentActivity activity, OnDoubleListener valueListener, long recordNumber) {
        this.activity = activity;
        this.valueListener = valueListener;
        dataChangeId = recordNumber;
    }

    /**
     * value is unboxed, so a null result throws NullPointerException.
     */
    @Override
    public void onDouble(long id, Double value) {
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value);

        setValue(value.doubleValue());
        valueListener.onDouble(dataChangeId, value);
    }


    /**
     * Formats the absolute angle with the side name, e.g. -45 becomes 45.0 ° plus the port string;
     * 0, 180 and -180 get no side.
     */
    public void setValue(double value) {
        this.value = value;
        boolean isStarboard = true;
        if (value < 0.0) {
            isStarboard = false;
        }

        if ((value == 0.0) || (value == 180.0) || (value == -180.0)) {
            setValue(Math.abs(value) + " \u00B0");

        } else {
            int porsideId = StringRes.portside;
            if (isStarboard) {
                porsideId = StringRes.starboard;
            }
            setValue(Math.abs(value) + " \u00B0 " + getContext().getString(porsideId));
        }
    }

    @Override
    public void onPrimaryClick() {


        painter.setFragmentManager(activity);
        painter.showDialog(this, dataChangeId, value, titleResId);

    }

    @Override
    public void onString(long id, String value) {

    }

    @Override
    public void onClear() {

    }

}
