/*
 * Holds a clock time as whole hours and minutes, plus a nextDay flag that adds 24 hours when the
 * time is turned into decimal hours. Values are set from decimal hours, "H:M" strings or JSON, and
 * read back as decimal hours, zero-padded "HH:MM" text or JSON.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class TimeOfDay extends Trigonometry implements Cloneable {

    public int hours;
    public int minutes;
    public boolean nextDay; // true -> next day


    public TimeOfDay(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
        nextDay = false;
    }


    public void reset() {
        hours = 0;
        minutes = 0;

        nextDay = false;
    }

    /**
     * A negative input is shifted by one day once, so -1.5 becomes 22.5 and gives 22:30; nextDay
     * is always cleared here.
     */
    public void setFromDecimalHours(double decimalHours) {
        if (decimalHours < 0.0) {
            decimalHours += 24;
        }

        hours = (int) round(Math.floor(decimalHours));
        // Minutes are rounded, so 10.999 gives 59.94, which rounds to 60 and carries over to
        // 11:00.
        minutes = (int) Math.floor(roundTo((decimalHours - hours) * 60.0f, 0));
        if (minutes >= 60) {
            minutes -= 60;
            hours++;
        }
        // The minute carry can push hours to 24: 23.9999 gives 23:60, then 24:00, which wraps to
        // 00:00.
        if (hours >= 24) hours = hours % 24;
        nextDay = false;
    }

    public void copyFrom(TimeOfDay t) {
        this.hours = t.hours;
        this.minutes = t.minutes;
        this.nextDay = t.nextDay;
    }

    /**
     * Only hours and minutes are compared, so 10:05 and 10:05 +24h are equal even though their
     * decimal hours differ by 24.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        TimeOfDay t = (TimeOfDay) other;
        if (hours != t.hours) return false;
        if (minutes != t.minutes) return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append(hours);
        text.append(":");
        text.append(minutes);
        if (nextDay) text.append(" +24h");
        return text.toString();
    }

    @Override
    public TimeOfDay clone() {
        try {
            return (TimeOfDay) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }


    public String formatTime() {
        return String.format(Locale.US, "%02d%s%02d", hours, ":", minutes);
    }

    /**
     * Gives the same zero-padded text as formatTime.
     */
    public String formatClock() {
        return String.format(Locale.US, "%02d%s%02d", hours, ":", minutes);
    }

    /**
     * nextDay is not written, so a JSON round trip loses it.
     */
    public JSONObject toJson() {

        try {
            JSONObject jo = new JSONObject();

            jo.put("hours", hours);
            jo.put("minutes", minutes);

            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 01:30 with nextDay set gives 1 + 0.5 + 24 = 25.5.
     */
    public double toDecimalHours() {
        return ((double) hours) + ((double) minutes / 60.0f) + (nextDay ? 24.0f : 0.0f);
    }

    /**
     * Only two- or three-part strings are read, and a third part is ignored; any other shape
     * leaves the fields unchanged.
     */
    public void parseTime(String time) {
        String[] time_tokens = time.split(":");
        if (time_tokens.length == 2) {
            hours = Utility2.parseInteger(time_tokens[0]);
            minutes = Utility2.parseInteger(time_tokens[1]);
        } else if (time_tokens.length == 3) {
            hours = Utility2.parseInteger(time_tokens[0]);
            minutes = Utility2.parseInteger(time_tokens[1]);
        }
    }


    public TimeOfDay(double time) {
        setFromDecimalHours(time);
    }

    /**
     * Fields start at zero, so a string that parseTime does not accept leaves this time at 00:00.
     */
    public TimeOfDay(String time) {
        parseTime(time);
    }

    public TimeOfDay() {
        reset();
    }

    /**
     * Only the hours and minutes keys are read, and nextDay keeps its value; a key whose value
     * getInt rejects is skipped after its stack trace is printed.
     */
    public void fromJson(JSONObject jo) {
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                if (key.equals("minutes")) minutes = jo.getInt(key);
                else if (key.equals("hours")) hours = jo.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
