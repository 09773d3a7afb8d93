/*
 * Holds an altitude angle in two forms at once: a signed decimal-degree value, and unsigned whole
 * degrees plus decimal minutes. The set, setValue and parse methods keep the two forms consistent
 * with each other. restoreFromJson reads the same three keys that toJson writes, but it loads them
 * independently without checking that they agree. Equality uses only degree and minutes, so the
 * sign that value carries takes no part in it.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

@SuppressWarnings("WeakerAccess")
public class Altitude extends Trigonometry implements Cloneable {

    private static String label = "Altitude";

    private int degree;
    private double minuteDecimal;
    private double value;

    public Altitude() {
        clear();
    }

    public Altitude(double value) {
        setValue(value);
    }

    @SuppressWarnings("unused")
    public static Altitude of(double value) {
        return new Altitude(value);
    }

    public double getValue() {
        return value;
    }

    /**
     * Expects format
     * +12°33.9'
     */
    public void parse(String string) {
        // The sign class also accepts a comma, which then counts as negative, and the unescaped
        // dot matches any character. For "+12°33.9'" this gives degree 12 and minutes 33.9, so
        // value is 12 + 33.9/60 = 12.565 before roundTo(…, 2). If no match is found, every field
        // keeps its old value.
        Pattern p = Pattern.compile("([+,-])(\\d{1,2})\\°(\\d{1,2}).(\\d{1,1})\\'");
        Matcher m = p.matcher(string);
        if (m.find()) {
            boolean positive = m.group(1).equals("+");
            degree = Utility2.parseInteger(m.group(2));
            minuteDecimal = Utility2.parseDouble(m.group(3) + "." + m.group(4));

            double deg = degree + (minuteDecimal / 60d);
            deg = roundTo(deg, 2);
            value = positive ? deg : -deg;
        }
    }


    public void clear() {
        degree = 0;
        minuteDecimal = 0;
        value = 0;
    }

    /**
     * A key whose read throws is printed and skipped, and the loop goes on with the remaining
     * keys. Fields absent from the object keep their current values.
     */
    public void restoreFromJson(JSONObject jsonObject) {
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                if (key.equals("degree")) {
                    this.degree = jsonObject.getInt(key);
                } else if (key.equals("minuteDecimal")) {
                    this.minuteDecimal = jsonObject.getDouble(key);
                } else if (key.equals("value")) {
                    this.value = jsonObject.getDouble(key);
                } else {
                    AppLog.warn(label + " restoreFromJson  NOT VALID <" + key + ">");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the sign of the degree argument sets the sign of value. For example, set(-12, 33.9)
     * gives -12.565, while set(0, 30) always gives +0.5.
     */
    public void set(int degree, double minuteDecimal) {
        this.degree = Math.abs(degree);
        this.minuteDecimal = minuteDecimal;
        double deg = this.degree + (minuteDecimal / 60d);
        this.value = degree < 0 ? -deg : deg;
    }

    /**
     * Takes the value -12.565 through these steps: degree becomes 12, then 1256.5 - 1200 = 56.5,
     * then 0.565 × 60 = 33.9 minutes. A null argument fails when it is unboxed.
     */
    public void setValue(Double altitudine) {
        value = altitudine;

        Double value = Math.abs(altitudine);
        degree = value.intValue();
        value *= 100;
        value -= (degree * 100d);
        minuteDecimal = roundTo((value / 100d) * 60d, 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so subclasses never compare equal.
        if (Altitude.class != obj.getClass())
            return false;

        Altitude other = (Altitude) obj;
        // Because value is not compared, +12°33.9' equals -12°33.9'.
        if (degree != other.degree)
            return false;
        if (minuteDecimal != other.minuteDecimal)
            return false;

        return true;
    }

    @Override
    public String toString() {
        return label + " [degree=" + degree + ", minuteDecimal=" + minuteDecimal + ", value=" + value + "]";
    }

    @Override
    public Altitude clone() {
        try {
            // Every instance field is a primitive, so the copy shares no state with the original.
            return (Altitude) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public int getDegree() {
        return degree;
    }

    public String format() {
        // The sign comes from value, not from degree. -12.565 formats as "- 12° 33.9' ", and a
        // positive value begins with a space instead.
        String prefix = (value >= 0) ? "" : "-";
        return String.format(Locale.ENGLISH, "%s %02d\u00b0 %02.1f' ", prefix, degree, minuteDecimal);
    }


    public JSONObject toJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("degree", degree);
            jsonObject.put("minuteDecimal", minuteDecimal);
            jsonObject.put("value", value);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, so callers may receive null.
        return null;
    }


    public double getMinuteDecimal() {
        return minuteDecimal;
    }
}
