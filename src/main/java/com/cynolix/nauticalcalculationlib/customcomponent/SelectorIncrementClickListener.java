package com.cynolix.nauticalcalculationlib.customcomponent;

import android.view.View;

/**
 * on click listener that forwards the click in the view
 * when the increment button gets pressed
 */
class SelectorIncrementClickListener implements View.OnClickListener {


    final CustomSelectorView selector;

    /**
     * constructor used to retrieve associated view
     *
     * @param selector
     */
    SelectorIncrementClickListener(CustomSelectorView selector) {
        this.selector = selector;
    }


    @Override
    public void onClick(View v) {
        // setIndex may clamp the index. The listener gets the value read back after the call, not
        // index + 1.
        selector.setIndex(selector.index + 1);
        selector.listener.onIndexChanged(selector.index);
    }


}
