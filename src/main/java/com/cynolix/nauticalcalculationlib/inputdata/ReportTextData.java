/*
 * Report row with a label and up to five text values.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * Label with up to five text values */
public class ReportTextData {
    public String label;
    public String valueA;
    public String valueB;
    public String valueC;
    public String valueD;
    public String valueE;

    /**
     * Sets the label and writes "-" placeholders into the value fields it assigns.
     */
    public void resetWithLabel(String label) {
        this.label = label;
        valueA = "-";
        valueC = "-";
        valueD = "-";
        valueE = "-";
    }
}
