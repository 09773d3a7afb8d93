/*
 * Holds the display text for one result row: a label, up to three value and unit pairs, and a
 * visibility flag, with every string starting empty.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class ResultRow {

    public String label = "";
    public String value = "";
    public String unit = "";
    public boolean visible = true;

    public String secondaryValue = "";
    public String secondaryUnit = "";
    public String tertiaryValue = "";
    public String tertiaryUnit = "";

    public ResultRow(ResultSection section) {
    }
}
