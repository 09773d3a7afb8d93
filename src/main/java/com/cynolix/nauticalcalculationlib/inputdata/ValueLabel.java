package com.cynolix.nauticalcalculationlib.inputdata;

public class ValueLabel {

    public String value;
    public String title;

    public ValueLabel() {

    }

    /**
     * The value shows as "-" until a real value is set.
     */
    public void reset(final String title) {
        this.title = title;
        this.value = "-";
    }
}
