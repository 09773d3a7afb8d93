/*
 * Callback receiving the translated name and the plain name of a chosen body.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

public interface SelectionListener {
    public void onAstroSelected(String selectedAstro, String selectedDetail);
}
