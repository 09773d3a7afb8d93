/*
 * Callback that is told which fragment type's state has changed.
 */
package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.enums.FragmentType;

public interface StateListener {
    void onStateChanged(FragmentType fragmentType);
}
