/*
 * Keeps one angle both as a signed decimal-degree value and as degree, minute, decimal-minute and
 * second parts, and keeps them in step whichever form is set. setValue splits a decimal value,
 * while setDegreeMinuteSecond and setDegreeMinuteDecimal fill the parts and rebuild the value
 * through the two normalize methods. The format chosen in SharedSettings sets the rounding
 * precision, the carry rule in setValue and the string formatByMode produces. The same value can
 * therefore split and print differently under different settings. toJson and fromJson copy the
 * five stored fields as they are.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

/**
 * Classe utilizzata per la rappresentazione degli angoli in formato sessadecimale
 */
public class SexagesimalAngle extends Trigonometry implements Cloneable {

	private static String				logTag	= "LocalHourAngle";

	private int							degree;

	private int							minute;

	private int							second;

	/**
	 * Signed decimal degrees. The parts carry the same sign, because setValue cuts them by
	 * truncation.
	 */
	private double						value;

	/**
	 * Whole plus fractional minutes past the degree, rounded to getPrecision() digits in setValue.
	 */
	private double						minuteDecimal;

	public SexagesimalAngle(final double _value) {
		this.setValue(_value);
	}

	public SexagesimalAngle(final PolarAngle _value) {
		this.setFromDegreeValue(_value);
	}

	public SexagesimalAngle() {
		this.reset();
	}

	public static SexagesimalAngle fromDegrees(final double _value) {
		return new SexagesimalAngle(_value);
	}

	public int getDegree() {
		return this.degree;
	}

	public int getMinute() {
		return this.minute;
	}

	public double getMinuteDecimal() {
		return this.minuteDecimal;
	}

	public int getSecond() {
		return this.second;
	}

	public double getAbsoluteValue() {
		return Math.abs(this.value);
	}

	public double getValue() {
		return this.value;
	}

	public void reset() {
		this.degree = 0;
		this.minute = 0;
		this.minuteDecimal = 0d;
		this.second = 0;
		this.value = 0d;
	}

	/**
	 * Posiziona le componenti in base al valore decimale di ingresso
	 *
	 * @param _value Decimal degree value
	 */
	public void setValue(final Double _value) {
		AppLog.verbose(logTag + " setValue value " + _value);

		// _value is unboxed here, so a null argument throws NullPointerException.
		this.value = _value;

		// intValue truncates toward zero, so −12.5 gives degree −12 and remainingMin −30: every
		// part keeps the sign of the value.
		this.degree = _value.intValue();
		double remainingMin = (_value * 100 - this.degree * 100) / 100 * 60;
		this.minute = (int) remainingMin;
		this.minuteDecimal = roundTo(remainingMin, this.getPrecision());
		// Seconds are rounded to whole numbers and can come out as 60, which the carries below
		// absorb. Example 10.9999 in GM1: remainingMin ≈ 59.994, minute 59, minuteDecimal 60.0,
		// and second is round(59.64) = 60.
		this.second = (int) roundTo((remainingMin * 100 - this.minute * 100) / 100 * 60, 0);

		AppLog.verbose(logTag + " setValue PRE NORMALIZE value = [" + _value + "], degree = [" + this.degree + "], minuteDecimal = [" + this.minuteDecimal + "], minute = [" + this.minute + "], second = [" + this.second + "]");

		// Continuing the example, second becomes 0 and minute becomes 60.
		if (this.second >= 60) {
			this.second -= 60;
			this.minute += 1;
		}

		// In minute formats the carry depends on minuteDecimal, so the example ends at degree 11,
		// minute 0, minuteDecimal 0.0. In the other formats it depends on the integer minute.
		if (isMinuteFormat()) {
			if (this.minuteDecimal >= 60) {
				this.minuteDecimal -= 60;
				if (this.minute >= 60) {
					this.minute -= 60;
				}
				this.degree += 1;
			}
		} else {
			if (this.minute >= 60) {
				if (this.minuteDecimal >= 60) {
					this.minuteDecimal -= 60;
				}

				this.minute -= 60;
				this.degree += 1;
			}
		}

		AppLog.verbose(logTag + " setValue value = [" + _value + "], degree = [" + this.degree + "], minuteDecimal = [" + this.minuteDecimal + "], minute = [" + this.minute + "], second = [" + this.second + "]");
	}

	/**
	 * Calcola il valore decimale e le componenti di minuti e secondi a partire dai minuti decimali
	 */
	protected void normalizeFromMinutes() {
		// Rebuilds value from degree and minuteDecimal, then splits minuteDecimal: 30.5 gives
		// minute 30 and second 30.
		this.value = this.degree;
		this.value += this.minuteDecimal / 60;

		this.value = round(this.value);

		this.minute = (int) this.minuteDecimal;
		this.second = (int) roundTo((this.minuteDecimal * 100 - this.minute * 100) / 100 * 60, 2);

		// These carries run after value is set, so they change only the parts, which still
		// describe the same angle.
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
	 * Calcola il valore decimale in gradi a partire da minuti e secondi
	 */
	protected void normalizeFromMinuteSecond() {
		// Each carry subtracts 60 only once: 75 seconds become 15, with one minute more.
		if (this.second >= 60) {
			this.second -= 60;
			this.minute += 1;
		}

		if (this.minute >= 60) {
			this.minute -= 60;
			this.degree += 1;
		}

		// value and minuteDecimal are rebuilt after the carries: 10° 59' 75'' ends as 11° 00'
		// 15'', with value about 11.0042 before round and minuteDecimal 0.25.
		this.value = this.degree;
		this.value += this.minute / 60d;
		this.value += this.second / 3600d;

		this.value = round(this.value);
		this.minuteDecimal = this.minute;
		this.minuteDecimal += this.second / 60d;
	}

	public void setDegreeMinuteSecond(final int _degree, final int _minute, final int _second) {
		AppLog.verbose(logTag + " setValue _degree = [" + _degree + "], _minute = [" + _minute + "], _second = [" + _second + "]");
		this.degree = _degree;
		this.minute = _minute;
		this.second = _second;

		// This value is replaced when normalizeFromMinuteSecond recomputes it after carrying.
		this.value = _degree;
		this.value += _minute / 60d;
		this.value += _second / 3600d;

		AppLog.verbose(logTag + " setValue value = [" + this.value + "], degree = [" + this.degree + "], minute = [" + this.minute + "], second = [" + this.second + "]");

		this.normalizeFromMinuteSecond();
	}

	public void setDegreeMinuteDecimal(final int _degree, final double _minuteDecimal) {
		AppLog.verbose(logTag + " setValue degree = [" + _degree + "], minuteDecimal = [" + _minuteDecimal + "]");
		this.degree = _degree;
		// minute and second still hold earlier values here, as the next log shows, until
		// normalizeFromMinutes derives them.
		this.minuteDecimal = _minuteDecimal;
		this.value = _degree;
		this.value += _minuteDecimal / 60;

		AppLog.verbose(logTag + " setValue value = [" + this.value + "], degree = [" + this.degree + "], minute = [" + this.minute + "], second = [" + this.second + "]");
		this.normalizeFromMinutes();
	}

	public void setFromDegreeValue(final PolarAngle _degree) {
		// Takes the angle from the PolarAngle's getLha value.
		this.setValue(_degree.getLha());
	}

	public boolean isMinuteFormat() {
		// GM1 to GM3 count as minute formats; G and any other setting do not.
		switch (SharedSettings.getInstance().getLhaFormat()) {
			case GM1:
			case GM2:
			case GM3:
				return true;
			case G:
			default:
				return false;
		}
	}

	/**
	 * Restituisce la precisione da utilizzare in fase di conversione nei vari formati
	 */
	public int getPrecision() {
		// Gives the digits used when setValue rounds minuteDecimal; a setting outside the four
		// cases falls back to 3.
		switch (SharedSettings.getInstance().getLhaFormat()) {
			case G:
				return 3;
			case GM1:
				return 1;
			case GM2:
				return 2;
			case GM3:
				return 3;
		}

		return 3;
	}

	/**
	 * A format outside the four cases falls back to degrees, minutes and seconds.
	 */
	public String formatByMode() {
		switch (SharedSettings.getInstance().getLhaFormat()) {
			case G:
				return this.formatDecimalDegrees();
			case GM1:
				return this.formatMinutes1();
			case GM2:
				return this.formatMinutes2();
			case GM3:
				return this.formatMinutes3();
		}

		return this.formatDegreeMinuteSecond();
	}

	public String formatDecimalDegrees() {
		// Prints only the size of the angle, dropping the sign of value, while the minute and
		// second formats print degree with its sign.
		return String.format(Locale.ENGLISH, "%03.6f°", Math.abs(this.value));
	}

	public String formatMinutes1() {
		return String.format(Locale.ENGLISH, "%03d° %04.1f'", this.degree, this.minuteDecimal);
	}

	public String formatMinutes2() {
		return String.format(Locale.ENGLISH, "%03d° %05.2f'", this.degree, this.minuteDecimal);
	}

	public String formatMinutes3() {
		return String.format(Locale.ENGLISH, "%03d° %06.3f'", this.degree, this.minuteDecimal);
	}

	public String formatDegreeMinuteSecond() {
		return String.format(Locale.ENGLISH, "%03d° %02d' %02d''", this.degree, this.minute, this.second);
	}

	/**
	 * Compares only degree, minute and second, so two angles whose value or minuteDecimal differ
	 * still count as equal when those three agree.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (SexagesimalAngle.class != obj.getClass()) {
			return false;
		}

		final SexagesimalAngle other = (SexagesimalAngle) obj;

		if (this.degree != other.degree) {
			return false;
		}

		if (this.minute != other.minute) {
			return false;
		}

		if (this.second != other.second) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return "LocalHourAngle{" +
				", degree=" + this.degree +
				", minute=" + this.minute +
				", minuteDecimal=" + this.minuteDecimal +
				", second=" + this.second +
				", value=" + this.value +
				'}';
	}

	/**
	 * The fields declared here are all primitives, so through them the copy shares no state with
	 * the original.
	 */
	@Override
	public SexagesimalAngle clone() {
		try {
			SexagesimalAngle cloned = (SexagesimalAngle) super.clone();
			return cloned;
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null when the JSON library throws, after printing the stack trace.
	 */
	public JSONObject toJson() {
		try {
			JSONObject obj = new JSONObject();

			obj.put("value", this.value);
			obj.put("degree", this.degree);
			obj.put("minute", this.minute);
			obj.put("minuteDecimal", this.minuteDecimal);
			obj.put("second", this.second);

			return obj;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sets only the keys that are present and ignores unknown ones. Nothing is recomputed, so the
	 * stored fields must already agree with each other. A key whose value fails to parse is
	 * skipped with a printed trace, and the loop goes on.
	 */
	public void fromJson(JSONObject value) {
		if (value == null) {
			return;
		}

		Iterator<?> keys = value.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();

			try {
				switch (key) {
					case "value":
						this.value = value.getDouble(key);
						break;
					case "degree":
						this.degree = value.getInt(key);
						break;
					case "minute":
						this.minute = value.getInt(key);
						break;
					case "minuteDecimal":
						this.minuteDecimal = value.getDouble(key);
						break;
					case "second":
						this.second = value.getInt(key);
						break;
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
