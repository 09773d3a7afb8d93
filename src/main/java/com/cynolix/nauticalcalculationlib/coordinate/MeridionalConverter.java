package com.cynolix.nauticalcalculationlib.coordinate;

/**
 *
 *         Permette di convertire una latitudine crescente in latitudine
 *         normale e il vicevversa. Il problema è dovuto al fatto che per tornare
 *         indietro dovrei fare una logaritmo, oppure iterare e cercare il punto
 *         corretto. La formula per la latitudine crescente e'
 *         lc=7915.7*LOG10(TAN((PI()/2+latitudineInDecimal)/2))-23.11094*Sin(latitudineInDecimal)
 *         Mentre per passare dalla lc alla latitudine dovrei fare
 *         latitudine=2*ATAN(10^(ld/7915.7))-1.5707963267949 Questo pero' con 1 mg
 *         che sbaglia totalmente alla grande. Questa classe gestisce questo
 *         passaggio e approssima
 *
 *
 */
public class MeridionalConverter
{
    /**
     *
     * Costruttore
     */
    public MeridionalConverter()
    {
        // When true, every getLat step is printed to standard output.
        debug             = false;
    }

    /**
     * Latitudine Crescente
     *
     * @param latD
     *            lat in decimali
     *
     */
    public double meridionalPart(final double latD)
    {
        // Latitude is in decimal degrees and the result is 0 at latD = 0. The formula must stay
        // the same as Latitude.meridionalParts, since the inverse search relies on it.
        return Math.log10(Math
                .tan(Math.toRadians((latD / 2d) + 45)))
                * (7915.7)
                - (23.11094 * (Math.sin(Math.toRadians(latD))));
    }

    /**
     * Latitudine dalla Latitudine Cresente (Provato e approssimato fino alle
     * centesime). Approssima prima con la formula inversa e poi cerca
     * iterativamente attorno a quel valore.
     *
     * @param latCres
     *            lat in decimali
     */
    public double latitudeFromMeridionalPart(final double latCres)
    {
        // The closed-form inverse gives a starting point, and the search below refines it.
        final double lat = this.approximateLatitude(latCres);

        // The search window is ±0.5 degrees around the approximation. The true latitude must lie
        // inside it for the search to find the crossing.
        double min = lat-0.5;
        double max = lat+0.5;
        // Each level narrows the step tenfold: 0.1, 0.01, 0.001, then 0.0001 degrees on the last
        // pass.
        final int iter = 3;

        final double res = this.getLat(latCres, min, max, iter);

        // A result exactly equal to -90 is taken as failure, and the closed-form value is used
        // instead.
        if(res != MULTI90)
            return res;
        else
            return lat;
    }

    // DEBUG
    public boolean      debug;

    /**
     * Latitudine approssimata con la formula inversa
     * Lc=2*ATAN(10^(ld/7915.7))-1.5707963267949 (abbastanza < della realta').
     *
     * @param latCres
     *            latitudine crescente
     * @return latitudine approssimata in gradi
     */
    private double approximateLatitude(final double latCres)
    {
        // This computes 2*atan(10^(lc/7915.7)) - 90 in degrees. For example, lc = 0 gives 0.
        return Math.toDegrees(Math.atan(Math.pow(10,
                (latCres / (7915.7))))) * 2 - 90.0;
    }

    /** Latitudine -90 */
    private static final double MULTI90         = -90;

    /**
     * Approssima la latitudine dalla latitudine crescente Il problema e'che
     * Lc=2*ATAN(10^(ld/7915.7))-1.5707963267949 ma se ho Lc a mg lc+0.001 fa
     * un lat decisamente errata (abbastanza < della realta'). (ricorsiva)
     *
     * @param latCres
     *            latitudine crescente
     * @param min
     * @param max
     * @param iteraction
     * @return latitudine in decimali. Se non trova il punto ritorna l'ultimo
     *         valore esaminato
     */
    private double getLat(final double latCres, double min, double max,
                          final int iteraction)
    {
        double lcu = 0;
        double container;
        if(this.debug)
            System.out.println("getLat latCres: " + latCres + " min: " + min
                    + " max: " + max + " iteraction: " + iteraction);

        // Each call splits its window into 10 steps.
        final double delta = max - min;
        if(this.debug)
            System.out.println("delta: " + delta);
        final double passo = delta / 10d;
        if(this.debug)
            System.out.println("passo: " + passo);
        // i accumulates floating-point steps, so the last sample can fall just short of max.
        for (double i = min; i <= max; i += passo)
        {
            container = i;
            lcu = this.meridionalPart(i);
            final double inter = latCres - lcu;
            if(this.debug)
                System.out.println("lat: " + i + " latCres: " + latCres
                        + " lc: " + lcu + " [delta: " + inter + " ]");

            // The first sample whose meridional part exceeds the target marks the crossing. The
            // true latitude lies between i - passo and i.
            if(inter < 0)
                if(iteraction == 0)
                {
                    if(this.debug)
                        System.out.println("i = " + container);
                    if(this.debug)
                        System.out.println("passo = " + passo);
                    // container equals i, so this returns the midpoint i - passo/2 of the last
                    // step.
                    return (container + i - passo) / 2d;
                }
                else
                    return this.getLat(latCres, i - passo, i, iteraction - 1);
            // min tracks the last sample still below the target.
            min = i;
        }

        // No crossing was found in the window, so the last sample examined is returned.
        return min;
    }
}
