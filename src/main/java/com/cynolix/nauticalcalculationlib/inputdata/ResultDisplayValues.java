/*
 * Holds a label, four texts and three numbers for one displayed result; reset puts a dash in each
 * text and clears numericValue, while primaryValue and secondaryValue keep their values.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

public class ResultDisplayValues
{
    public String primaryText;
    public String secondaryText;
    public String thirdText;
    public String fourthText;
    public String label;
    public Double primaryValue;
    public Double secondaryValue;
    public Double numericValue;

    public void reset(String labelResource)
    {
        label = labelResource;
        primaryText = "-";
        secondaryText = "-";
        thirdText = "-";
        fourthText = "-";
        numericValue = null;
    }
}
