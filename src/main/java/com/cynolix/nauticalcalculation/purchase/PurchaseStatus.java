/*
 * Purchase states of a product; INVALID marks unknown product ids.
 */
package com.cynolix.nauticalcalculation.purchase;

public enum PurchaseStatus { INVALID, NOT_BUYED, BUYED, PENDING }
