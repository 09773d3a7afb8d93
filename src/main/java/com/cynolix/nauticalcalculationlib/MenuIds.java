/*
 * Holds named int constants with no behaviour; the 13 values cover each number from 2131558400 to
 * 2131558412 once, declared in non-numeric order. As compile-time constants they are copied into
 * the classes that read them, which must be recompiled if a value changes.
 */
package com.cynolix.nauticalcalculationlib;

public final class MenuIds {

    public static final int action_mode_menu = 2131558401;
    public static final int refresh = 2131558412;
    public static final int action_gps = 2131558400;
    public static final int confirm = 2131558404;
    public static final int menu_route_map = 2131558410;
    public static final int menu_base = 2131558405;
    public static final int menu_base_map = 2131558406;
    public static final int menu_base_nautical_almanac = 2131558407;
    public static final int menu_swap = 2131558411;
    public static final int menu_plan = 2131558408;
    public static final int activity_main_drawer = 2131558403;
    public static final int menu_plan_planning = 2131558409;
    public static final int action_sortable = 2131558402;
}
