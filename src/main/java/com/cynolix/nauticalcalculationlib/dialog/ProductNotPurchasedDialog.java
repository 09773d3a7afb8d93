package com.cynolix.nauticalcalculationlib.dialog;

import android.content.Intent;
import android.view.View;

import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class ProductNotPurchasedDialog extends BaseDialogFragment {

	private static String TAG57 = "ProductNotPurchasedDialogFragment";
	private String productId;

	public ProductNotPurchasedDialog() {
		setCancelable(true);
		titleRes = StringRes.nautical_calculation;
	}


	@Override
	public  View createContentView() {
		if (productId == null) {
			dismissed = true;
			return null;
		}

		return null;

	}

	@Override
	protected void onOkClicked() {
		if (positiveRes == StringRes.purchase_inapp_feature) {
			((MainActivityBase) fragmentManager).showStatusMessage(productId);
		} else {
			Intent launchIntent = fragmentManager.getPackageManager().getLaunchIntentForPackage("com.cynolix.nauticalcalculationpro");
			if (launchIntent != null) {
				fragmentManager.startActivity(launchIntent);
			}
		}

	}

	public void showForProduct(String productId) {
		if (isAdded()) {
			return;
		}
		this.productId = productId;

		AppLog.info(TAG57 + " show productId " + productId);

		try {
			// The pro app being installed decides between opening it and buying the feature
			fragmentManager.getPackageManager().getPackageInfo("com.cynolix.nauticalcalculationpro", 0);
			messageRes = StringRes.nc_pro_is_installed;
			positiveRes = StringRes.action_go_pro_version;
			negativeRes = 0;
		} catch (Exception e) {
			messageRes = StringRes.purchase_feature;
			positiveRes = StringRes.purchase_inapp_feature;
			negativeRes = 0;
		}
		this.show(fragmentManager.getSupportFragmentManager(), TAG57);

	}

}
