package com.cynolix.nauticalcalculationlib.coordinate;

/**
 * VARIAZIONE MAGNETICA
 *
 */
public class MagneticVariation extends DmsAngle implements Cloneable
{
    /**
     * Costruisci senza nessun valore
     */
    public MagneticVariation()
    {
        reset();
    }

    @Override
    public String format()
    {
        StringBuilder result = new StringBuilder();
        // This uses degree-minute-second formatting instead of the plain format() that Latitude
        // and Longitude use.
        result.append(super.formatDegreeMinutesSeconds());
        if(this.cardPositive==1)
            result.append("E");
        else
            result.append("W");
        return result.toString();
    }

    /**
     * setta un valore di variazione magnetica al grado decimale (quindi con non la
     * possibilita' di scegliere tra 60 piedi a miglio e minuti a grado),
     * Accetta qualsiasi valore e lo trasforma entro il limite valido. (cioe'
     * se introduco 185 uscira con -175)
     */
    @Override
    public void setDecimalDegrees(Double degrees)
    {
        if(!degrees.isInfinite())
        {
            // The folding is the same as in Longitude: 185 becomes -175, while infinite values
            // pass through untouched.
            degrees = degrees % 360.0;
            if(degrees > 180.0)
                degrees = degrees - 360.0;
            if(degrees < -180.0)
                degrees = degrees + 360.0;
        }

        super.setDecimalDegrees(degrees);
    }

    @Override
    public MagneticVariation clone()
    {
        return (MagneticVariation) super.clone();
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

        // An exact class match is required, so a Longitude with the same value is never equal.
        if(MagneticVariation.class != _objClasse)
            return false;

        return super.equals((MagneticVariation) obj);
    }

    /**
     * Return a string representation of this object.
     */
    @Override
    public String toString()
    {
        return "MagneticVariation " + super.toString();
    }
}
