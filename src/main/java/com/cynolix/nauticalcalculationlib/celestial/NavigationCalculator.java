/*
 * Abstract base that owns four ABC-table calculators and routes input, validation and A/B/C
 * readings to the calculator that setMode made active. The azimuth calculator is active at the
 * start. setLatitude, setLongitude and setCorrected write into the active calculator's aValue,
 * bValue and manualInsert, and validate runs that calculator's calculate. getAzimuth,
 * getAstroAzimuth, getCourse, getRightAscension and getRightAscensionCorrection, however, each
 * query one fixed calculator whatever the mode. The class also carries a table of named stars with
 * whole-degree coordinates and finds the one nearest a given point.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.celestial.tables.AbcTablesBase;
import com.cynolix.nauticalcalculationlib.celestial.tables.AzimuthAbcTables;
import com.cynolix.nauticalcalculationlib.celestial.tables.AzimuthFromAstroAbcTables;
import com.cynolix.nauticalcalculationlib.celestial.tables.InitialCourseAbcTables;
import com.cynolix.nauticalcalculationlib.celestial.tables.RightAscensionAbcTables;
import com.cynolix.nauticalcalculationlib.celestial2.Star;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.model.CalculationMode;

public abstract class NavigationCalculator extends InputData {

    /**
     * Filled by loadStars from the constructor; if the array is already non-null when loadStars
     * runs, it is left as it is.
     */
    public Star[] stars;

    public AzimuthAbcTables azimuthCalculator = new AzimuthAbcTables();
    public AzimuthFromAstroAbcTables astroAzimuthCalculator = new AzimuthFromAstroAbcTables();
    public InitialCourseAbcTables courseCalculator = new InitialCourseAbcTables();
    public RightAscensionAbcTables rightAscensionCalculator = new RightAscensionAbcTables();
    public CalculationMode mode;
    /**
     * Must stay consistent with mode; the initial value matches the AZIMUTH mode that the
     * constructor sets.
     */
    AbcTablesBase activeCalculator = azimuthCalculator;

    public NavigationCalculator() {
        mode = CalculationMode.AZIMUTH;
        loadStars();
    }

    /**
     * Resets all four calculators, not just the active one, and leaves mode and activeCalculator
     * unchanged. InputData's own reset is not called here.
     */
    @Override
    public void reset() {
        astroAzimuthCalculator.reset();
        azimuthCalculator.reset();
        courseCalculator.reset();
        rightAscensionCalculator.reset();

    }

    public int validate()
    {
        // Delegates to the active calculator, so the result depends on the mode chosen last through
        // setMode: 0 when A and B were computed, else the StringRes id of the error.
        return activeCalculator.calculate();
    }

    /** A of the active table, as computed by validate() (or entered by hand). */
    public double computeA() {
        return activeCalculator.aValue;
    }

    /** B of the active table, as computed by validate() (or entered by hand). */
    public double computeB() {
        return activeCalculator.bValue;
    }


    /**
     * Returns the star nearest to the given right ascension and declination.
     */
    public Star nearestStar(double myAscension, double myDeclination) {
        // Distance is the plain Euclidean distance over the two coordinates, with no wrap at 360,
        // so ascensions 359 and 1 count as 358 apart. The -1 sentinel marks that no candidate has
        // been found yet. On a tie the first star wins, and an empty array returns null.
        double magnitude = -1;
        Star nearestStar = null;
        for (Star star : stars) {
            double pow1 = Math.pow(myAscension - star.rightAscension, 2);
            double pow2 = Math.pow(myDeclination - star.declination, 2);
            double v = Math.sqrt(pow1 + pow2);
            if (magnitude == -1 || magnitude > v) {
                magnitude = v;
                nearestStar = star;
            }
        }

        return nearestStar;
    }

    /**
     * Always reads the azimuth calculator, whatever the current mode.
     */
    public Double getAzimuth() {
        return azimuthCalculator.computeResult();
    }

    public Double getAstroAzimuth() {
        return astroAzimuthCalculator.computeResult();
    }

    /**
     * Reads the same field as computeA, and getLongitude the same as computeB. Under other modes
     * this is whatever that table uses as A.
     */
    public double getLatitude() {
        return activeCalculator.aValue;
    }

    public double getLongitude() {
        return activeCalculator.bValue;
    }


    public double getDegree() {
        return activeCalculator.getCurrentC();
    }


    public Double getRightAscension() {
        return rightAscensionCalculator.computeResult();
    }


    public Double getCourse() {
        return courseCalculator.computeResult();
    }

    public boolean isCorrected() {
        return activeCalculator.manualInsert;
    }

    /**
     * Reads the right-ascension calculator's local hour angle, independent of the mode.
     */
    public Double getRightAscensionCorrection() {
        return rightAscensionCalculator.computeLocalHourAngle();
    }

    public void loadStars() {
        if (stars == null) {
            // Each entry is a name and two whole-degree numbers. nearestStar compares against each
            // star's rightAscension and declination fields.
            stars = new Star[]{
                    new Star("acamar", 315, -40),
                    new Star("achernar", 335, -57),
                    new Star("acrux", 173, -63),
                    new Star("adhara", 255, -28),
                    new Star("al nair", 27, -46),
                    new Star("albireo", 67, 27),
                    new Star("aldebaran", 290, 16),
                    new Star("alioth", 166, 55),
                    new Star("alkaid", 152, 49),
                    new Star("almak", 328, 42),
                    new Star("alnilam", 275, -1),
                    new Star("alphard", 217, -8),
                    new Star("alphecca", 126, 26),
                    new Star("alpheratz", 357, 29),
                    new Star("altair", 62, 8),
                    new Star("ankaa", 353, -42),
                    new Star("antares", 112, -26),
                    new Star("arcturus", 145, 19),
                    new Star("atria", 107, -69),
                    new Star("avior", 234, -59),
                    new Star("bellatrix", 278, 6),
                    new Star("betelgeu.", 270, 7),
                    new Star("canopus", 263, -52),
                    new Star("capella", 280, 46),
                    new Star("castor", 246, 31),
                    new Star("cor caroli", 165, 38),
                    new Star("deneb", 49, 45),
                    new Star("denebola", 182, 14),
                    new Star("diphda", 348, -17),
                    new Star("dubhe", 193, 61),
                    new Star("elnath", 278, 28),
                    new Star("eltanin", 90, 51),
                    new Star("enif", 33, 9),
                    new Star("fomalhaut", 15, -29),
                    new Star("gacrux", 171, -57),
                    new Star("gienah", 175, -17),
                    new Star("hadar", 148, -60),
                    new Star("hamal", 327, 23),
                    new Star("kaus aust.", 83, -34),
                    new Star("kochab", 137, 74),
                    new Star("markab", 13, 15),
                    new Star("menkar", 314, 4),
                    new Star("menkent", 148, -36),
                    new Star("merak", 194, 56),
                    new Star("miaplacidus", 221, -69),
                    new Star("mirfak", 308, 49),
                    new Star("mizar", 158, 54),
                    new Star("nunki", 75, -26),
                    new Star("peacock", 53, -56),
                    new Star("phact", 274, -34),
                    new Star("polaris", 316, 89),
                    new Star("pollux", 243, 27),
                    new Star("procyon", 244, 5),
                    new Star("rasalhague", 96, 12),
                    new Star("regulus", 207, 11),
                    new Star("rigel", 281, -8),
                    new Star("saiph", 272, -9),
                    new Star("schedar", 349, 56),
                    new Star("scheddi", 33, -16),
                    new Star("shaula", 96, -37),
                    new Star("sirius", 258, -16),
                    new Star("spica", 158, -11),
                    new Star("suhail", 222, -43),
                    new Star("vega", 80, 38),
            };
        }
    }


    /**
     * Writes only to the calculator active at the time, so setMode must come first; switching mode
     * afterwards leaves this value on the previous calculator.
     */
    public void setLatitude(Double latitude) {
        activeCalculator.aValue = latitude;
    }

    public void setLongitude(Double longitude) {
        activeCalculator.bValue = longitude;
    }

    public void setCorrected(boolean corrected) {
        activeCalculator.manualInsert = corrected;
    }

    /**
     * AZIMUTH_FROM_ASTRO is tested separately; because it matches none of the branches in the
     * following chain, the astro calculator stays active. A mode matching no branch changes mode
     * but keeps the previous calculator.
     */
    public void setMode(CalculationMode calculationMode) {
        this.mode = calculationMode;
        if (mode == CalculationMode.AZIMUTH_FROM_ASTRO) {
            activeCalculator = astroAzimuthCalculator;
        }

        if (mode == CalculationMode.AZIMUTH) {
            activeCalculator = azimuthCalculator;
        } else if (mode == CalculationMode.INITIAL_COURSE) {
            activeCalculator = courseCalculator;
        } else if (mode == CalculationMode.RIGHT_ASCENSION) {
            activeCalculator = rightAscensionCalculator;
        }
    }
}
