/*
 * Pairs a FragmentType with a mutable position index used by FeatureContent. Only the type is
 * written to JSON, since the array position carries the order.
 */
package com.cynolix.nauticalcalculationlib.ui.items;

import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureItem {
    public final FragmentType type;
    public int index;
    public FeatureItem(int index, String name, FragmentType type) {
        this.index = index;
        this.type = type;
    }

    /**
     * Produces {"type": <enum name>}, or null if JSONObject rejects the put.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();

            obj.put("type",type.name());
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString()
    {
        // Formats as TYPE:index, the form seen in FeatureContent's restore log.
        return type.name() + ":" + index;
    }
}
