/*
 * Route actions a RouteActionEvent carries: UP, DOWN, DELETE, ADD and ADD_POSITION.
 */
package com.cynolix.nauticalcalculationlib.adapters.events;

public enum RouteAction {
    UP,
    DOWN,
    DELETE,
    ADD,
    ADD_POSITION
}
