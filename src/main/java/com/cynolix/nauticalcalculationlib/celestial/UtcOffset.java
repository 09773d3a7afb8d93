/*
 * Holds a time-zone offset from UTC in two forms that the setters keep in step: unsigned hours and
 * minutes with a sign flag, and a signed decimal-hours value. Offsets come in as text such as
 * "+05:30", as whole hours, as decimal hours or as hours and minutes. They go out through
 * formatOffset, the signed getters and getDecimalHours.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class to manage and calculate time zone
 */
public class UtcOffset extends Trigonometry implements Cloneable {
    private int hours = 0;
    private int minutes = 0;
    /**
     * Signed form of the offset in hours, e.g. 5.5 for +05:30 and -3.75 for -03:45. hours and
     * minutes stay unsigned and take their sign from positive.
     */
    private double decimalHours = 0;

    private boolean positive;

    public UtcOffset() {
        hours = 0;
        minutes = 0;
        decimalHours = 0;
        positive = true;
    }


    public double getDecimalHours() {
        return decimalHours;
    }

    public void parseOffset(String utcString) {
        if ((utcString != null) && !utcString.equals("UTC")) {
            // find() accepts the pattern anywhere in the text, so "GMT+05:30" parses as +05:30.
            // Null, "UTC" or text with no match all give a zero offset.
            Pattern utcRegex = Pattern.compile("([+,-])(\\d{1,2})\\:(\\d{1,2})");
            Matcher matcher = utcRegex.matcher(utcString);
            if (matcher.find()) {
                this.positive = matcher.group(1).equals("+");
                this.hours = Utility2.parseInteger(matcher.group(2));
                this.minutes = Utility2.parseInteger(matcher.group(3));

                this.decimalHours = this.roundTo(this.hours + (this.minutes / 60.0), 2);
                if (!this.positive) this.decimalHours = -this.decimalHours;
            } else {
                setHoursMinutes(0, 0);
            }
        } else {
            setHoursMinutes(0, 0);
        }
    }

    public UtcOffset(String timeZone) {
        parseOffset(timeZone);
    }

    public void reset() {
        setHoursMinutes(0, 0);
    }

    public UtcOffset(int hours) {
        setWholeHours(hours);
    }

    public UtcOffset(double decimalHours) {
        setDecimalHours(decimalHours);
    }

    public void setDecimalHours(double decimalHours) {
        this.decimalHours = this.roundTo(decimalHours, 2);
        positive = decimalHours >= 0;
        // Minutes are rebuilt from the rounded decimal value. For example, -3.75 gives 225
        // minutes, which becomes 3 h 45 m with positive false.
        int totalMinutes = (int) Math.round(Math.abs(this.decimalHours) * 60);
        this.hours = totalMinutes / 60;
        this.minutes = totalMinutes % 60;
    }

    public void setWholeHours(int hours) {
        this.hours = Math.abs(hours);
        this.minutes = 0;
        this.decimalHours = hours;
        positive = hours >= 0;
    }

    public void setHoursMinutes(int hours, int minutes) {
        this.hours = Math.abs(hours);
        this.minutes = minutes;
        // The sign is taken from hours alone, so a negative offset of under one hour cannot be
        // expressed here; the minutes add to the size of the offset, e.g. -3 and 45 give -3.75.
        this.decimalHours = (hours < 0 ? -1 : 1) * this.roundTo(this.hours + (minutes / 60.0), 2);
        positive = hours >= 0;
    }

    @Override
    public boolean equals(Object obj) {
        return this.hours == ((UtcOffset)obj).hours && this.minutes == ((UtcOffset)obj).minutes;

    }
    @Override
    public String toString() {
        return "TimeZone{" +
                "h=" + hours +
                ", m=" + minutes +
                '}';
    }

    public void addMinutes(int minutes) {
        // Works through decimal hours, so the sign can change: +00:30 plus -60 minutes gives -0.5,
        // shown as -00:30.
        this.setDecimalHours(this.decimalHours + minutes / 60.0);
    }

    public void truncateToHours() {
        this.minutes = 0;
        // Keeps the sign: -03:45 becomes 3 hours with decimalHours -3.
        this.decimalHours = (positive) ? hours : -hours;
    }

    @Override
    public UtcOffset clone() {
        UtcOffset clone = null;
        try {
            // Object.clone copies the fields, and all of them are primitives, so the copy changes
            // independently of the original. The exception cannot arise for a Cloneable class and
            // is only rethrown unchecked.
            clone = (UtcOffset) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }

    public String formatOffset() {
        // A zero offset prints as "UTC", which parseOffset reads back as zero.
        return (this.hours == 0 && this.minutes == 0) ? "UTC" : String.format(Locale.ENGLISH, "%s%02d:%02d", positive ? "+" : "-", hours, minutes);

    }

    public int getSignedHours() {
        // Both getters carry the sign, so -03:45 gives -3 and -45.
        return hours  * (positive ? 1 : -1);
    }

    public int getSignedMinutes() {
        return minutes  * (positive ? 1 : -1);
    }
}
