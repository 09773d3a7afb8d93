/*
 * Builds a list of TextValueData items, each created with this sink, from numbers or ready-made
 * text with a unit. Numbers are rounded with Trigonometry.roundTo, using 3 decimals by default.
 * Small non-zero numbers get extra decimals.
 */
package com.cynolix.nauticalcalculationlib.inputdata;

import java.util.ArrayList;
import java.util.List;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;

/**
 * Collects values for display. setTitle starts a new group by clearing the items.
 */
public class ValueSink {
    public List items = new ArrayList();
    Trigonometry formatter = new Trigonometry();
    public String title = "";

    public ValueSink() {
        items.clear();
    }

    /**
     * Counts the digits after the point in the decimal string of the absolute value, plus 3; for
     * example, 0.0012 gives "0.0012", which is 6 - 1 - 1 + 3 = 7.
     */
    private int countDecimals(double input) {
        String input2 = Double.toString(Math.abs(input));
        int integerPlaces = input2.indexOf('.');
        return input2.length() - integerPlaces - 1 + 3;
    }

    public void addValue(double value, String unit) {
        double _val = formatter.roundTo(value, 3);
        // NaN values are dropped, so no item is added for them.
        if (Double.isNaN(value))
            return;
        // small non-zero values get more decimals until they no longer round to zero
        if (((int) value == 0) && (value != 0)) {
            int n = 3;
            int maxN = countDecimals(value);
            while (_val == 0) {
                _val = formatter.roundTo(value, ++n);
                if (n > maxN)
                    break;
            }
            items.add(new TextValueData(this, formatter.roundTo(value, n + 1), unit, n + 1));
        } else {
            items.add(new TextValueData(this, _val, unit, 3));
        }

    }

    public void setValue(String value, String unit) {
        items.add(new TextValueData(this, value, unit));
    }

    public void setTitle(String title) {
        this.title = title;
        items.clear();
    }
}
