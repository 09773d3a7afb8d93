/*
 * Orders map items by the version text after ".v" in their names, greatest first, with items that
 * have no such version placed last.
 */
package com.cynolix.nauticalcalculationlib;

import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import java.util.Comparator;

public class MapFileComparator implements Comparator<MapItem> {


    public MapFileComparator(MapManagerActivity MapFileManagerActivity) {
    }

    private String extractVersion(MapItem s1) {
        if (s1 == null) return null;
        // split takes a regular expression, so "." matches any character before "v". For example,
        // "chart.v2.zip" gives ["chart", "2.zip"], which yields "2"; a name with zero or several
        // matches gives null.
        String[] v1s = s1.name.split(".v");
        if (v1s.length != 2) return null;
        String a=v1s[1].replace(".zip", "");
        return a.replace(".mbtiles","");
    }

    public int compareVersions(MapItem f1, MapItem f2) {

        String v1 = extractVersion(f1);
        String v2 = extractVersion(f2);
        if (v1 == null && v2 == null) return 0;
        if (v1 == null) return 1;
        if (v2 == null) return -1;
        // Versions are compared as text and the sign is flipped for descending order, so "9" ranks
        // ahead of "10".
        return -1 * v1.compareTo(v2);
    }


    @Override
    public int compare(MapItem object1, MapItem object2) {
        return compareVersions(object1, object2);
    }
}
