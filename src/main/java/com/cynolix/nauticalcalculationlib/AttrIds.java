/*
 * Holds named int identifiers as public static final constants and has no behaviour of its own, so
 * other code can refer to an identifier by its name here instead of by the number. Each value is a
 * compile-time constant, so Java copies it into any class that reads it, and a changed number only
 * reaches those classes after they are recompiled.
 */
package com.cynolix.nauticalcalculationlib;

/**
 * Declared final so it can't be subclassed; it holds these constants and declares no methods.
 */
public final class AttrIds {

    public static final int
        abc_tables_types = 2130903040;
    public static final int
        abc_type = 2130903041;
    public static final int
        all_time_types = 2130903042;
    public static final int
        altitude_type = 2130903043;
    public static final int
        angle_type = 2130903044;
    public static final int
        angle_type_conversion = 2130903045;
    public static final int
        angle_type_value = 2130903046;
    /**
     * Declaration order does not follow numeric order: astro_name_value holds the value one above
     * astro_name, which is declared further down.
     */
    public static final int
        astro_name_value = 2130903048;
    public static final int
        beaufort_term = 2130903049;
    public static final int
        choise_gps_location_setting = 2130903054;
    public static final int
        choise_lha_format_setting = 2130903055;
    public static final int
        clone_plan_type = 2130903056;
    public static final int
        declination_type = 2130903058;
    public static final int
        degree_intervals = 2130903059;
    public static final int
        distance_category = 2130903060;
    public static final int
        eta_type = 2130903064;
    public static final int
        export_data_type = 2130903065;
    public static final int
        head_interval = 2130903066;
    public static final int
        navigation_types = 2130903067;
    public static final int
        reference_types = 2130903069;
    public static final int
        result_to_show_types = 2130903070;
    public static final int
        route_plan_type = 2130903071;
    public static final int
        smart_time_types = 2130903074;
    public static final int
        speed_type = 2130903076;
    public static final int
        star_declination = 2130903077;
    public static final int
        sun_observation_type = 2130903081;
    public static final int
        time_format_type = 2130903082;
    public static final int
        time_intervals = 2130903084;
    public static final int
        time_type = 2130903085;
    public static final int
        time_type_value = 2130903086;
    public static final int
        timezone_values = 2130903087;
    public static final int
        tyde_type = 2130903090;
    public static final int
        utility_type = 2130903092;
    public static final int
        value_types = 2130903093;
    /**
     * No two constants in this class share a value, so any of them can appear together as case
     * labels in one switch; route_result_type, for example, lies between route_plan_type and
     * sea_condition.
     */
    public static final int route_result_type =
            2130903072;
    public static final int speed_category = 2130903075;
    public static final int star_right_ascension = 2130903079;
    public static final int time_formats = 2130903083;
    public static final int twilight_type = 2130903088;
    public static final int tydes_type = 2130903091;
    public static final int astro_name = 2130903047;
    public static final int dryft_type = 2130903061;
    public static final int tydal_current_type = 2130903089;
    public static final int stowage_category = 2130903080;
    public static final int country_code = 2130903057;
    public static final int star_name = 2130903078;
    public static final int pressure_category = 2130903068;
    public static final int sea_condition = 2130903073;
    public static final int effect_on_sea = 2130903063;
    public static final int effect_on_land = 2130903062;
    public static final int categories = 2130903053;
    /**
     * waypoint_types_internal_vertex holds a value one higher than waypoint_types_external_vertex,
     * even though it is declared first.
     */
    public static final int waypoint_types_internal_vertex =
            2130903095;
    public static final int waypoint_types_external_vertex =
            2130903094;
}
