/*
 * Stores an hour angle as a signed value in -180..180, with cardPositive marking east (1) or west
 * (0). setLha turns a 0..360 local hour angle below 180 into a negative west value, and 180 or
 * more into 360 minus the angle, east; getLha reverses this. format appends the matching E or W.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

/**
 * Angolo Orario in -180,180
 */
public class PolarAngle extends DmsAngle implements Cloneable {

    public PolarAngle(SexagesimalAngle lha) {
        this.setLha(lha);
    }

    public PolarAngle() {
        reset();
    }

    @Override
    protected AngleFormat getModel() {
        return SharedSettings.getInstance().getLhaFormat();
    }

    @Override
    public String format() {
        StringBuilder str = new StringBuilder();
        str.append(super.format());
        if (cardPositive == 1) {
            str.append("E");
        } else {
            str.append("W");
        }
        return str.toString();
    }

    @Override
    public void setDecimalDegrees(Double inputDecimals) {
        if (!inputDecimals.isInfinite()) {
            // Java's % keeps the sign, so each side is folded once, e.g. 190 becomes -170, -200
            // becomes 160 and 540 becomes 180; infinite values skip this step.
            Double v = inputDecimals % 360.0;
            if (v > 180) {
                v = v - 360;
            }
            if (v < -180) {
                v = v + 360;
            }
            inputDecimals = v;
        }
        super.setDecimalDegrees(inputDecimals);
    }

    @Override
    public PolarAngle clone() {
        PolarAngle o = (PolarAngle) super.clone();
        return o;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance is never equal.
        if (!(PolarAngle.class == obj.getClass())) {
            return false;
        }
        PolarAngle o = (PolarAngle) obj;
        return super.equals(o);
    }

    public double getLha() {
        // E.g. a west value of -100 gives 100, and an east value of 60 gives 360 - 60 = 300.
        double v = Math.abs(this.getValue());
        AppLog.verbose("PolarAngle getLha v:" + v);
        AppLog.verbose("PolarAngle getLha isOvest:" + isWest());
        if (isWest()) {
            return v;
        } else {
            return 360 - v;
        }
    }

    public double getDegrees() {
        return value;
    }

    public Boolean isEast() {
        return cardPositive == 1;
    }

    public Boolean isWest() {
        return cardPositive == 0;
    }

    public void setLha(SexagesimalAngle lha) {
        double lhaDecimals = lha.getValue();
        AppLog.verbose("PolarAngle setValue lha:" + lhaDecimals);
        // E.g. LHA 100 is stored as -100 west and LHA 300 as 60 east; cardPositive is assigned
        // after setDecimalDegrees, so it replaces whatever that setter left.
        if (lhaDecimals < 180.0) {
            this.setDecimalDegrees(lhaDecimals);
            this.cardPositive = 0;
            this.value = -value;
        } else {
            this.setDecimalDegrees(360.0 - lhaDecimals);
            this.cardPositive = 1;
        }
        AppLog.verbose("PolarAngle setValue this.cardPositive:" + this.cardPositive);
    }

    @Override
    public String toString() {
        return "PolarAngle " + super.toString();
    }
}
