/*
 * Receives the product id when the dialog's continue-buying button is pressed.
 */
package com.cynolix.nauticalcalculation.dialog.listener;

public interface FeatureBuyListener {
    void onFeatureBuyRequested(String productId);
}
