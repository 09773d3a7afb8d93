/*
 * Groups a main value with symbol, title, unit and subtitle strings; setMainValue stores the value
 * and sets the other four to "-".
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class FieldValues {

    public String mainValue ;

    public String symbol;
    public String title;
    public String unit ;
    public String subtitle;

    public void setMainValue(String v) {
        mainValue = v;
        title = "-";
        subtitle = "-";
        unit = "-";
        symbol = "-";
    }
}
