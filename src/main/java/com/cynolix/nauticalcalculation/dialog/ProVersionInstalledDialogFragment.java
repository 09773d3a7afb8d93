/*
 * Shows a dialog that either opens the installed pro package or offers to get it, and can let the
 * user go on buying a single in-app feature instead. showDialog and showForPurchase store the
 * activity, product id and listener; prepareAndShow then picks the message and button texts by
 * whether the pro package is installed. neutralRes also serves as state that the click handlers
 * read later.
 */
package com.cynolix.nauticalcalculation.dialog;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculation.R;
import com.cynolix.nauticalcalculation.dialog.listener.FeatureBuyListener;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.dialog.BaseDialogFragment;

public class ProVersionInstalledDialogFragment extends BaseDialogFragment {
    private static String TAG3 = "ProVersionInstalledDialogFragment";
    private FragmentActivity fragmentManager2;
    private String productId;
    private FeatureBuyListener callback;

    public ProVersionInstalledDialogFragment() {
        super();
        setCancelable(true);
        setCanceledOnOutsideTouch(true);
        titleRes = R.string.advice_pro_title;
        negativeRes = 0;
    }

    @Override
    protected void onOkClicked() {
        // neutralRes is 0 only on the installed branch, so there OK launches the pro package; if
        // no launch intent is found, nothing happens.
        if (neutralRes == 0) {
            Intent i = fragmentManager2.getPackageManager().getLaunchIntentForPackage("com.cynolix.nauticalcalculationpro");
            if (i != null) {
                fragmentManager2.startActivity(i);
            }
        } else {
            Utility2.goToProVersion(fragmentManager2);
        }
    }

    @Override
    protected void onNeutralClicked() {
        // continue_buy_feature is set only when a listener was passed, so callback is never called
        // while null.
        if (neutralRes == R.string.continue_buy_feature) {
            callback.onFeatureBuyRequested(productId);
        }
    }

    public void showDialog(FragmentActivity fragmentManager2) {

        this.fragmentManager2 = fragmentManager2;
        this.productId = null;
        this.callback = null;

        prepareAndShow(this.callback);

    }

    public void showForPurchase(FragmentActivity fragmentManager2, String productId, FeatureBuyListener callback) {

        this.fragmentManager2 = fragmentManager2;
        this.productId = productId;
        this.callback = callback;

        prepareAndShow(this.callback);
    }

    protected void prepareAndShow(FeatureBuyListener callback) {
        // If the fragment is already added it is already showing, and returning here keeps the
        // same fragment from being added twice.
        if (isAdded()) {
            return;
        }

        negativeRes = 0;

        try {
            // getPackageInfo throws when the pro package is not installed, which sends control
            // into the catch branch.
            fragmentManager2.getPackageManager().getPackageInfo("com.cynolix.nauticalcalculationpro", 0);

            messageRes = R.string.installed_pro;

            positiveRes = R.string.action_go_pro_version;
            neutralRes = 0;

        } catch (Exception e) {
            messageRes = R.string.advice_pro_message;

            positiveRes = R.string.buy_pro_from_market;
            neutralRes = R.string.purchase_inapp_feature;
            if (callback == null) {
                neutralRes = R.string.not_buy_pro;
            } else {
                neutralRes = R.string.continue_buy_feature;
            }
        }
        show(fragmentManager2.getSupportFragmentManager(), TAG3);
    }

    @Override
    public View createContentView() {
        return null;
    }
}
