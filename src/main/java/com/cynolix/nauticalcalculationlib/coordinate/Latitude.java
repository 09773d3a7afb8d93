package com.cynolix.nauticalcalculationlib.coordinate;

/**
 *
 *         Latitudine Rappresenta un valore di Latitudine al grado decimale (quindi con non la possibilita'
 *         di scegliere tra 60 piedi a miglio e minuti a grado), Accetta qualsiasi valore e lo trasforma
 *         entro il limite valido. (cioe' se introduco 170 usciro' con +10)
 *         <p/>
 *         ATTENZIONE deriva da DmsAngle perche' questo ha il valore in gradi ma comunque rappresenta una
 *         Latitudine e ci sono alcune diversita' di comportamento.
 */
public class Latitude extends DmsAngle implements Cloneable
{
    /**
     * costruttore vuoto. Valore iniziale.
     */
    public Latitude()
    {
        // The precision is set before reset() so that anything reset() derives already sees two
        // digits.
        precision              = 2;
        reset();
    }

    /**
     * "Copy" constructor
     *
     * @param latitude       the latitude to clone
     */
    public Latitude(final Latitude latitude)
    {
        // The copied angle may carry another precision, so it is forced back to 2 after the super
        // copy.
        super(latitude);
        precision              = 2;
    }

    /**
     * Costruisci a partire da un valore numerico. Valore interno in gradi
     *
     * @param degrees        the number of degrees represented by the DD
     */
    public Latitude(final double degrees)
    {
        precision              = 2;
        // This calls the DmsAngle setter directly, so the folding into -90..+90 done by this
        // class's setDecimalDegrees does not apply here.
        super.setDecimalDegrees(degrees);
    }

    /**
     * The hemisphere letter follows the magnitude; cardPositive 1 gives N and any other value
     * gives S.
     */
    @Override
    public String format()
    {
        StringBuilder result = new StringBuilder();
        result.append(super.format());
        if(this.cardPositive==1)
            result.append("N");
        else
            result.append("S");
        return result.toString();
    }

    /**
     * setta un valore di Latitudine al grado decimale (quindi con non la
     * possibilita' di scegliere tra 60 piedi a miglio e minuti a grado),
     * Accetta qualsiasi valore e lo trasforma entro il limite valido. (cioe'
     * se introduco 170 usciro' con +10)
     */
    @Override
    public void setDecimalDegrees(Double value)
    {
        // Infinite values skip the folding and reach DmsAngle unchanged. NaN passes the check but
        // comes out of every step still NaN.
        if(!value.isInfinite())
        {
            // Java's % keeps the sign of the dividend, so the value is now in (-360, 360) and
            // negatives need their own branches below.
            value = value % 360d;
            // Past the pole, latitude comes back down: 170 becomes 10 and 250 becomes -70.
            if(value > Trigonometry.NINETY.doubleValue() && value <= Trigonometry.TWO_SEVENTY.doubleValue())
                value = 180 - value;
            // The last quarter turn wraps to the southern side: 300 becomes -60 and 360 becomes 0.
            if(value > Trigonometry.TWO_SEVENTY.doubleValue() && value <= Trigonometry.THREE_SIXTY.doubleValue())
                value = value - 360;

            //ATTENZIONE CON MENO INVERTI IL SEGNO
            if(value < -Trigonometry.NINETY.doubleValue() && value >= -Trigonometry.TWO_SEVENTY.doubleValue())
                value = -180 - value;
            // This mirrors the 270..360 branch for negatives: -300 becomes 60.
            if(value < -Trigonometry.TWO_SEVENTY.doubleValue() && value >= -Trigonometry.THREE_SIXTY.doubleValue())
                value = value + 360;
        }
        // At this point any finite input lies in -90..+90.
        super.setDecimalDegrees(value);
    }

    @Override
    public Latitude clone()
    {
        return (Latitude) super.clone();
    }


    /**
     * Latitudine crescente
     *
     * @return la latitudine crescente
     */
    public double meridionalParts()
    {
        // This is the meridional part of this latitude. It is 0 at the equator, has the latitude's
        // sign and grows without bound toward the poles. The formula matches
        // MeridionalConverter.meridionalPart.
        return 7915.7 * Math.log10(Math.tan(Math.toRadians((this.value / 2d) + 45))) - 23.11094 * Math.sin(Math.toRadians(this.value));
    }

    /**
     * cardPositive is read as 1 for north and 0 for south. Any other value makes both isNorth and
     * isSouth false.
     */
    public Boolean isNorth()
    {
        return cardPositive==1;
    }
    public Boolean isSouth()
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

        // An exact class match is required, so a Latitude never equals a Longitude or a subclass
        // that holds the same degrees.
        if(Latitude.class != _objClasse)
            return false;

        return super.equals((Latitude) obj);
    }

    /**
     * Return a string representation of this object.
     */
    @Override
    public String toString()
    {
        // Calling toString also computes the meridional parts each time.
        return "Latitude " + super.toString() + " LatCrescente=" + meridionalParts();
    }
}
