package com.cynolix.nauticalcalculationlib.inputdata;

/**
 * The table passed to the constructor is not kept.
 */
public class ResultCell {
    public String value;
    public String title;
    public String unit;

    public ResultCell(ResultTable table) {
    }


}
