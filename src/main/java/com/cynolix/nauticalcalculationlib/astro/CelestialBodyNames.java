/*
 * Keeps one shared map from keys to display names for celestial bodies. Callers fill it with
 * setNames, then look up a name by key with getName or a key by name with findKey.
 */
package com.cynolix.nauticalcalculationlib.astro;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.HashMap;

public class CelestialBodyNames
{
    private static CelestialBodyNames instance;
    private static String logTag = "CelestialBodyNamesMap";
    HashMap namesMap;

    public static CelestialBodyNames getInstance() {
        if (instance == null)
            instance = new CelestialBodyNames();
        return instance;
    }

    public CelestialBodyNames() {
        this.namesMap = new HashMap();
    }

    /**
     * Scans every entry, so the cost grows with the map. With duplicate names, the key returned
     * depends on HashMap order, and null means no match.
     */
    public String findKey(final String value){
        String key = null;

        for(Object o: namesMap.keySet()) {
            key = (String)o;
            final String curracl = (String) namesMap.get(key);
            if (curracl.equals(value)) {
                return key;
            }
        }

        return null;
    }

    /**
     * A missing or empty name is only logged; the null or empty value is still returned to the
     * caller.
     */
    public String getName(String key) {
        String name = (String)this.namesMap.get(key);

        if (name == null || name.equals(""))
        {
            AppLog.warn(logTag + " getName  " + key);
        }
        return  name;
    }

    /**
     * Replaces all earlier entries. Keys and names pair by index, so names must be at least as
     * long as keys, and a repeated key keeps its last name.
     */
    public void setNames(String[] keys, String[] names) {
        this.namesMap.clear();
        for (int i = 0, n = keys.length; i < n; i++) {
            String key = keys[i];
            String value = names[i];
            this.namesMap.put(key, value);
        }
    }
}
