/*
 * Holds either a text entry or an amount with a unit and count; an enabled flag tells the two
 * apart.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class TextValueData  {
    public double amount;
    public String unit;
    public String text;
    public int count;
    public boolean enabled;

    /**
     * Text form: enabled is false, the header goes into unit, and amount and count stay 0.
     */
    public TextValueData(ValueSink snk, String text, String header) {
        // This empty string is replaced at once by the given text, which may be null.
        this.text = "";
        this.enabled = false;
        this.text = text;
        this.unit = header;
    }

    /**
     * Amount form: enabled is true and text is the empty string.
     */
    public TextValueData(ValueSink snk, double amount, String unit, int count) {
        this.text = "";
        this.enabled = true;
        this.amount = amount;
        this.unit = unit;
        this.count = count;
    }
}
