/*
 * Supplies the BillingManager that callers use for billing requests.
 */
package com.cynolix.nauticalcalculation.billing;

public interface BillingManagerProvider {
    BillingManager getBillingManager();
}
