package com.cynolix.nauticalcalculation.products;

/**
 * Posted when the billing connection attempt has finished, whatever its result; the response code
 * is read from BillingManager.
 */
public class BillingClientSetupFinishedEvent {
}
