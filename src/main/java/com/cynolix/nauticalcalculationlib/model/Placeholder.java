/*
 * Empty class with no fields or methods.
 */
package com.cynolix.nauticalcalculationlib.model;

public class Placeholder {
}
