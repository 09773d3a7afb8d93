/*
 * Holds a time of day as separate hour, minute and second fields and converts it to and from
 * decimal hours or minutes and "H:M:S" or "H:M" text. The format methods shift the hours by an
 * offset and wrap by one day at most once in each direction; the corrected and zoned variants also
 * subtract a UtcOffset's signed hours and minutes and carry one hour across a minute overflow.
 * Parsing overwrites the fields only on a match, and parse resets to 00:00:00 first, so text that
 * matches neither pattern leaves midnight. The fields are public and never range-checked, so
 * out-of-range values pass straight into formatting and arithmetic.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** sistema di conteggio del tempo in 24 ore a 60 minuti
 *
 */
public class ClockTime extends Trigonometry implements Cloneable {
    public int hours;
    public int minutes;
    public int seconds;

    public ClockTime(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = 0;
    }

    public ClockTime(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public ClockTime() {
        reset();
    }

    /**
     * Takes decimal hours and splits them through setFromDecimal, e.g. 12.5 gives 12:30:00.
     */
    public ClockTime(double calculationHaeb) {
        this.setFromDecimal(calculationHaeb);
    }


    public String formatHm() {
        return this.formatHmOffset(0);
    }

    /**
     * The wrap is a single step each way, so it only lands in 0..23 when hours minus offHours
     * stays within -24..47; e.g. hours 2 with offset 3 gives -1, then 23. Seconds are not shown.
     */
    public String formatHmOffset(long offHours) {
        long h = hours - offHours;

        if (h >= 24) {
            h = h - 24;
        }

        if (h < 0) {
            h = h + 24;
        }

        return String.format(Locale.US, "%02d%s%02d", h, ":", minutes);
    }


    public String formatHmsOffset(long offHours) {
        long h = hours - offHours;
        if (h >= 24)
            h = h - 24;
        if (h < 0)
            h = h + 24;
        return String.format(Locale.US, "%02d%s%02d%s%02d", h, ":", minutes, ":", seconds);
    }

    /*
    * aggiunge i minuti per la time zone e per l'ora legale
    * */
    public String formatHmsCorrected(long offHours, UtcOffset offOras) {
        // offHours is subtracted first, then the optional offset's signed hours and minutes; a
        // null offset leaves only the hour shift.
        long h = hours - offHours;
        long m = minutes;

        if (offOras != null) {
            h = h - offOras.getSignedHours();
            m = m - offOras.getSignedMinutes();
        }

        // A minute overflow carries one hour and keeps the remainder, so e.g. 75 becomes :15.
        if (m >= 60) {
            h = h + 1;
            m = m - 60;
        }
        // A negative minute borrows one hour, e.g. 10 minutes minus a 30-minute offset gives -20,
        // shown as :40 with the hour one lower; only one carry or borrow is done, so m must end
        // within -60..119.
        if (m < 0) {
            m = m + 60;
            h = h - 1;
        }
        if (h >= 24)
            h = h - 24;
        if (h < 0)
            h = h + 24;

        return String.format(Locale.US, "%02d%s%02d%s%02d", h, ":", m, ":", seconds);
    }

    /**
     * Same arithmetic as formatHmsCorrected, but the text also names the zone: the offset's own
     * formatOffset text, or "(UTC)" when no offset is given.
     */
    public String formatHmsZoned(long offHours, UtcOffset offsetOras) {
        long h = hours - offHours;
        long m = minutes;

        if (offsetOras != null) {
            h = h - offsetOras.getSignedHours();
            m = m - offsetOras.getSignedMinutes();
        }

        if (m >= 60) {
            h = h + 1;
            m = m - 60;
        }
        if (m < 0) {
            m = m + 60;
            h = h - 1;
        }
        if (h >= 24) {
            h = h - 24;
        }
        if (h < 0) {
            h = h + 24;
        }

        if (offsetOras != null) {
            return String.format(Locale.US, "%02d%s%02d%s%02d (%s)", h, ":", m, ":", seconds, offsetOras.formatOffset());
        } else {
            return String.format(Locale.US, "%02d%s%02d%s%02d" + " (UTC)", h, ":", m, ":", seconds);
        }
    }


    public String formatHms() {
        return String.format(Locale.US, "%02d%s%02d%s%02d", hours, ":", minutes, ":", seconds);
    }


    /**
     * Whole minutes plus seconds as a fraction, e.g. 1:30:30 gives 90 + 30/60 = 90.5.
     */
    public double toDecimalMinutes() {
        int decimals = hours * 60 + minutes;
        double dec_seconds = seconds;
        return decimals + dec_seconds / 60.0;
    }

    public double toDecimalHours() {
        // E.g. 1:30:36 gives 1 + 0.5 + 0.01 = 1.51.
        double decimalHours = hours + minutes / 60.0 + seconds / 3600.0;
        return decimalHours;
    }

    public boolean parseHms(String parameters) {
        // find() looks anywhere in the text, so the first run of three 1-2 digit groups separated
        // by colons matches even inside longer text; the parsed numbers are stored without range
        // checks.
        Pattern pattern = Pattern.compile("(\\d{1,2})\\:(\\d{1,2})\\:(\\d{1,2})");
        Matcher matcher = pattern.matcher(parameters);
        if (matcher.find()) {
            String strHours = matcher.group(1);
            String strMinutes = matcher.group(2);
            String strSeconds = matcher.group(3);
            int wHours = Utility2.parseInteger(strHours);
            int wMinutes = Utility2.parseInteger(strMinutes);
            int wSeconds = Utility2.parseInteger(strSeconds);

            this.hours = wHours;
            this.minutes = wMinutes;
            this.seconds = wSeconds;
            return true;
        }
        return false;
    }

    public boolean parseHm(String parameters) {
        // This pattern would also match the first two groups of an H:M:S string, which is why
        // parse tries parseHms first.
        Pattern pattern = Pattern.compile("(\\d{1,2})\\:(\\d{1,2})");
        Matcher matcher = pattern.matcher(parameters);
        if (matcher.find()) {
            String strHours = matcher.group(1);
            String strMinutes = matcher.group(2);
            int wHours = Utility2.parseInteger(strHours);
            int wMinutes = Utility2.parseInteger(strMinutes);

            this.hours = wHours;
            this.minutes = wMinutes;
            this.seconds = 0;
            return true;
        }
        return false;
    }

    public void setNow() {
        // Calendar.getInstance() reads the clock in the JVM's default time zone, so the result is
        // local wall-clock time.
        Calendar calendarNow = Calendar.getInstance();

        this.hours = calendarNow.get(Calendar.HOUR_OF_DAY);
        this.minutes = calendarNow.get(Calendar.MINUTE);
        this.seconds = calendarNow.get(Calendar.SECOND);
    }

    public void parse(String calculationString) {
        reset();
        // Spaces are stripped so "12 : 30" still matches; a null argument fails here with a
        // NullPointerException.
        calculationString = calculationString.replace(" ", "");
        if (parseHms(calculationString)) return;
        if (parseHm(calculationString)) return;
    }

    public void reset() {
        hours = 0;
        minutes = 0;
        seconds = 0;
    }

    //arrotonda i secondi al minuto
    public ClockTime roundToMinute() {
        // Rounds half up at 30 seconds; carries roll over in turn, e.g. 23:59:45 becomes 23:60,
        // then 24:00, then 00:00.
        if (seconds < 30) {
            seconds = 0;
        } else {
            seconds = 0;
            minutes++;
        }
        if (minutes >= 60) {
            hours = hours + 1;
            minutes = minutes - 60;
        }
        if (hours >= 24) {
            hours = hours - 24;
        }
        return this;
    }

    //Metodo per trasformare decimali in hms
    public void setFromDecimal(double decimals) {
        // Hours are the floor of the input and minutes come from the fractional part times 60 via
        // roundTo and floor; seconds are then whatever remains of the total seconds modulo 60,
        // e.g. 12.5 gives 12, 30 and 45000 - 1800 - 43200 = 0.
        this.hours = (int) round(Math.floor(decimals));

        this.minutes = (int) Math.floor(roundTo((decimals - hours) * 60.0, 0));
        double s = Math.abs(decimals * 3600);
        double minutesSeconds = minutes * 60;
        int hoursSeconds = hours * 60 * 60;
        this.seconds = (int) Math.round((s - minutesSeconds - hoursSeconds) % 60);
        // If the minute step rounded up past the real value the remainder is negative, so one
        // minute is given back as 60 seconds.
        if (seconds < 0) {
            seconds += 60;
            minutes -= 1;
        }
        // A minute carry raises the hours without wrapping them at 24.
        if (minutes >= 60) {
            minutes -= 60;
            hours += 1;
        }
    }

    /**
     * Override del metodo equals per la classe
     *
     * @param Object obj
     * @return boolean
     */
    public boolean equals(Object obj) {
        // Compares all three fields; obj is cast directly, so it must be a ClockTime.
        if (obj == null) {
            return false;
        }

        ClockTime clockValue = (ClockTime) obj;
        if (this.hours == clockValue.hours &&
                this.minutes == clockValue.minutes &&
                this.seconds == clockValue.seconds) {
            return true;
        }
        return false;
    }

    /**
     * No zero padding, and seconds are left out when zero, so 9:05:00 prints as "9:5".
     */
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(hours);
        str.append(":");
        str.append(minutes);
        if (seconds != 0) {
            str.append(":");
            str.append(seconds);
        }
        return str.toString();
    }

    /**
     * Wraps once each way and returns this for chaining; deltas beyond ±24 hours are not fully
     * reduced.
     */
    public ClockTime addHours(int inputDeltahours) {
        hours = hours + inputDeltahours;
        if (hours >= 24) {
            hours = hours - 24;
        }
        if (hours < 0) {
            hours = hours + 24;
        }
        return this;
    }


    /**
     * Only one hour is carried and negative totals are not handled, e.g. 23:50 plus 15 gives
     * 24:05, then 00:05.
     */
    public void addMinutes(int minutess) {
        minutes = minutes + minutess;

        if (minutes >= 60) {
            hours = hours + 1;
            minutes = minutes - 60;
        }
        if (hours >= 24) {
            hours = hours - 24;
        }
    }

    @Override
    public ClockTime clone() {
        try {
            return (ClockTime) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Non dovrebbe capitare, dato che implementiamo Cloneable
        }
    }

}
