/*
 * Table indexed by ActionType ordinal that gives MOD 1, DELETE 2 and ADD 3; every other ordinal
 * stays 0.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.enums.ActionType;

//maps OperationType ordinals to switch case indexes
class OperationTypeSwitchMap {
    static final int[] $SwitchMap$com$cynolix$nauticalcalculationlib$model$OperationType = new int[ActionType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing from ActionType at run time
        // leaves only its slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$OperationType[ActionType.MOD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$OperationType[ActionType.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$cynolix$nauticalcalculationlib$model$OperationType[ActionType.ADD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
