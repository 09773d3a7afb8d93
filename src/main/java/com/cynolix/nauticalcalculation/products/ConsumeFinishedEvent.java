package com.cynolix.nauticalcalculation.products;

/**
 * Posted when a consume request has finished, whatever its result; the new status is already in
 * ProductManager.
 */
public class ConsumeFinishedEvent {
}
