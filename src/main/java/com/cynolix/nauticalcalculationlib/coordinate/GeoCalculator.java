/*
 * Solves navigation problems between coordinates given in degrees: great-circle (orthodromic)
 * distance and courses on a sphere, Vincenty's inverse and direct solutions on the WGS84
 * ellipsoid, rhumb-line (loxodromic) distance and course on the sphere and with a latitude
 * correction, and the vertices of a great circle. Distances come out in nautical miles and courses
 * in degrees from north. The rhumb-line methods chain getDeltaLongitude for the shortest signed
 * longitude gap and getRottaVera to turn a quadrantal angle into a true course. Both Vincenty
 * methods pass bearings through normalizeDegrees. The methods share no state except the static log
 * tag.
 */
package com.cynolix.nauticalcalculationlib.coordinate;

import static com.cynolix.nauticalcalculationlib.data2.NauticalConstants.EARTH_FLATTENING;
import static com.cynolix.nauticalcalculationlib.data2.NauticalConstants.EARTH_SEMI_MAJOR_AXIS;
import static com.cynolix.nauticalcalculationlib.data2.NauticalConstants.EARTH_SEMI_MINOR_AXIS;
import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

/**
 * Extends Trigonometry so the degree-based and precision-scaled trigonometric helpers, and
 * roundTo, can be called without qualification.
 */
public class GeoCalculator extends Trigonometry
{
	/**
	 * Prefix for every log message written by this class.
	 */
	private static String LOG_TAG = "GeoCalculator";

	/**
	 * Computes orthodromic distances from A to B and radial from A to B and B to A. If deltaLong is below 0.001166669 the algorithm switches precision to 13 figures.
	 * @param A the starting coordinate
	 * @param B the ending coordinate
	 * @return OrtodromicData radial and distance, or null if the calculation is not possible
	 */
	public OrtodromicData getOrthodromicData(final Coordinate A, final Coordinate B)
	{
		// The same instance is filled in and returned on every non-null path, so with equal
		// endpoints the caller gets its default field values.
		final OrtodromicData lReturn = new OrtodromicData();
		if (A.equals(B))
		{
			return lReturn;
		}

		double LatA = A.latitude.getValue();
		final double LatB = B.latitude.getValue();
		double LongA = A.longitude.getValue();
		double LongB = B.longitude.getValue();
		AppLog.verbose(LOG_TAG + " getOrthodromicData LatA " + LatA + " LatB " + LatB + " LongA " + LongA + " LongB " + LongB);
		// Moves a negative longitude onto the 0..360 scale when the raw gap crosses the date line;
		// for LongA = -170 and LongB = 170 the gap is 340, so LongA becomes 190 and deltaLong
		// becomes -20, a short westward step.
		if (LongA < 0 && Math.abs(LongB - LongA) > 180)
		{
			LongA = LongA + 360;
		}
		if (LongB < 0 && Math.abs(LongB - LongA) > 180)
		{
			LongB = LongB + 360;
		}

		double deltaLong = LongB - LongA;
		final double deltaLat = LatB - LatA;
		// Equal longitude objects force an exact zero, which later selects the meridian branch and
		// keeps rounding noise out of deltaLong.
		if (A.longitude.equals(B.longitude))
		{
			deltaLong = 0;
		}
		// Brings deltaLong into -180..180 so that its sign gives the direction of travel, east
		// positive and west negative.
		if (deltaLong > 180)
		{
			deltaLong = deltaLong - 360;
		}
		if (deltaLong < -180)
		{
			deltaLong = deltaLong + 360;
		}

		// Ten decimal places by default, raised to 13 when deltaLong falls below the threshold,
		// where the arc is too small for ten places to resolve.
		int precision = 10;
		if (deltaLong < .001166669)
		{
			precision = 13;
		}
		AppLog.verbose(LOG_TAG + " getOrthodromicData precision " + precision);
		final double sinDELTAA = sinDegreesScaled(LatA, precision);
		final double cosDELTAA = cosDegreesScaled(LatA, precision);

		final double sinDELTAB = sinDegreesScaled(LatB, precision);
		final double cosDELTAB = cosDegreesScaled(LatB, precision);

		final double cosDELTALong = cosDegreesScaled(deltaLong, precision);
		AppLog.verbose(LOG_TAG + " getOrthodromicData sinStartLat " + sinDELTAA + " sinEndLat " + sinDELTAB + " cosStartLat " + cosDELTAA + " cosEndLat " + cosDELTAB
		                + " cosDeltaLong " + cosDELTALong);
		// Spherical law of cosines: the cosine of the arc between the points is built from both
		// latitudes and the longitude difference.
		final double cosDist = (sinDELTAA * sinDELTAB) + ((cosDELTAA * cosDELTAB) * cosDELTALong);
		AppLog.verbose(LOG_TAG + " getOrthodromicData cosDist " + cosDist);
		final double dist = acosDegreesScaled(cosDist, precision);
		AppLog.verbose(LOG_TAG + " getOrthodromicData dist " + dist);
		// A NaN arc, which is the case when the computed cosine falls outside -1..1, makes the
		// whole result unavailable, so null is returned.
		if (Double.isNaN(dist))
		{
			return null;
		}

		final double cosD = cosDegreesScaled(dist, precision);
		final double sinD = sinDegreesScaled(dist, precision);

		double initialRi = 0;
		double ri = 0;
		// One minute of arc on a great circle is one nautical mile, so the arc in degrees times 60
		// gives the distance; 2 degrees of arc gives 120 miles.
		lReturn.distance = roundTo(60 * dist, precision);
		// Along a meridian the course is due north (0) or due south (180), and the same value
		// serves as the final course.
		if (deltaLong == 0)
		{
			if (deltaLat < 0)
			{
				ri = 180;
			}
			lReturn.initialRadiusMajor = ri;
			lReturn.finalRadiusMajor = ri;
			AppLog.verbose(LOG_TAG + " getOrthodromicData same long " + lReturn.toString());
			return lReturn;
		}
		// A rounded distance of zero would put sinD in the divisor below, so a zero course is
		// returned instead.
		if (lReturn.distance == 0)
		{
			ri = 0;
			lReturn.initialRadiusMajor = ri;
			lReturn.finalRadiusMajor = ri;
			AppLog.verbose(LOG_TAG + " getOrthodromicData zero distance  " + lReturn.toString());
			return lReturn;
		}
		// Initial course from the spherical triangle pole–A–B; rounding can push the ratio
		// slightly past ±1, so it is clamped before acos.
		double cosri = (sinDELTAB - (sinDELTAA * cosD)) / (cosDELTAA * sinD);
		AppLog.verbose(LOG_TAG + " getOrthodromicData  cosRi " + cosri);
		if (cosri > 1)
		{
			cosri = 1;
		}
		if (cosri < -1)
		{
			cosri = -1;
		}
		initialRi = acosDegreesScaled(cosri, 5);
		lReturn.initialRadiusMinor = initialRi;
		lReturn.initialRadiusMajor = initialRi;
		// acos only yields 0..180, which fits eastward travel; westward travel (deltaLong < 0)
		// mirrors it, so an initial course of 60 becomes 300.
		if (deltaLong < 0)
			lReturn.initialRadiusMajor = 360 - initialRi;
		// Final course at B, built like the initial one with the roles of the two latitudes
		// swapped; its divisor contains the cosine of LatB.
		double cosrf = ((sinDELTAB * cosD) - sinDELTAA) / (cosDELTAB * sinD);
		AppLog.verbose(LOG_TAG + " getOrthodromicData  cosRf " + cosrf);
		// A zero divisor over a zero numerator yields NaN, which would otherwise pass through the
		// clamping, so the result is abandoned with null.
		if (Double.isNaN(cosrf))
		{
			return null;
		}
		if (cosrf > 1)
		{
			cosrf = 1;
		}
		if (cosrf < -1)
		{
			cosrf = -1;
		}
		ri = acosDegreesScaled(cosrf, 5);
		lReturn.finalRadiusMinor = ri;
		lReturn.finalRadiusMajor = ri;
		// The same east/west mirroring as for the initial course: the minor value stays in 0..180
		// and the major value covers the full circle.
		if (deltaLong < 0)
		{
			lReturn.finalRadiusMajor = 360 - ri;
		}
		AppLog.verbose(LOG_TAG + " getOrthodromicData  deltaLong = " + deltaLong + " " + lReturn.toString());

		return lReturn;
	}

	/**
	 * @param lDegr the quadrantal course
	 * @param cardinalLatitudine 1 for north, 0 for south
	 * @param cardinalLongitudine 1 for east, 0 for west
	 * @return the true course, 0 for unknown cardinal values
	 */
	public double getRottaVera(final double lDegr, final int cardinalLatitudine, final int cardinalLongitudine)
	{
		double rottaVera = 0;
		AppLog.verbose(LOG_TAG + " getRottaVeraFromRottaQuadrantale  rottaQuadrantale " + lDegr + " cardinalLatitudine " + cardinalLatitudine + " cardinalLongitude "
		                + cardinalLongitudine);
		// Converts a quadrantal angle measured from north or south toward east or west. For lDegr
		// 30 the results are NE 30, SE 150, SW 210 and NW 330; any pair of flags other than 0 or 1
		// leaves the result at 0.
		if (cardinalLatitudine == 1 && cardinalLongitudine == 1)
			// NE ok
		{
			rottaVera = lDegr;
		}
		else
		{
			if (cardinalLatitudine == 0 && cardinalLongitudine == 1)
				// SE ok
			{
				rottaVera = 180 - lDegr;
			}
			else
			{
				if (cardinalLatitudine == 0 && cardinalLongitudine == 0)
					// SW ok
				{
					rottaVera = 180 + lDegr;
				}
				else
				{
					if (cardinalLatitudine == 1 && cardinalLongitudine == 0)
						// NW ok
					{
						rottaVera = 360 - lDegr;
					}
				}
			}
		}
		AppLog.verbose(LOG_TAG + " getRottaVeraFromRottaQuadrantale  rottaVera " + rottaVera);
		return rottaVera;
	}

	/**
	 * Implementation of the Vincenty method for Wgs84.
	 * @param lStartingCoordinate
	 * @param lEndingCoordinate
	 * @return the distance in nautical miles between the two coordinates and the (initial and final) bearings from the starting coordinate, or null if the iteration does not converge.
	 */
	public Wgs84Data getWgs84(final Coordinate lStartingCoordinate, final Coordinate lEndingCoordinate)
	{
		final Wgs84Data lReturnValue = new Wgs84Data();
		final double lStartingLatitudeValue = lStartingCoordinate.getLatitude();
		final double lStartingLongitudeValue = lStartingCoordinate.getLongitude();
		final double lEndingLatitudeValue = lEndingCoordinate.getLatitude();
		final double lEndingLongitudeValue = lEndingCoordinate.getLongitude();
		// Longitude difference in radians, used as the first guess for lambda and as the fixed
		// base term of every iteration.
		final double lEndingLongitudeMinusStartingLongitudedValueRadiant = toRadians(lEndingLongitudeValue - lStartingLongitudeValue);

		//reduced latitudes
		final double lUeff1 = atan((1 - EARTH_FLATTENING) * Math.tan(Math.toRadians(lStartingLatitudeValue)));
		final double lUeff2 = atan((1 - EARTH_FLATTENING) * Math.tan(Math.toRadians(lEndingLatitudeValue)));

		final double lSinUeff1 = sin(lUeff1);
		final double lCosUeff1 = cos(lUeff1);
		final double lSinUeff2 = sin(lUeff2);
		final double lCosUeff2 = cos(lUeff2);

		double lLambD = lEndingLongitudeMinusStartingLongitudedValueRadiant;
		double lTMP = 0;
		double lLambBest = 0;
		double lSinLamb = 0;
		double lCosLamb = 0;
		double lSinSigma = 0;
		double lCosSigma = 0;
		double lSigma = 0;
		double lSinAlpha = 0;
		double lCosSq2Alpha = 0;
		double cos2SigmaM = 0;
		double lC = 0;
		// Budget of non-converging iterations; it falls by one for each lambda update still larger
		// than 1E-12, and reaching 0 means failure.
		double lConverge = 100;

		while (true)
		{
			//calculating lSinSigma
			lSinLamb = sin(lLambD);
			lCosLamb = cos(lLambD);
			lSinSigma = sqrt((lCosUeff2 * lSinLamb) * (lCosUeff2 * lSinLamb) + pow(lCosUeff1 * lSinUeff2 - lSinUeff1 * lCosUeff2 * lCosLamb, 2.0));
			//check for 0
			if (lSinSigma == 0)
			{
				AppLog.warn(LOG_TAG + " getWgs84 same point ");
				return lReturnValue;
			}
			lCosSigma = lSinUeff1 * lSinUeff2 + lCosUeff1 * lCosUeff2 * lCosLamb;
			lSigma = atan2(lSinSigma, lCosSigma);
			//SinAlpha
			lSinAlpha = lCosUeff1 * lCosUeff2 * lSinLamb / lSinSigma;
			//CosSq2Alpha
			lCosSq2Alpha = 1 - lSinAlpha * lSinAlpha;
			//Cos2SigmaM
			cos2SigmaM = lCosSigma - (lSinUeff1 * 2 * lSinUeff2 / lCosSq2Alpha);
			if (Double.isNaN(cos2SigmaM))
			{
				cos2SigmaM = 0;
			}
			lC = (EARTH_FLATTENING / 16) * lCosSq2Alpha * (4 + EARTH_FLATTENING * (4 - 3.0 * lCosSq2Alpha));
			lTMP = lLambD;
			// Next estimate of lambda: the geodesic longitude difference on the auxiliary sphere
			// is the plain difference plus a flattening correction that depends on the current
			// sigma and alpha.
			lLambD = lEndingLongitudeMinusStartingLongitudedValueRadiant
			                + (1 - lC)
			                * EARTH_FLATTENING
			                * lSinAlpha
			                * (lSigma + lC * lSinSigma * (cos2SigmaM + lC * lCosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
			// Convergence is reached when lambda changes by no more than 1E-12 radians; otherwise
			// the budget is spent, and the loop ends once it runs out.
			if (Math.abs(lLambD - lTMP) > (1E-12))
			{
				lConverge = lConverge - 1;
			}
			else
			{

				break;
			}
			if (lConverge > 0)
			{
				lTMP = lLambD;
			}
			else
			{
				break;
			}
		}
		// lConverge reaches 0 only after 100 updates without convergence, so any earlier break
		// leaves it positive and the result is kept.
		if (lConverge == 0)
		{
			AppLog.warn(LOG_TAG + " getWgs84 iterLimit zero ");
			return null;
		}
		//LAMBBEST
		lLambBest = lLambD;

		// u² scales the square of the cosine of alpha by the second eccentricity of the ellipsoid;
		// A and B below are Vincenty's series in u² for the distance correction.
		final double Usq = lCosSq2Alpha * (EARTH_SEMI_MAJOR_AXIS * EARTH_SEMI_MAJOR_AXIS - EARTH_SEMI_MINOR_AXIS * EARTH_SEMI_MINOR_AXIS) / (EARTH_SEMI_MINOR_AXIS * EARTH_SEMI_MINOR_AXIS);
		final double lA = 1 + Usq / 16384 * (4096 + Usq * (-768 + Usq * (320 - 175 * Usq)));
		final double lB = Usq / 1024 * (256 + Usq * (-128 + Usq * (74 - 47 * Usq)));

		double lDeltaSigma = lB
		                * lSinSigma
		                * (cos2SigmaM + lB / 4
		                                * (lCosSigma
		                                                * (-1 + 2 * cos2SigmaM * cos2SigmaM) - lB / 6 * cos2SigmaM * (-3 + 4 * lSinSigma * lSinSigma)
		                                                * (-3 + 4 * cos2SigmaM * cos2SigmaM)));

		// Geodesic length along the ellipsoid: semi-minor axis times A times the corrected arc
		// sigma minus deltaSigma.
		final double lS = EARTH_SEMI_MINOR_AXIS * lA * (lSigma - lDeltaSigma);

		// Forward azimuth at the start and, below, at the end from the converged lambda; atan2
		// returns -180..180 degrees after conversion, which normalizeDegrees shifts into the
		// compass range.
		final double lInitialRadius = atan2(lCosUeff2 * sin(lLambBest), lCosUeff1 * lSinUeff2 - lSinUeff1 * lCosUeff2 * cos(lLambBest));
		final double lInitialRadiusDegreesValue = toDegrees(lInitialRadius);

		final double lFinalRi = atan2(lCosUeff1 * sin(lLambBest), -lSinUeff1 * lCosUeff2 + lCosUeff1 * lSinUeff2 * cos(lLambBest));
		final double lFinalRiDegreesValue = toDegrees(lFinalRi);

		final double lNormalizedInitialRadiusDegreesValue = normalizeDegrees(lInitialRadiusDegreesValue);
		final double lMormalizedFinalRadiusDegreesValue = normalizeDegrees(lFinalRiDegreesValue);
		// Divides by 1852, the metres in a nautical mile, to give the distance in nautical miles
		// that the method documents.
		lReturnValue.distance = lS / 1852.0;
		lReturnValue.initialRadius = lNormalizedInitialRadiusDegreesValue;
		lReturnValue.finalRadius = lMormalizedFinalRadiusDegreesValue;
		AppLog.verbose(LOG_TAG + " getWgs84 " + lReturnValue.toString());
		return lReturnValue;
	}

	/**
	 * Applies at most one shift of 360, which is enough for the -180..180 output of atan2: -30
	 * becomes 330 and 370 becomes 10, while exactly 360 is left unchanged.
	 */
	private double normalizeDegrees(final double lUnnormalizedDegreesValue)
	{
		double lNormalizedDegreesValue = lUnnormalizedDegreesValue;
		if (lNormalizedDegreesValue > 360.0)
		{
			lNormalizedDegreesValue = lNormalizedDegreesValue - 360.0;
		}
		else if (lNormalizedDegreesValue < 0.0)
		{
			lNormalizedDegreesValue = lNormalizedDegreesValue + 360.0;
		}
		return lNormalizedDegreesValue;
	}

	/**
	 * Implements the direct Vincenty method for WGS84.
	 * @param lStartingCoordinate
	 * @param lDirectHeading
	 * @param lDistance
	 * @param lEndBearing if not null and of length 1, receives the final bearing
	 * @return the final coordinate built from the starting coordinate and using the direct heading and distance.
	 */
	public Coordinate getWgsPoint(final Coordinate lStartingCoordinate, final double lDirectHeading, final double lDistance, final Double[] lEndBearing)
	{
		//A and B axis of the ellipsoid
		final double ellipsoidMajorAxisA = EARTH_SEMI_MAJOR_AXIS;
		final double ellipsoidMinorAxisB = EARTH_SEMI_MINOR_AXIS;
		final double flattening = EARTH_FLATTENING;

		final double ellipsoidMajorAxisSq = ellipsoidMajorAxisA * ellipsoidMajorAxisA;
		final double ellipsoidMinorAxisSq = ellipsoidMinorAxisB * ellipsoidMinorAxisB;

		//first coordinate latitude in radians
		final double firstCoordinateLatitudeValue = Math.toRadians(lStartingCoordinate.getLatitude());
		//the direct heading in radians

		final double directHeadingRadian = Math.toRadians(lDirectHeading);

		final double directHeadingCos = Math.cos(directHeadingRadian);
		final double directHeadingSin = Math.sin(directHeadingRadian);

		// Reduced latitude of the start point, with cosU and sinU taken from tan U through the
		// identity cos = 1 / sqrt(tan² + 1).
		final double tanU = Math.tan(firstCoordinateLatitudeValue) * (1 - flattening);

		final double cosU = 1 / (Math.sqrt((tanU * tanU) + 1));

		final double sinU = (tanU * cosU);

		// eq. 1
		final double sigma1 = Math.atan2(tanU, directHeadingCos);

		// sinAlpha is the sine of the azimuth at the equator crossing, which is constant along the
		// whole geodesic.
		final double sinAlpha = cosU * directHeadingSin;

		final double sinAlphaSq = (sinAlpha * sinAlpha);
		final double cosSqAlpha = (1 - sinAlphaSq);
		final double uSq = cosSqAlpha * (ellipsoidMajorAxisSq - ellipsoidMinorAxisSq) / ellipsoidMinorAxisSq;

		final double a = 1.0 + (uSq / 16384.0 * (4096.0 + (uSq * (-768.0 + uSq * (320.0 - 175.0 * uSq)))));
		final double b = (uSq / 1024.0) * (256.0 + (uSq * (-128.0 + uSq * (74.0 - 47.0 * uSq))));

		// First guess for the arc: the distance in nautical miles times 1852 gives metres, divided
		// by b times A.
		final double sigmaZero = lDistance * 1852 / (ellipsoidMinorAxisB * a);
		double sigmaOld = sigmaZero;
		double sigma;
		// Refines sigma until two successive values differ by less than 1E-13 radians; each pass
		// recomputes the midpoint term cos2SigmaM and deltaSigma from the previous sigma.
		while (true)
		{
			double cos2SigmaM = Math.cos(2 * sigma1 + sigmaOld);
			double cos2SigmaMSq = (cos2SigmaM * cos2SigmaM);
			double sinSigma = Math.sin(sigmaOld);
			double deltaSigma = b
			                * sinSigma
			                * (cos2SigmaM + (b / 4.0)
			                                * ((Math.cos(sigmaOld) * (-1.0 + 2.0 * cos2SigmaMSq)) - (b / 6.0) * cos2SigmaM * (-3.0 + 4.0 * (sinSigma * sinSigma)) * (-3.0 + 4.0
			                                                * cos2SigmaMSq)));

			sigma = sigmaOld;
			sigmaOld = sigmaZero + deltaSigma;

			if (Math.abs(sigmaOld - sigma) < (1E-13))
			{
				break;
			}
		}
		double cos2SigmaM = cos(2.0 * sigma1 + sigmaOld);
		final double cosTmpSgmO = Math.cos(sigmaOld);
		final double cos2SgmMSq = (cos2SigmaM * cos2SigmaM);
		final double sinSgmOld = Math.sin(sigmaOld);

		// End latitude from the converged arc, with the (1 - f) factor turning the reduced
		// latitude back into a geodetic one.
		final double lInitialLatitudeRadiantValue = atan2(sinU * cosTmpSgmO + cosU * sinSgmOld * directHeadingCos,
		                (1 - flattening) * sqrt(sinAlphaSq + (pow((sinU * sinSgmOld - cosU * cosTmpSgmO * directHeadingCos), 2))));

		final double lLambdaRadiantValue = atan2(sinSgmOld * directHeadingSin, (cosU * cosTmpSgmO - sinU * sinSgmOld * directHeadingCos));
		final double lC = (flattening / 16.0) * (cosSqAlpha) * (4.0 + (EARTH_FLATTENING * (4.0 - 3.0 * (cosSqAlpha))));

		// deltaLong here is the azimuth at the end point, not a longitude difference; it is
		// written into lEndBearing after normalization.
		double deltaLong = atan2(sinAlpha, -sinU * sinSgmOld + cosU * cosTmpSgmO * directHeadingCos);

		// The end longitude is the start longitude plus the auxiliary-sphere longitude difference
		// lambda, corrected for flattening with the term lC.
		double lReturnLongitudeValue = lStartingCoordinate.getLongitude()
		                + toDegrees(lLambdaRadiantValue - (1 - lC) * flattening * sinAlpha
		                                * (sigmaOld + lC * sinSgmOld * (cos2SigmaM + lC * cosTmpSgmO * (-1.0 + (2.0 * cos2SgmMSq)))));

		// lEndBearing acts as an out-parameter: an array of length 1 receives the final bearing,
		// and a null array or one of any other length is ignored.
		if (lEndBearing != null && lEndBearing.length == 1)
		{
			final double lNormalizedFinalRadiusDegreesValue = normalizeDegrees(toDegrees(deltaLong));
			lEndBearing[0] = lNormalizedFinalRadiusDegreesValue;
			AppLog.debug(LOG_TAG + " getWsgPoint endBearing " + lEndBearing[0]);
		}

		AppLog.debug(LOG_TAG + " getWsgPoint latitude " + toDegrees(lInitialLatitudeRadiantValue) + " longitude " + lReturnLongitudeValue);
		return new Coordinate(toDegrees(lInitialLatitudeRadiantValue), lReturnLongitudeValue);
	}

	/**
	 * @param A the first coordinate
	 * @param B the second coordinate
	 * @return true if the first coordinate is east of second
	 */
	public boolean isEastOf(final Coordinate A, final Coordinate B)
	{
		// Wraps the difference into -180..180 so the shorter way round decides; for A = 170 and B
		// = -170 the raw 340 becomes -20, so A counts as west of B.
		double delta = A.longitude.getValue() - B.longitude.getValue();
		if (delta > 180)
		{
			delta = delta - 360;
		}
		else if (delta < -180)
		{
			delta = delta + 360;
		}
		return (delta > 0);
	}

	/**
	 * Returns true if test Coordinate is between Coordinates A and B, between the meridians. Takes care of the international date line / meridian
	 * @param test the coordinate to check
	 * @param A the coordinate defining the first meridian
	 * @param B the coordinate defining the second meridian
	 * @return true if test is between A and B meridians, false else
	 */
	public boolean isBetweenLongitudes(final Coordinate test, final Coordinate A, final Coordinate B)
	{
		final double LongA = A.longitude.getValue();
		final double LongB = B.longitude.getValue();
		final double LongC = test.longitude.getValue();
		// Fast rejects for points in the opposite hemisphere of longitude from both bounds; after
		// them, test must lie strictly east of one bound and strictly west of the other, in either
		// order.
		if (LongA > 0 && LongB > 0 && LongC < 0)
		{
			return false;
		}
		if (LongA < 0 && LongB < 0 && LongC > 0)
		{
			return false;
		}
		final boolean bool1 = isEastOf(test, A) && isEastOf(B, test);
		final boolean bool2 = isEastOf(A, test) && isEastOf(test, B);
		return bool1 || bool2;
	}

	/**
	 * Calculates the vertices of the great circle leaving coordinate A with the initial radial RiRadiusMajor.
	 * @param A the first coordinate
	 * @param B the second coordinate
	 * @param RiRadiusMajor the initial radial from the first coordinate
	 * @return the vertex reached along the route and the northern (vertexMax) and southern (vertexMin) vertices of the great circle
	 */
	public VertexCoordinate calculateVertexCoordinate(final Coordinate A, final Coordinate B, final double RiRadiusMajor)
	{
		AppLog.verbose(LOG_TAG + "  calculateVertexCoordinate start " + A.toString() + " end " + B.toString() + " Ri " + RiRadiusMajor);
		final VertexCoordinate lReturnVertexCoordinate = new VertexCoordinate();
		// Equal endpoints return a VertexCoordinate with its default vertices untouched.
		if (A.equals(B))
		{
			AppLog.verbose(LOG_TAG + "  calculateVertexCoordinate start " + A.toString() + " end " + B.toString() + " same coordinate");
			return lReturnVertexCoordinate;
		}
		// A meridian route has its vertices at the poles. The pole reached first is the vertex:
		// the south pole when going south, the north pole otherwise. The other pole carries the
		// longitude shifted by 180 to mark the opposite half of the meridian.
		if (A.longitude.equals(B.longitude))
		{
			AppLog.verbose(LOG_TAG + "  calculateVertexCoordinate start " + A.toString() + " end " + B.toString() + " same longitude");

			if (A.getLatitude() > B.getLatitude())
			{
				lReturnVertexCoordinate.vertex.setCoordinates(-90.0, B.getLongitude());
				lReturnVertexCoordinate.vertexMax.setCoordinates(90.0, B.getLongitude() + 180.0);
				lReturnVertexCoordinate.vertexMin.setCoordinates(-90.0, B.getLongitude());
			}
			else
			{
				lReturnVertexCoordinate.vertex.setCoordinates(90.0, B.getLongitude());
				lReturnVertexCoordinate.vertexMax.setCoordinates(90.0, B.getLongitude());
				lReturnVertexCoordinate.vertexMin.setCoordinates(-90.0, B.getLongitude() + 180.0);

			}
			return lReturnVertexCoordinate;

		}
		final double LatA = A.latitude.getValue();
		final double LongA = A.longitude.getValue();

		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate Ri " + RiRadiusMajor + " LatA " + LatA);
		// Clairaut's relation: the highest latitude of the great circle has cosine
		// cos(LatA)·|sin(Ri)|; a southward course (between 90 and 270) makes the vertex it reaches
		// a southern one.
		double LatVMax = acosDegrees(cosDegrees(LatA) * Math.abs(sinDegrees(RiRadiusMajor)));
		if (RiRadiusMajor > 90 && RiRadiusMajor < 270)
		{
			LatVMax = -LatVMax;
		}
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate LatVMax " + LatVMax);
		double LongV = 0;
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate tan(LatA) " + tanDegrees(LatA));
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate tan(LatVMax) " + tanDegrees(LatVMax));
		// The longitude offset from A to the vertex has cosine tan(LatA) / tan(LatV); it is
		// rounded to four decimal places before acosDegrees.
		double cosDeltaLongVMax = tanDegrees(LatA) / tanDegrees(LatVMax);
		cosDeltaLongVMax = roundTo(cosDeltaLongVMax, 4);
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate cosDeltaLongVMax " + cosDeltaLongVMax);
		double deltaLongVMax = acosDegrees(cosDeltaLongVMax);
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate deltaLongVMax " + deltaLongVMax);
		// Courses above 180 head west, so the vertex lies west of A and the offset becomes
		// negative.
		if (RiRadiusMajor > 180)
		{
			deltaLongVMax = -deltaLongVMax;
		}
		// The vertex longitude is brought back into -180..180 with a single shift of 360.
		LongV = LongA + deltaLongVMax;
		if (LongV > 180)
		{
			LongV = LongV - 360;
		}
		if (LongV < -180)
		{
			LongV = LongV + 360;
		}
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate LongVMax " + LongV);
		lReturnVertexCoordinate.vertex.setCoordinates(LatVMax, LongV);

		// the opposite vertex lies at the antipodes
		double LatVMin = -LatVMax;
		double LongVMin;
		// The other vertex is antipodal: its latitude is the negation and its longitude lies 180
		// away, kept within -180..180 by choosing the direction of the shift.
		if (LongV < 0)
		{
			LongVMin = 180 + LongV;
		}
		else
		{
			LongVMin = LongV - 180;
		}
		// vertexMax must hold the northern vertex; when the vertex reached is southern (LatVMax
		// negative) the pair is swapped, so for LatVMax = -40 vertexMax gets +40 and the antipodal
		// longitude.
		if (LatVMin > LatVMax)
		{
			double tmp = LatVMax;
			LatVMax = LatVMin;
			LatVMin = tmp;
			tmp = LongV;
			LongV = LongVMin;
			LongVMin = tmp;
		}
		lReturnVertexCoordinate.vertexMax.setCoordinates(LatVMax, LongV);
		lReturnVertexCoordinate.vertexMin.setCoordinates(LatVMin, LongVMin);
		AppLog.verbose(LOG_TAG + " calculateVertexCoordinate vertex " + lReturnVertexCoordinate.vertex.toString() + " vertexMax " + lReturnVertexCoordinate.vertexMax.toString()
		                + " vertexMin " + lReturnVertexCoordinate.vertexMin.toString());

		return lReturnVertexCoordinate;
	}

	public double getDeltaLongitude(final double LongA, final double LongB)
	{
		double deltaLong = LongB - LongA;
		AppLog.verbose(LOG_TAG + " getDeltaLongitude  startLong " + LongA + " endLong " + LongB + " deltaLong " + deltaLong);
		double width;
		// Returns the shortest signed longitude gap. For LongA = 170 and LongB = -170 the raw -340
		// gives 20, eastward across the date line; for -170 and 170 it gives -20. A gap of exactly
		// 180 flips sign: 180 becomes -180.
		if (Math.abs(deltaLong) < 180)
		{
			width = 0 + deltaLong;
		}
		else
		{
			if (deltaLong < 0)
			{
				width = 360 - Math.abs(deltaLong);
			}
			else
			{
				width = -360 + Math.abs(deltaLong);
			}
		}
		AppLog.verbose(LOG_TAG + " getDeltaLongitude deltaLong " + width);
		return width;
	}

	/**
	 * @param latitude the latitude of the coordinate
	 * @return the latitude corrected for the ellipsoid
	 */
	public double correctLatitude(final double latitude)
	{
		// Subtracts .193 times sinDegrees(2·latitude) from the latitude; the result feeds
		// getMercatorY in getLoxodromicEllisoideData.
		final double lCorrection = .193 * sinDegrees(2 * latitude);
		return latitude - lCorrection;
	}

	/**
	 * @param latitude the latitude of the coordinate
	 * @return the relative projection of the coordinate according to the Mercator projection
	 */
	public double getMercatorY(final double latitude)
	{
		final double lFactor = 1 / 2.0;
		final double lThresholdFactor = 45.0;
		// Mercator ordinate from log10 of tan(45 + lat/2) scaled by 7915.7: latitude 0 gives tan
		// 45 = 1 and so 0, with northern latitudes positive and southern ones negative.
		return (7915.7 * Math.log10(Math.tan(Math.toRadians(lFactor * latitude + lThresholdFactor))));
	}

	/**
	 * @param A The first input coordinate
	 * @param B The second input coordinate
	 * @return a LoxodromicData object corresponding to the input coordinates
	 */
	public LoxodromicData getLoxodromicData(final Coordinate A, final Coordinate B)
	{
		AppLog.verbose(LOG_TAG + " getLoxodromicData start " + A.formatCoordinates() + " end " + B.formatCoordinates());

		final LoxodromicData lReturn = new LoxodromicData();
		if (A.equals(B))
		{
			return lReturn;
		}
		final double LatA = (A.latitude.getValue());
		final double LatB = (B.latitude.getValue());
		final double LongA = (A.longitude.getValue());
		final double LongB = (B.longitude.getValue());
		AppLog.verbose(LOG_TAG + " getLoxodromicData  startLat " + LatA + " endLat " + LatB + " startLong " + LongA + " endLong " + LongB);
		// deltaLong is the shortest signed longitude gap in minutes of arc, so it can be compared
		// with meridional parts, which are also in minutes.
		double deltaLong = getDeltaLongitude(LongA, LongB) * 60;

		final double deltaLat = (LatB - LatA);
		// Along a meridian the rhumb line is the meridian itself: course 0 or 180 and distance
		// equal to the latitude change in minutes, one minute per nautical mile.
		if (A.longitude.equals(B.longitude))
		{
			if (deltaLat < 0)
			{
				lReturn.radiusMajor = 180;
			}
			else
			{
				lReturn.radiusMajor = 0;
			}
			lReturn.distance = Math.abs(deltaLat * 60);
			AppLog.verbose(LOG_TAG + " getLoxodromicData same long " + lReturn.toString());
			return lReturn;
		}
		AppLog.verbose(LOG_TAG + " getLoxodromicData  deltaLong " + deltaLong);

		if (A.latitude.equals(B.latitude))
		{
			if (deltaLong < 0)
			{
				lReturn.radiusMajor = 270;
			}
			else
			{
				lReturn.radiusMajor = 90;
			}
			AppLog.verbose(LOG_TAG + " getLoxodromicData same lat  Rv = " + lReturn.radiusMajor);
		}
		// The difference of meridional parts takes the place of the latitude difference on a
		// Mercator chart, so tan(course) = longitude difference / meridional difference.
		double deltaLatIncreasing = B.latitude.meridionalParts() - A.latitude.meridionalParts();
		AppLog.verbose(LOG_TAG + " getLoxodromicData  deltaLatCrescente " + deltaLatIncreasing);
		double rvTan = deltaLong / deltaLatIncreasing;
		AppLog.verbose(LOG_TAG + " getLoxodromicData  rvTan " + rvTan);
		lReturn.radiusMinor = Math.abs(atanDegrees(rvTan));
		// The quadrant comes from the signs: north when deltaLat > 0 and east when deltaLong > 0.
		// On equal latitudes rvTan is infinite, atan gives 90, and the south flag yields 180 - 90
		// = 90 eastward or 180 + 90 = 270 westward.
		lReturn.radiusMajor = getRottaVera(lReturn.radiusMinor, (deltaLat > 0) ? 1 : 0, (deltaLong > 0) ? 1 : 0);
		// Near east-west courses cos(course) approaches zero, which makes Δlat / cos
		// ill-conditioned; from 87.001 degrees the distance is taken instead from the departure,
		// the longitude gap times the cosine of the mean latitude, divided by sin(course).
		boolean lIsRadiusLessThan87 = (lReturn.radiusMinor < 87.001);
		AppLog.verbose(LOG_TAG + " getLoxodromicData  rv " + lReturn.radiusMinor);
		if (lIsRadiusLessThan87)
		{
			AppLog.verbose(LOG_TAG + " getLoxodromicData  rvQuandrantale < 87.001 " + lReturn.toString());
			AppLog.verbose(LOG_TAG + " getLoxodromicData distance = " + deltaLat * 60 + " / " + cosDegrees(lReturn.radiusMinor));
			lReturn.distance = Math.abs((deltaLat * 60) / cosDegrees(lReturn.radiusMinor));
			AppLog.verbose(LOG_TAG + " getLoxodromicData distance = " + lReturn.distance);

		}
		else
		{
			lReturn.distance = Math.abs(deltaLong * cosDegrees((LatB + LatA) / 2) * (1 / sinDegrees(lReturn.radiusMinor)));
			AppLog.verbose(LOG_TAG + " getLoxodromicData  rv > 87 " + lReturn.toString());
		}
		AppLog.verbose(LOG_TAG + " getLoxodromicData " + lReturn.toString());
		return lReturn;
	}

	/**
	 * @param A The first input coordinate
	 * @param B The second input coordinate
	 * @return the corresponding loxodromic data of the input coordinates calculated on the WGS84 ellipsoid
	 */
	public LoxodromicData getLoxodromicEllisoideData(final Coordinate A, final Coordinate B)
	{
		final LoxodromicData lReturn = new LoxodromicData();
		if (A.equals(B))
		{
			return lReturn;
		}
		// Both latitudes pass through correctLatitude first; all later steps, including the
		// meridian distance and the mean-latitude departure, use the corrected values.
		final double LatA = correctLatitude(A.latitude.getValue());
		final double LatB = correctLatitude(B.latitude.getValue());
		final double LongA = A.longitude.getValue();
		final double LongB = B.longitude.getValue();
		double Ri = 0;
		AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData  startLat " + LatA + " endLat " + LatB + " startLong " + LongA + " endLong " + LongB);

		double deltaLong = getDeltaLongitude(LongA, LongB) * 60;

		final double deltaLat = (LatB - LatA);
		if (A.longitude.equals(B.longitude))
		{
			if (deltaLat < 0)
			{
				Ri = 180;
			}
			else
			{
				Ri = 0;
			}
			lReturn.radiusMajor = Ri;
			lReturn.distance = Math.abs(deltaLat * 60);
			AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData same long " + lReturn.toString());
			return lReturn;
		}
		AppLog.verbose(LOG_TAG + " getLoxodromicData  deltaLong " + deltaLong);

		if (A.latitude.equals(B.latitude))
		{
			if (deltaLong < 0)
			{
				Ri = 270;
			}
			else
			{
				Ri = 90;
			}
			lReturn.radiusMajor = Ri;
			AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData same lat  Rv = " + lReturn.radiusMajor);
		}
		// The meridional difference comes from getMercatorY on the corrected latitudes instead of
		// Coordinate's meridionalParts; the course quadrant and the 87.001 choice of distance
		// formula then follow getLoxodromicData.
		double deltaLatS = getMercatorY(LatB) - getMercatorY(LatA);
		AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData  deltaLatCrescente " + deltaLatS);
		double rvTan = deltaLong / deltaLatS;
		AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData  rvTan " + rvTan);
		lReturn.radiusMinor = Math.abs(atanDegrees(rvTan));
		lReturn.radiusMajor = getRottaVera(lReturn.radiusMinor, (deltaLat > 0) ? 1 : 0, (deltaLong > 0) ? 1 : 0);
		boolean lIsRadiusLessThan87 = (lReturn.radiusMinor < 87.001);
		AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData  rv " + lReturn.radiusMinor);
		if (lIsRadiusLessThan87)
		{
			AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData  rvQuandrantale < 87.001 " + lReturn.toString());
			AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData distance = " + deltaLat * 60 + " / " + cosDegrees(lReturn.radiusMinor));
			lReturn.distance = Math.abs((deltaLat * 60) / cosDegrees(lReturn.radiusMinor));
			AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData distance = " + lReturn.distance);

		}
		else
		{
			lReturn.distance = Math.abs(deltaLong * cosDegrees((LatB + LatA) / 2) * (1 / sinDegrees(lReturn.radiusMinor)));
			AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData  rv > 87 " + lReturn.toString());
		}
		AppLog.verbose(LOG_TAG + " getLoxodromicEllisoideData " + lReturn.toString());
		return lReturn;
	}
}
