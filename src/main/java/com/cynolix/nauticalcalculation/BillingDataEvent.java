/*
 * Event object that carries billing data loaded from the database to EventBus subscribers.
 */
package com.cynolix.nauticalcalculation;

class BillingDataEvent
{
    public String billingData;

    public BillingDataEvent(
            MainActivity activity,
            String billingData)
    {
        this.billingData = billingData;
    }
}
