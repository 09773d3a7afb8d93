package com.cynolix.nauticalcalculationlib.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.nauticalcalculationlib.celestial.CalculationError;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Arrays;

/**
 * Holds up to two bisectors, their start points and a central point, all in one flat x/y plane.
 * Only the central point and the two start points go through a Parcel; the bisector lines do not.
 */
public class BisectorsLine implements Parcelable {
	private static String tag = BisectorsLine.class.getSimpleName();
	public XYPoint centralPoint = null;
	/**
	 * Slot i holds the start point of bisector i, so both arrays are always indexed together.
	 */
	public XYPoint[] interceptionPoints = new XYPoint[2];
	private GraphLine[] bisectors = new GraphLine[2];

	public BisectorsLine() {
	}

	/***
	 * Builds a bisector of two lines: it starts at the intersection point of
	 * the two lines and follows the mean of their azimuths.
	 * 
	 * @param bisector index of the bisector to fill
	 * @param firstLine first line
	 * @param secondLine second line
	 */
	public void fillBisector(int bisector, LineData firstLine, LineData secondLine) {
		// A missing line clears slot bisector in both arrays. intersectBisectors then leaves the
		// central point null instead of intersecting half-built data.
		if (null == firstLine || null == secondLine) {
			interceptionPoints[bisector] = null;
			bisectors[bisector] = null;
			return;
		}
		if (null == firstLine.line || null == secondLine.line) {
			interceptionPoints[bisector] = null;
			bisectors[bisector] = null;
			return;
		}
		// If the two lines have equal slopes, this point stays at (0,0), because the XYPoint
		// constructor returns early for parallel lines.
		final XYPoint ip = new XYPoint(firstLine.line,
				secondLine.line);

		interceptionPoints[bisector] = ip;
		// viene calcolata l'azimuth della bisettrice
		final double deltaAzimuth = secondLine.azimuth
				- firstLine.azimuth;
		// The mean azimuth, e.g. 30 and 90 give 30 + 60/2 = 60. For 350 and 10 it gives 180, not
		// 0, so the azimuths are averaged without wrapping.
		double azimuth = firstLine.azimuth + (deltaAzimuth / 2);

		AppLog.verbose(tag + " fillBisector lineData1.azimuth "
				+ firstLine.azimuth + " lineData2.azimuth "
				+ secondLine.azimuth + " azimuth " + azimuth
				+ " deltaAzimuth " + deltaAzimuth);
		// Moves one negative turn into 0..360, e.g. -20 becomes 340. Values of 360 or more are
		// left as they are.
		azimuth = azimuth < 0 ? azimuth + 360 : azimuth;
		// A second point 20 units along the azimuth gives the line its direction. Its length is
		// grown later by intersectBisectors.
		XYPoint pLine = new XYPoint(interceptionPoints[bisector], 20, azimuth);
		GraphLine line = new GraphLine(interceptionPoints[bisector], pLine);
		bisectors[bisector] = line;

	}

	/**
	 * The three lines are dereferenced without null checks, so all three LineData and their lines
	 * must be non-null. The method always returns NO_ERROR.
	 */
	public CalculationError fillCentralPoint(LineData lineData1,
			LineData lineData2, LineData lineData3) {
		AppLog.verbose(tag + " fillCentralPoint lineData0.azimuth "
				+ lineData1.azimuth + " "+ lineData1.title
				+ " lineData1.azimuth " + lineData2.azimuth
				+ " "+ lineData2.title
				+ " lineData2.azimuth " + lineData3.azimuth
				+ " "+ lineData3.title);

		// The central point is the incenter of the triangle formed by the
		// three lines.
		XYPoint pA = new XYPoint(
				lineData1.line, lineData2.line);
		XYPoint pB = new XYPoint(
				lineData2.line, lineData3.line);
		XYPoint pC = new XYPoint(
				lineData3.line, lineData1.line);

		AppLog.verbose(tag + " fillCentralPoint pA = " + pA);
		AppLog.verbose(tag + " fillCentralPoint pB = " + pB);
		AppLog.verbose(tag + " fillCentralPoint pC = " + pC);

		// Each side length is taken opposite its vertex: a faces pA, b faces pB and c faces pC.
		// That pairing is what the incenter formula needs.
		double a = pB.distanceTo(pC);
		double b = pA.distanceTo(pC);
		double c = pB.distanceTo(pA);

		AppLog.verbose(tag + " fillCentralPoint a = " + a);
		AppLog.verbose(tag + " fillCentralPoint b = " + b);
		AppLog.verbose(tag + " fillCentralPoint c = " + c);

		// This is the incenter, the side-weighted mean of the vertices. For vertices (0,0), (4,0),
		// (0,3) it gives (1,1). Three concurrent lines make a+b+c zero, and x and y become NaN.
		double x = a * pA.x + b * pB.x + c * pC.x;
		x = x / (a + b + c);

		double y = a * pA.y + b * pB.y + c * pC.y;
		y = y / (a + b + c);

		centralPoint = new XYPoint(x, y);

		// The bisectors are started at the corners pC and pB, so they are only drawn and are not
		// used to find the central point above.
		fillBisector(0, lineData3, lineData1);
		fillBisector(1, lineData2, lineData3);
		return CalculationError.NO_ERROR;
	}


	/**
	 * The central point is where the two bisectors cross. Each bisector is stretched to reach it,
	 * but never shortened.
	 */
	public void intersectBisectors() {
		if ( null == bisectors[ 0 ] || null == bisectors[ 1 ] )
		{
			AppLog.verbose(tag + " fillCentralPoint line0, line1 null");
			centralPoint = null;
			return;
		}
		centralPoint = new XYPoint(
				bisectors[0], bisectors[1]);

		AppLog.verbose(tag + " fillCentralPoint "
				+ "bisectorInterceptionPoints "
				+ centralPoint.toString());

		// p1 is the start point set by fillBisector. The line is replaced only when it is too
		// short to reach the central point.
		GraphLine bisector = new GraphLine(bisectors[ 0 ].p1, centralPoint );
		if ( bisectors[ 0 ].length() < bisector.length() )
			bisectors[ 0 ] = bisector;
		bisector = new GraphLine(bisectors[ 1 ].p1, centralPoint );
		if ( bisectors[ 1 ].length() < bisector.length() )
			bisectors[ 1 ] = bisector;
	}

	/**
	 * lineDataM must carry a non-null line. If fillBisector cleared bisector 0, the next
	 * intersection dereferences null.
	 */
	public void fillMeridianCentralPoint(LineData lineDataAM, LineData lineDataM, LineData lineDatPM) {
		AppLog.verbose(tag + " fillMeridianCentralPoint lineDataAM "
				+ lineDataAM
				+ " lineDataM "
				+ lineDataM
				+ " lineDatPM "
				+ lineDatPM
		);
		// first bisector of AM and PM.
		fillBisector( 0, lineDataAM, lineDatPM);
		// The central point will be the interception between the bisector[0]
		// and vertical M line.
		centralPoint = new XYPoint(
				bisectors[ 0 ], lineDataM.line);
		AppLog.verbose(tag + " fillMeridianCentralPoint "
				+ "bisectorInterceptionPoints "
				+ centralPoint.toString());
	}

	/**
	 * Uses the plain crossing of two lines, with no bisectors. It yields (0,0) when the lines are
	 * parallel.
	 */
	public void setCentralPoint(final LineData lineData0, final LineData lineData1) {
		centralPoint = new XYPoint(
				lineData0.line, lineData1.line
		);
	}


	@Override
	public String toString() {
		return "BisectorsLine ["
				+ (bisectors != null ? "lines=" + Arrays.toString(bisectors)
				+ ", " : "")
				+ (centralPoint != null ? "centralPoints=" + centralPoint : "")
				+ "]";
	}

	// METHODS TO IMPLEMENT PARCELABLE ------------------------------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The order written here, central point and then each start point, must match the read
		// order in the Parcel constructor.
		dest.writeParcelable(centralPoint, 0);
		for (int ip = 0; ip < interceptionPoints.length; ip++) {
			dest.writeParcelable(interceptionPoints[ip], 0);
		}
	}

	// used to regenerate your object. All Parcelables must have a CREATOR
	// that implements these two methods

	public static final Parcelable.Creator CREATOR = new BisectorsLineCreator();

	// constructor takes a Parcel and gives you an object populated with its
	// values
	public BisectorsLine(final Parcel in) {
		// Only the central point and the start points come back from the Parcel. The bisectors
		// stay null until they are filled again.
		centralPoint = in.readParcelable(XYPoint.class
				.getClassLoader());
		for (int ip = 0; ip < interceptionPoints.length; ip++) {
			interceptionPoints[ip] = in.readParcelable(XYPoint.class
					.getClassLoader());
		}
	}
}
