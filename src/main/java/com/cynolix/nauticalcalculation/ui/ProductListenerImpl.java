/*
 * Adapter callback for ProductFragment: a buy opens a dialog that calls back through the
 * fragment's purchaseAction, and a reset consumes the purchase through the fragment's billing
 * manager.
 */
package com.cynolix.nauticalcalculation.ui;

import com.cynolix.nauticalcalculation.buy.BuyListener;
import com.cynolix.nauticalcalculation.dialog.ProVersionInstalledDialogFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class ProductListenerImpl implements BuyListener {

    final ProductFragment fragment ;

    /*package*/ProductListenerImpl(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void buyProduct(String skuId, int status) {
        AppLog.info(ProductFragment.logTag + " buyButtonClick "+skuId);
        // status is not used; only the SKU id and purchaseAction reach the dialog.
        new ProVersionInstalledDialogFragment().showForPurchase(fragment.getActivity(), skuId, fragment.purchaseAction);
    }

    @Override
    public void resetProduct(String productId) {
        fragment.billingManager.getBillingManager().consumePurchase(productId);

    }

}
