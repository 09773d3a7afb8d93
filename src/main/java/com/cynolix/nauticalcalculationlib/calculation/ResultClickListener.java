/*
 * Hands every click on its view to the owning CoastalNavigationFragment's addDetection.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.view.View;

class ResultClickListener implements View.OnClickListener {

	final CoastalNavigationFragment fragment;

	ResultClickListener(CoastalNavigationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.addDetection();
	}

}
