/*
 * isEnabled always returns false, so any check against it takes the disabled branch.
 */
package com.cynolix.nauticalcalculationlib;

public class FeatureFlags {


    public static boolean isEnabled() {
        return false;
    }

}
