/*
 * Lists three action kinds, MOD, DELETE and ADD, with no codes attached.
 */
package com.cynolix.nauticalcalculationlib.enums;

public enum ActionType {
    MOD,
    DELETE,
    ADD
}
