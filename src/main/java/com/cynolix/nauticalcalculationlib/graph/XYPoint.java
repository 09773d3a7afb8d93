/*
 * Gives a planar point with the geometry that the graph classes build on. A point can come from
 * plain coordinates, from the crossing of two GraphLines (using their slope and intercept), or
 * from a distance and compass-style azimuth measured from another point. It also gives distances,
 * the bearing of the point from the origin, and Parcel serialization whose write order must match
 * the Parcel constructor.
 */
package com.cynolix.nauticalcalculationlib.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;

import java.math.BigDecimal;

/**
 * Extends Trigonometry to inherit the degree-based helpers and the BigDecimal constants used
 * below.
 */
public class XYPoint extends Trigonometry implements Parcelable, Cloneable {
	public double x = 0;
	public double y = 0;

	@Override
	public String toString() {
		return "XYPoint [x=" + x + ", y=" + y + "]";
	}

	/**
	 * Object.clone copies the two double fields, so the copy moves independently of the original.
	 */
	@Override
	public XYPoint clone() {
		try {
			return (XYPoint) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives the Euclidean distance. BisectorsLine uses it to get the triangle side lengths.
	 */
	public double distanceTo(final XYPoint other) {
		final double dx = x - other.x;
		final double dy = y - other.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public XYPoint() {
	}

	public XYPoint(final double x, final double y) {
		this.x = x;
		this.y = y;
	}

	// The intersection point of two lines.
	public XYPoint(GraphLine firstLine, GraphLine secondLine) {
		// if the slopes are the same, the lines must be parallel.
		if (firstLine.slope == secondLine.slope) {
			// Parallel lines, including two vertical lines whose slopes are both infinite, return
			// the point (0,0) that the fields start with.
			return;
		}

		// if one of the lines has an infinite slope.
		// if firstLine is vertical.
		if ((Double.isInfinite(firstLine.slope))
				|| (Double.isInfinite(secondLine.slope))) {
			// The vertical line fixes x at its p1.x, and the other line's equation gives y.
			if (Double.isInfinite(firstLine.slope)) {
				x = firstLine.p1.x;
				double m2 = secondLine.slope;
				double n2 = secondLine.intercept;
				y = m2 * x + n2;
			}
			// if secondLine is vertical.
			if (Double.isInfinite(secondLine.slope)) {
				// Both branches can't be true together, because two infinite slopes of the same
				// sign were already caught as parallel above.
				x = secondLine.p1.x;
				double m1 = firstLine.slope;
				double n1 = firstLine.intercept;
				y = m1 * x + n1;
			}
			return;
		}

		// Solves m1*x + n1 = m2*x + n2. For y = 2x+1 and y = -x+4, dn is 3 and dm is 3, so x = 1
		// and y = -1+4 = 3.
		double n1 = firstLine.intercept;
		double n2 = secondLine.intercept;

		double dn = (n2 - n1);
		double dm = (firstLine.slope - secondLine.slope);

		x = dn / dm;

		double m2 = secondLine.slope;
		y = m2 * x + n2;
	}

	/**
	 * Moves distance units along azimuth. The sine component goes to x and the cosine component
	 * goes to y, so 0 points along +y and 90 points along +x. A null start point counts as the
	 * origin.
	 */
	public XYPoint(final XYPoint currentPoint, final double distance,
			final double azimuth) {
		// degree
		final double azimuth_l = azimuth;
		if ( currentPoint == null ) {
			x = distance * sinDegrees(azimuth_l);
			y = distance * cosDegrees(azimuth_l);
		} else {
			x = currentPoint.x + (distance * sinDegrees(azimuth_l));
			y = currentPoint.y + (distance * cosDegrees(azimuth_l));
		}
	}

	/**
	 * Returns the bearing of the point from the origin in degrees, by passing x and then y to
	 * atan2Degrees.
	 */
	public BigDecimal normalizedDecimal() {
		// normalize
		BigDecimal azNorm = atan2Degrees(new BigDecimal(
				this.x), new BigDecimal(this.y));
		// A negative angle becomes positive when 360 is added, and remainder then turns an exact
		// 360 into 0.
		if (azNorm.compareTo(ZERO) < 0) {
			azNorm = add3(THREE_SIXTY, azNorm);
		}
		// remainder of 360 always positive
		azNorm = azNorm.remainder(THREE_SIXTY);
		return azNorm;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes x and then y. The Parcel constructor reads them back in this same order.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// write your object's data to the passed-in Parcel
		dest.writeDouble(x);
		dest.writeDouble(y);
	}

	/**
	 * Gives the distance from the origin, which equals distanceTo(new XYPoint(0,0)).
	 */
	public double length() {
		return Math.sqrt(x*x + y*y);
	}

	/**
	 * Android looks up this field by its name, CREATOR, to rebuild points from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new XYPointCreator();

	public XYPoint(final Parcel in) {
		x = in.readDouble();
		y = in.readDouble();
	}

}
