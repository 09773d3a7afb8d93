/*
 * Holds text, flag and number slots for one report entry; reset sets the label and puts a dash in
 * all seven text fields, leaving the flags and numbers unchanged.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class ReportDisplayValues
{
    public String textA;
    public String textB;
    public String textC;
    public String textD;
    public String textE;
    public String textF;
    public String textG;
    public String label;
    public boolean flagA;
    public boolean flagB;
    public double valueA;
    public double valueB;
    public double numberC;

    public void reset(String labelResource)
    {
        label = labelResource;
        textA = "-";
        textB = "-";
        textC = "-";
        textD = "-";
        textE = "-";
        textF = "-";
        textG = "-";
    }
}
