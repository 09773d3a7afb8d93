/*
 * Receives buy and reset requests from product rows, keyed by product id.
 */
package com.cynolix.nauticalcalculation.buy;

public interface BuyListener {
    void buyProduct(String productId, int position);

    void resetProduct(String productId);
}
