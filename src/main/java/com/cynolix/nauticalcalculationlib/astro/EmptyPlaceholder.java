/*
 * Declares a package-private class with no members, so it holds no behavior.
 */
package com.cynolix.nauticalcalculationlib.astro;

class EmptyPlaceholder {
}
