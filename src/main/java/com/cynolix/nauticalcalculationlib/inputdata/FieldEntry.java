/*
 * Plain holder for one field's value, unit, name and visibility.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class FieldEntry {
    public String value;
    public String unit;
    public String name;
    public boolean visible;
    public FieldEntry() {
    }


}
