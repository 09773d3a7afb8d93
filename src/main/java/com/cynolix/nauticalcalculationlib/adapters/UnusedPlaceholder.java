/*
 * Declares an empty package-private class with no members.
 */
package com.cynolix.nauticalcalculationlib.adapters;

class UnusedPlaceholder {
}
