/*
 * Shows a non-cancelable privacy disclosure with an accept checkbox. On OK, the checkbox state is
 * posted as a FlagHolder on the default EventBus, so whichever subscriber is registered receives
 * the answer.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.model.FlagHolder;

import org.greenrobot.eventbus.EventBus;

public class PrivacyDisclosureDialogFragment extends BaseDialogFragment {
    private static String TAG = "PrivacyDisclosureDialogFragment";

    private CheckBox acceptCheckBox;

    /**
     * With no negative button and no cancelling, OK is the way out, and it always posts the
     * checkbox state.
     */
    public PrivacyDisclosureDialogFragment() {
        super();
        setCancelable(false);
        titleRes = StringRes.privacy_disclosure_title;
        negativeRes = 0;
    }

    @Override
    protected void onOkClicked() {
        // Posts the answer whether the box is checked or not, so subscribers must read the flag's
        // value.
        FlagHolder flag = new FlagHolder(acceptCheckBox.isChecked());
        EventBus.getDefault().post(flag);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutRes.dialog_privacy_disclosure, null, false);

        acceptCheckBox = view.findViewById(IdRes.acceptCB);

        return view;
    }

    public void showDialog() {
        if (isAdded()) return;
        show(fragmentManager.getSupportFragmentManager(), TAG);
    }
}
