/*
 * Builds a fixed in-memory catalog of navigational stars and looks them up by name. The
 * constructor fills a TreeMap with one Star per name and passes this catalog into each Star, so
 * every entry exists once construction finishes and no further setup call is needed. findStar is
 * the read path, and it relies on the names exactly as they were inserted. The map is a public
 * raw-typed field, so callers can add, replace or remove entries after construction, and values
 * come back as Object and must be cast to Star.
 */
package com.cynolix.nauticalcalculationlib.stars;

import java.util.Map;
import java.util.TreeMap;

public class StarCatalog {

    /**
     * Keyed by the String names below, and TreeMap keeps them in String natural order, so
     * iteration is case-sensitive alphabetical: "Al_Na_ir" comes before "Aldebaran" because '_'
     * sorts before 'd', and Polaris, though inserted first, appears among the P names.
     */
    public Map starsByName;

    public StarCatalog() {
        // A later put with an existing name would replace the earlier Star; every name below
        // occurs once, so the map ends up with 58 entries.
        starsByName = new TreeMap();
        //NAME;              RA;                DEC;              PM Ra;             PM Dec;           Parallax;          Magnitude
        starsByName.put("Polaris", new Star(this, 2.530195556, 89.264088889, 19.877, -1.520, 0.007, 2.0));
        // RA values in this table all lie between 0 and 24 and DEC values between -90 and +90;
        // negative DEC entries lie south of the celestial equator, and negative proper motions run
        // in the decreasing direction.
        starsByName.put("Acamar", new Star(this, 2.971026667, -40.304713889, -0.391, 1.940, 0.028, 3.2));
        starsByName.put("Achernar", new Star(this, 1.628570000, -57.236716667, 1.173, -3.470, 0.023, 0.5));
        // Several stars, such as Acrux and Adhara, carry a parallax of exactly 0.000, so code
        // reading this column sees zero for them.
        starsByName.put("Acrux", new Star(this, 12.443297500, -63.099050000, -0.524, -1.210, 0.000, 0.8));
        starsByName.put("Adhara", new Star(this, 6.977096667, -28.972083333, 0.031, 0.280, 0.000, 1.5));
        starsByName.put("Aldebaran", new Star(this, 4.598676944, 16.509275000, 0.439, -18.970, 0.048, 1.0));
        starsByName.put("Alioth", new Star(this, 12.900485556, 55.959852778, 1.328, -0.580, 0.009, 1.8));
        starsByName.put("Alkaid", new Star(this, 13.792342778, 49.313319444, -1.249, -1.090, 0.035, 1.8));
        // Multi-part names are written with underscores, as in Al_Na_ir, Kaus_Aust and Rigil_Kent,
        // and findStar matches only these exact spellings.
        starsByName.put("Al_Na_ir", new Star(this, 22.137222222, -46.960997222, 1.259, -15.100, 0.051, 1.7));
        starsByName.put("Alnilam", new Star(this, 5.603558056, -1.201950000, 0.006, -0.240, 0.000, 1.7));
        starsByName.put("Alphard", new Star(this, 9.459790833, -8.658652778, -0.093, 3.280, 0.017, 2.0));
        starsByName.put("Alphecca", new Star(this, 15.578132222, 26.714705556, 0.906, -8.860, 0.043, 2.2));
        starsByName.put("Alpheratz", new Star(this, 0.139795833, 29.090438889, 1.039, -16.330, 0.024, 2.1));
        starsByName.put("Altair", new Star(this, 19.846389444, 8.868341667, 3.629, 38.630, 0.1981, 0.8));
        starsByName.put("Ankaa", new Star(this, 0.438063889, -42.306058333, 1.833, -39.570, 0.035, 2.7));
        starsByName.put("Antares", new Star(this, 16.490121944, -26.431986111, -0.071, -2.030, 0.019, 1.1));
        starsByName.put("Arcturus", new Star(this, 14.261021389, 19.182419444, -7.714, -199.840, 0.090, 0.0));
        starsByName.put("Atria", new Star(this, 16.811074722, -69.027727778, 0.260, -3.400, 0.024, 1.9));
        starsByName.put("Avior", new Star(this, 8.375231389, -59.509586111, -0.346, 1.440, 0.000, 1.9));
        starsByName.put("Bellatrix", new Star(this, 5.418849167, 6.349650000, -0.059, -1.390, 0.026, 1.6));
        starsByName.put("Betelgeuse", new Star(this, 5.919529722, 7.407041667, 0.173, 0.870, 0.005, 0.6));
        // Magnitudes may be negative, as for Canopus, Rigil_Kent and Sirius; a lower magnitude
        // means a brighter star, so Sirius at -1.5 is the brightest entry.
        starsByName.put("Canopus", new Star(this, 6.399199722, -52.695694444, 0.245, 2.070, 0.018, -0.6));
        starsByName.put("Capella", new Star(this, 5.278153611, 45.998027778, 0.728, -42.470, 0.073, 0.1));
        starsByName.put("Deneb", new Star(this, 20.690532500, 45.280363889, 0.027, 0.230, 0.000, 1.3));
        starsByName.put("Denebola", new Star(this, 11.817661111, 14.572041667, -3.422, -11.410, 0.076, 2.1));
        starsByName.put("Diphda", new Star(this, 0.726492222, -17.986616667, 1.637, 3.250, 0.057, 2.0));
        starsByName.put("Dubhe", new Star(this, 11.062129444, 61.750894444, -1.675, -6.650, 0.031, 1.9));
        starsByName.put("Elnath", new Star(this, 5.438197500, 28.607408333, 0.169, -17.510, 0.018, 1.7));
        starsByName.put("Eltanin", new Star(this, 17.943435278, 51.488947222, -0.081, -1.940, 0.017, 2.4));
        starsByName.put("Enif", new Star(this, 21.736434444, 9.874977778, 0.207, -0.060, 0.006, 2.4));
        starsByName.put("Fomalhaut", new Star(this, 22.960848611, -29.622250000, 2.551, -16.470, 0.144, 1.2));
        starsByName.put("Gacrux", new Star(this, 12.519424722, -57.113194444, 0.285, -26.230, 0.000, 1.6));
        starsByName.put("Gienah", new Star(this, 12.263435000, -17.541936111, -1.124, 2.330, 0.000, 2.6));
        starsByName.put("Hadar", new Star(this, 14.063724444, -60.372997222, -0.426, -1.930, 0.016, 0.6));
        starsByName.put("Hamal", new Star(this, 2.119556389, 23.462405556, 1.383, -14.830, 0.043, 2.0));
        starsByName.put("Kaus_Aust", new Star(this, 18.402868611, -34.384647222, -0.309, -12.410, 0.015, 1.8));
        starsByName.put("Kochab", new Star(this, 14.845096111, 74.155494444, -0.763, 1.220, 0.031, 2.1));
        starsByName.put("Markab", new Star(this, 23.079349444, 15.205250000, 0.436, -4.250, 0.030, 2.5));
        starsByName.put("Menkar", new Star(this, 3.037992500, 4.089702778, -0.063, -7.800, 0.009, 2.5));
        starsByName.put("Menkent", new Star(this, 14.111375278, -36.370008333, -4.293, -51.900, 0.059, 2.1));
        starsByName.put("Miaplacidus", new Star(this, 9.219988056, -69.717208333, -3.108, 10.780, 0.038, 1.7));
        starsByName.put("Mirfak", new Star(this, 3.405379167, 49.861205556, 0.246, -2.460, 0.029, 1.8));
        starsByName.put("Nunki", new Star(this, 18.921090000, -26.296730556, 0.099, -5.420, 0.000, 2.1));
        starsByName.put("Peacock", new Star(this, 20.427458889, -56.735105556, 0.082, -8.910, 0.000, 1.9));
        starsByName.put("Pollux", new Star(this, 7.755262778, 28.026183333, -4.740, -4.590, 0.093, 1.2));
        starsByName.put("Procyon", new Star(this, 7.655031389, 5.225016667, -4.755, -102.290, 0.288, 0.3));
        starsByName.put("Rasalhague", new Star(this, 17.582243333, 12.560038889, 0.822, -22.640, 0.056, 2.1));
        starsByName.put("Regulus", new Star(this, 10.139531944, 11.967191667, -1.693, 0.640, 0.039, 1.4));
        starsByName.put("Rigel", new Star(this, 5.242296667, -8.201661111, 0.003, -0.130, 0.013, 0.1));
        starsByName.put("Rigil_Kent", new Star(this, 14.659968056, -60.835400000, -49.826, 69.930, 0.7516, -0.7));
        starsByName.put("Sabik", new Star(this, 17.172966944, -15.72491944, 0.260, 9.500, 0.052, 2.4));
        starsByName.put("Schedar", new Star(this, 0.675125000, 56.537350000, 0.636, -3.190, 0.016, 2.3));
        starsByName.put("Shaula", new Star(this, 17.560148333, -37.103811111, -0.011, -2.920, 0.000, 1.6));
        starsByName.put("Sirius", new Star(this, 6.752464167, -16.716108333, -3.847, -120.530, 0.3751, -1.5));
        starsByName.put("Spica", new Star(this, 13.419885278, -11.161308333, -0.278, -2.830, 0.021, 1.0));
        starsByName.put("Suhail", new Star(this, 9.133271111, -43.432605556, -0.172, 1.270, 0.015, 2.2));
        starsByName.put("Vega", new Star(this, 18.615647778, 38.783658333, 1.726, 28.610, 0.123, 0.0));
        starsByName.put("Zubenelgenubi", new Star(this, 14.847975833, -16.041783333, -0.734, -6.680, 0.049, 2.8));
    }

    /**
     * Returns the Star stored under exactly this name, or null when there is none; matching is
     * case-sensitive, so findStar("vega") gives null while findStar("Vega") finds the entry, and a
     * null name makes TreeMap throw NullPointerException.
     */
    public Star findStar(String name) {
        return (Star) starsByName.get(name);
    }
}
