/*
 * Empty public class in the calculation package, with no fields or methods.
 */
package com.cynolix.nauticalcalculationlib.calculation;

public class Placeholder {}
