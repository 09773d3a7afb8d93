/*
 * BigDecimal helpers that divide with DECIMAL128 precision (34 digits), so non-terminating
 * quotients are rounded instead of throwing. calculateRoundedDifference turns two timestamps with
 * their offsets into a floored whole-unit difference, then divides it by SECONDS_PER_HOUR.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

public class PrecisionMath {

    public PrecisionMath() {
    }

    public BigDecimal divideByDouble(double valueToDivide, BigDecimal mTimeFixMilliSeconds) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 arrives as
        // 0.1000000000000000055511151231257827….
        BigDecimal valueToDivideBd = new BigDecimal(valueToDivide);
        return divideDecimal(valueToDivideBd, mTimeFixMilliSeconds);
    }

    public BigDecimal divideDecimal(BigDecimal timeFix, BigDecimal mTimeFixMilliSeconds) {
        return timeFix.divide(mTimeFixMilliSeconds, MathContext.DECIMAL128);
    }

    public BigDecimal calculateRoundedDifference(long tDif_timeFix, long tDif_syncBackup, double secDif_timeFix, double secDif_syncBackup) {
        int dstOffset_timeFix = Utility2.getDstOffset(tDif_timeFix);
        int dstOffset_syncBackup = Utility2.getDstOffset(tDif_syncBackup);

        // Computes (syncBackup − secDif_syncBackup + its DST offset) − (timeFix + its DST offset −
        // secDif_timeFix).
        BigDecimal tempA = new BigDecimal((tDif_syncBackup - secDif_syncBackup) + dstOffset_syncBackup - ((tDif_timeFix + dstOffset_timeFix) - secDif_timeFix));
        BigDecimal divide = tempA.divide(NauticalConstants.THOUSAND, MathContext.DECIMAL128);
        // FLOOR rounds toward negative infinity, so -1.5 becomes -2, not -1.
        BigInteger secondsDifference = divide.setScale(0, RoundingMode.FLOOR).toBigInteger();
        return new BigDecimal(secondsDifference).divide(NauticalConstants.SECONDS_PER_HOUR, MathContext.DECIMAL128);
    }
}
