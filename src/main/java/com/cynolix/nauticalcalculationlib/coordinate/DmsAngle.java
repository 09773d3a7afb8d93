/*
 * Holds one angle as signed decimal degrees in value and as unsigned degree, minute, second and
 * decimal-minute parts, with the sign kept separately in cardPositive. Each setter fills one form
 * and recomputes the others through updateValue or updateMinuteDecimal, or directly in
 * setDecimalDegrees. The active format is read from the shared settings singleton on every call,
 * so format(), getPrecisionDigits(), toSignedDecimalDegrees() and equals() all change behaviour
 * when that setting changes. toJson and fromJson use the same six keys.
 */
package com.cynolix.nauticalcalculationlib.coordinate;

import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DMS algorithms
 */
public class DmsAngle extends Trigonometry implements Cloneable {

  /**
   * Only compared with 3: a value of 3 zero-pads the degree part one digit wider than any other
   * value does.
   */
  protected int precision = 3;

  public int degree;
  public int minute;
  public double minuteDecimal;
  public int second;
  /**
   * 1 for positive or zero, 0 for negative; the part fields stay unsigned and only value carries
   * the sign as well.
   */
  public int cardPositive;
  public double value;

  /**
   * Copies every angle field but not precision, which keeps its default of 3.
   */
  public DmsAngle(DmsAngle a) {
    degree = a.degree;
    minute = a.minute;
    minuteDecimal = a.minuteDecimal;
    second = a.second;
    cardPositive = a.cardPositive;
    value = a.value;
  }

  protected AngleFormat getModel() {
    return SharedSettings.getInstance().getCoordinateFormat();
  }

  /**
   * Any format the switch does not match falls back to degrees, minutes and seconds.
   */
  public String format() {
    switch (getModel()) {
      case GMS:
        return this.formatDegreeMinutesSeconds();
      case GM3:
        return this.formatDegreeMinutes3();
      case GM2:
        return this.formatDegreeMinutes2();
      case GM1:
        return this.formatDegreeMinutes1();
      case G:
        return this.formatDegrees();
    }
    return this.formatDegreeMinutesSeconds();
  }

  public String formatDegrees() {
    // Width 9 versus 8 gives two versus one integer digit, e.g. 5.25 prints as "05.250000° " or
    // "5.250000° "; the sign is dropped and lives in cardPositive.
    return String.format(Locale.ENGLISH, precision == 3 ? "%09.6f° " : "%08.6f° ", Math.abs(value));
  }

  public String formatDegreeMinutes1() {
    // Degree 7 with minuteDecimal 5.3 prints as "007° 05.3' " when precision is 3.
    return String.format(Locale.ENGLISH, precision == 3 ? "%03d° %04.1f' " : "%02d° %04.1f' ", degree, minuteDecimal);
  }

  public String formatDegreeMinutes2() {
    return String.format(Locale.ENGLISH, precision == 3 ? "%03d° %05.2f' " : "%02d° %05.2f' ", degree, minuteDecimal);
  }

  public String formatDegreeMinutes3() {
    return String.format(Locale.ENGLISH, precision == 3 ? "%03d° %06.3f' " : "%02d° %06.3f' ", degree, minuteDecimal);
  }

  public String formatDegreeMinutesSeconds() {
    return String.format(Locale.ENGLISH, precision == 3 ? "%03d° %02d' %02d'' " : "%02d° %02d' %02d'' ", degree, minute, second);
  }

  public String formatRadians() {
    // Converts the absolute value, so negative angles print as positive radians.
    return String.format(Locale.ENGLISH, "%7.6f rad ", Math.abs(Math.toRadians(value)));
  }

  /**
   * Returns null if any put throws JSONException; the sign is written as the boolean isPositive.
   */
  public JSONObject toJson() {
    try {
      JSONObject o = new JSONObject();
      o.put("minuteDecimal", minuteDecimal);
      o.put("value", value);
      o.put("degree", degree);
      o.put("minute", minute);
      o.put("second", second);
      o.put("isPositive", cardPositive == 1);
      return o;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public int getMinute() {
    return minute;
  }

  public double getRoundedMinuteDecimal() {
    return roundTo(this.minuteDecimal, getPrecisionDigits());
  }

  /**
   * G, GMS and GM3 use 3 minute decimals, GM2 uses 2 and GM1 uses 1, with 3 as the fallback.
   */
  public int getPrecisionDigits() {
    switch (this.getModel()) {
      case G:
        return 3;
      case GMS:
        return 3;
      case GM3:
        return 3;
      case GM2:
        return 2;
      case GM1:
        return 1;
    }
    return 3;
  }

  public int getSecond() {
    return second;
  }

  public double getValue() {
    return value;
  }

  /**
   * Zero angle, marked positive.
   */
  public void reset() {
    degree = 0;
    minute = 0;
    second = 0;
    value = 0;
    minuteDecimal = 0;
    cardPositive = 1;
  }

  /**
   * Keys it does not know are ignored, missing keys leave fields as they were, and a bad value is
   * logged and skipped; fields are taken as stored and not recomputed from each other.
   */
  public void fromJson(JSONObject jsonObj) {

    Iterator<String> iterator = jsonObj.keys();
    // Fetch all available key-value pairs
    while (iterator.hasNext()) {
      try {
        String key = iterator.next();
        if (key.equals("minuteDecimal")) {
          minuteDecimal = jsonObj.getDouble(key);
        } else if (key.equals("value")) {
          value = jsonObj.getDouble(key);
        } else if (key.equals("degree")) {
          degree = jsonObj.getInt(key);
        } else if (key.equals("minute")) {
          minute = jsonObj.getInt(key);
        } else if (key.equals("second")) {
          second = jsonObj.getInt(key);
        } else if (key.equals("isPositive")) {
          cardPositive = jsonObj.getBoolean(key)?1:0;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Rounding comes before the carry, so under GM2 an input of 59.996 becomes 60.00 and then
   * degree+1 with 0.00 minutes; only one 60 is subtracted.
   */
  public void setDegreeMinuteDecimal(int degree, double minutesDecimal, int card) {
    this.degree = degree;
    this.minuteDecimal = roundTo(minutesDecimal, getPrecisionDigits());
    if (this.minuteDecimal >= 60) {
      this.degree +=1;
      this.minuteDecimal -= 60;
    }
    this.cardPositive = card;
    this.updateValue();
  }

  /**
   * Each unit carries at most once; updateMinuteDecimal then derives value and minuteDecimal.
   */
  public void setDegreeMinuteSecond(int degree, int minute, int second, int card) {
    this.degree = degree;
    this.minute = minute;
    this.second = second;
    if (this.second >= 60) {
      this.second -= 60;
      this.minute += 1;
    }
    if (this.minute >= 60) {
      this.minute -= 60;
      this.degree += 1;
    }
    this.cardPositive = card;
    updateMinuteDecimal();
  }

  /**
   * Example 12.5125: 45045 seconds, 45045 % 60 gives second 45, 750.75 minutes % 60 gives 30.75 so
   * minute is 30, and 12.5125 degrees floors to degree 12.
   */
  public void setDecimalDegrees(Double dec) {
    Double decrad = roundTo(dec, 6);
    // Zero counts as positive.
    this.cardPositive = decrad >= 0 ? 1 : 0;
    this.value = decrad;

    double decradnosegno = Math.abs(decrad);
    decradnosegno = decradnosegno*3600d;
    double decradsecondi = decradnosegno % 60d;
    // Seconds are rounded, not floored, so 59.6 becomes 60 and is carried below.
    this.second = (int) Math.round(decradsecondi);
    decradnosegno = decradnosegno / 60d;
    double decradminuti = decradnosegno % 60;
    // Minutes are floored, since the fraction is already held in second.
    this.minute = (int) Math.round(Math.floor(decradminuti));

    this.minuteDecimal = decradminuti;
    this.minuteDecimal = roundTo(this.minuteDecimal, getPrecisionDigits());

    decradnosegno = decradnosegno / 60d;
    this.degree = (int) Math.round(Math.floor(decradnosegno));
    if (this.second >= 60) {
      this.second -= 60;
      this.minute += 1;
    }
    if (this.minute >= 60) {
      this.minute -= 60;
      // minuteDecimal is rounded separately from minute, so it follows the degree carry and is
      // kept from going below zero.
      this.minuteDecimal = Math.max(0d, this.minuteDecimal - 60);
      this.degree += 1;
    }
  }

  /**
   * Builds the signed value from degree and minuteDecimal, then splits minuteDecimal into whole
   * minutes and seconds.
   */
  protected void updateValue() {
    value = degree;
    value += minuteDecimal/60;
    value = cardPositive==0? -value : value;
    value = round(value);

    // seconds are derived from the fractional part of minuteDecimal
    double tempoMin = this.minuteDecimal;
    this.minute = (int) tempoMin;
    // Example: minuteDecimal 30.75 gives minute 30, then 3075 - 3000 = 75, and 75 / 100 * 60 = 45
    // seconds.
    tempoMin = (tempoMin*100.0)-(this.minute*100.0);
    tempoMin = tempoMin / 100.0 * 60.0;
    // Rounding to 2 places before the int cast keeps a result such as 44.9999 from truncating to
    // 44.
    this.second = (int) roundTo(tempoMin, 2);
    if (this.second >= 60) {
      this.second -= 60;
      this.minute += 1;
    }
    if (this.minute >= 60) {
      this.minute -= 60;
      this.degree += 1;
    }
  }

  /**
   * Carries first, then builds value from the parts and an unrounded minuteDecimal.
   */
  protected void updateMinuteDecimal() {

    if (this.second >= 60) {
      this.second -= 60;
      this.minute += 1;
    }
    if (this.minute >= 60) {
      this.minute -= 60;
      this.degree += 1;
    }
    this.value = degree;
    this.value += (double)minute/60;
    this.value += (double)second/3600;
    this.value = cardPositive==0? -this.value : this.value;
    this.value = round(this.value);

    this.minuteDecimal = minute;
    this.minuteDecimal += (double)second/60;
  }

  /**
   * Angles are equal when their signed degrees, as rebuilt for the current format, differ by less
   * than about one unit of that format's last shown digit.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    DmsAngle other = (DmsAngle) obj;
    // Both sides use this object's format, which comes from the shared settings.
    double a1 = this.toSignedDecimalDegrees();
    double a2 = other.toSignedDecimalDegrees();
    double maxError = 0d;
    switch (this.getModel()) {
      case G:
        maxError = 0.000001; // 1e-6
        return angleDifference(a1, a2,6) < maxError;
      case GMS:
        maxError = 0.000278; // 0.000278 = 1" of degree
        return angleDifference(a1, a2,6) < maxError;
      case GM3:
        maxError = 0.000017; // 0.000017 = 0.001' of degree
        return angleDifference(a1, a2,6) < maxError;
      case GM2:
        maxError = 0.00017; // 0.00017 = 0.01' of degree
        // The difference is rounded to fewer places for the coarser formats before it is compared
        // with the tolerance.
        return angleDifference(a1, a2,5) < maxError;
      case GM1:
        maxError = 0.0017; // 0.0017 = 0.1' of degree
        return angleDifference(a1, a2,4) < maxError;

    }
    // Reached only when the format matches no case.
    return false;
  }

  @Override
  public String toString() {
    return " [degree=" + degree + ", minuteDecimal=" + minuteDecimal + ", minute=" + minute + ", second=" + second + ", cardPositive=" + cardPositive + ", value=" + value + "]";
  }

  /**
   * Field-by-field copy; since every field is a primitive the copy is independent, and unlike the
   * copy constructor it keeps precision.
   */
  @Override
  public DmsAngle clone() {
    try {
      return (DmsAngle) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  public int getSign() {
    return this.cardPositive;
  }

  /**
   * Rebuilds from the parts at the format's rounding, so two angles with the same value can still
   * differ if their parts differ; G uses value rounded to 6 places.
   */
  public double toSignedDecimalDegrees() {
    double q;
    switch (this.getModel()) {
      case GMS:
        q = 0;
        q += degree;
        q += (double)minute/60;
        q += (double)second/3600;
        q = this.cardPositive == 1 ? q : -q; // positive:negative
        return q;
      case GM3:
        q = 0;
        q += degree;
        q += roundTo(minuteDecimal, 3)/60;
        q = this.cardPositive == 1 ? q : -q; // positive:negative
        return q;
      case GM2:
        q = 0;
        q += degree;
        q += roundTo(minuteDecimal, 2)/60;
        q = this.cardPositive == 1 ? q : -q; // positive:negative
        return q;
      case GM1:
        q = 0;
        q += degree;
        q += roundTo(minuteDecimal, 1)/60;
        q = this.cardPositive == 1 ? q : -q; // positive:negative
        return q;
      case G:
        q = this.value;
        return roundTo(q, 6);
    }
    // Reached only when the format matches no case.
    return 0;
  }

  public int getDegree() {
    return degree;
  }

  public double getAbsoluteValue() {
    return Math.abs(value);
  }

  /**
   * Differences above 359 wrap around: 0.2 and 359.9 differ by 359.7, which becomes 0.3.
   */
  protected double angleDifference(double a1, double a2, int precision) {
    double ris = Math.abs(a1 - a2);
    ris = roundTo(ris, precision);
    if (ris > 359) {
      ris = Math.abs(360 - ris);
    }
    return ris;
  }

  /**
   * Sets precision first; reset does not touch it.
   */
  public DmsAngle(int p_precision) {
    this.precision = p_precision;
    reset();
  }
  public DmsAngle() {
    reset();
  }

}
