/*
 * Empty class used as an EventBus event; ProductFragment refreshes its list when one arrives.
 */
package com.cynolix.nauticalcalculation.products;

public class SkuDetailEvent {
}
