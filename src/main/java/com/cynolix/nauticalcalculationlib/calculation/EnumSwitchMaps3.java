/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package com.cynolix.nauticalcalculationlib.calculation;

class EnumSwitchMaps3 {

}
