/*
 * Handles a choice in a body-picker dialog. When the chosen row differs from the index given at
 * construction, it copies that entry's translated and plain names into the AstroSelectorView,
 * shows the translated name, and notifies the view's SelectionListener. The dialog is cancelled in
 * every case.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.celestial2.TranslatedName;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

class AstroSelectionClickListener implements DialogInterface.OnClickListener {
    final AstroSelectorView selector;
    final int index;

    AstroSelectionClickListener(AstroSelectorView selector, int i) {
        this.selector = selector;
        this.index = i;
    }
    public void onClick(DialogInterface dialog, int which) {
        // Choosing the row equal to index skips the update, the log line and the callback.
        if (which != index) {
            TranslatedName translatedName = selector.bodies.get(which);
            selector.selectedAstro  = translatedName.translatedName;
            selector.selectedDetail  =  translatedName.name;
            AppLog.verbose(selector.TAG + " onActionClickField astroObservedIndex astroValue " + selector.selectedDetail + " " +
                    "astroToShow " + selector.selectedAstro);
            selector.setValue(selector.selectedAstro);
            selector.selectionListener.onAstroSelected(selector.selectedAstro, selector.selectedDetail);
        }
        dialog.cancel();
    }
}
