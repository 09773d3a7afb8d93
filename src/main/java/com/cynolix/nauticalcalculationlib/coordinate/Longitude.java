package com.cynolix.nauticalcalculationlib.coordinate;

/**
 * LONGITUDINE
 *
 */
public class Longitude extends DmsAngle implements Cloneable
{

    /**
     * Costruisci senza nessun valore
     */
    public Longitude()
    {
        // This resets to the DmsAngle initial value. Unlike Latitude, no precision is set, so the
        // DmsAngle default applies.
        reset();
    }

    /**
     * Valore interno in gradi
     *
     * @param degrees        the number of degrees represented by the DD
     */
    public Longitude(final double degrees)
    {
        // This uses the DmsAngle setter directly, which skips the ±180 folding in this class.
        super.setDecimalDegrees(degrees);
    }

    @Override
    public String format()
    {
        StringBuilder result = new StringBuilder();
        result.append(super.format());
        // cardPositive 1 gives E. Any other value gives W.
        if(this.cardPositive==1)
            result.append("E");
        else
            result.append("W");
        return result.toString();
    }

    /**
     * setta un valore di Longitudine al grado decimale (quindi con non la
     * possibilita' di scegliere tra 60 piedi a miglio e minuti a grado),
     * Accetta qualsiasi valore e lo trasforma entro il limite valido. (cioe'
     * se introduco 185 usciro' con -175)
     */
    @Override
    public void setDecimalDegrees(Double degrees)
    {
        if(!degrees.isInfinite())
        {
            // The value is now in (-360, 360), keeping the sign of the input.
            degrees = degrees % 360d;
            // The value is folded into -180..+180: 185 becomes -175 and -200 becomes 160. Exactly
            // ±180 is kept as is.
            if(degrees > 180.0)
                degrees = degrees - 360;
            if(degrees < -180.0)
                degrees = degrees + 360;
        }
        super.setDecimalDegrees(degrees);
    }

    @Override
    public Longitude clone()
    {
        return (Longitude) super.clone();
    }

    public Boolean isEast()
    {
        return cardPositive==1;
    }
    public Boolean isWest()
    {
        return cardPositive==0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;

        if(null == obj)
            return false;

        Class <? extends Object> _objClasse = obj.getClass();

        // An exact class match keeps Longitude and MagneticVariation apart even when they hold
        // equal degrees.
        if(Longitude.class != _objClasse)
            return false;

        return super.equals((Longitude) obj);
    }

    /**
     * Return a string representation of this object.
     */
    @Override
    public String toString()
    {
        return "Longitude " + super.toString();
    }
}
