/*
 * Builds, at class load, a static list of feature items, one per FragmentType index from 0 to 31,
 * and saves or restores their order as JSON. toJson writes each item's type name, in list order,
 * under an "items" array. fromJson parses such text and, for each entry, sets the index field of
 * the item with that type to the entry's array position. The list itself is never reordered, so
 * the order lives only in the index fields.
 */
package com.cynolix.nauticalcalculationlib.ui.items;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureContent {

    /**
     * The feature items.
     */
    public static final List items = new ArrayList<FeatureItem>();


    static {
        // Item i starts with index i, so before any restore the index fields match the list
        // positions.
        for (int i = 0; i <= 31; i++) {
            addItem(createItem(i));
        }
    }

    private static void addItem(FeatureItem item) {
        items.add(item);
    }

    private static FeatureItem createItem(int position) {
        return new FeatureItem(position, "Item " + position, FragmentType.fromIndex(position));
    }

    public static String toJson() {
        try {
            // Here we convert Java Object to JSON
            JSONObject jsonObj = new JSONObject();
            JSONArray itemArray = new JSONArray();

            // Iterates in list order, not index order, so JSON written after a restore still
            // follows construction order.
            for (FeatureItem item : (List<FeatureItem>) FeatureContent.items) {
                itemArray.put(item.toJson());
            }
            jsonObj.put("items", itemArray);

            String valueJson = jsonObj.toString();
            AppLog.info("FeatureContent getJsonData  " + valueJson);

            return valueJson;

        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * An empty string leaves the items untouched; malformed JSON is printed and ignored.
     */
    public static void fromJson(String jsonData) {
        if(jsonData.isEmpty())
            return;

        try {
            JSONObject jsonObj = new JSONObject(jsonData);

            restoreFromJson(jsonObj);
        } catch (JSONException e) { // Catch block to handle exceptions
            e.printStackTrace();
        }
    }

    private static void restoreFromJson(JSONObject valueJson)
    {
        AppLog.info("FeatureContent restoreFromJson  valueJson" + valueJson);

        try {
            JSONArray itemArray = valueJson.getJSONArray("items");

            // For example, [{"type":"B"},{"type":"A"}] gives B index 0 and A index 1. Items not
            // named keep their old index, so two items may share one, and a type listed twice ends
            // with its later position. An entry without "type" throws, which stops the loop after
            // the entries already applied.
            for (int itemIndex=0; itemIndex<itemArray.length(); itemIndex++) {
                JSONObject jObj = itemArray.getJSONObject(itemIndex);
                String typeName = jObj.getString("type");
                boolean isValid = false;

                for (FeatureItem item : (List<FeatureItem>) items) {
                    if(typeName.equals(item.type.name())) {
                        item.index = itemIndex;
                        isValid = true;
                        break; // break out of the for loop
                    }
                }
                if(!isValid)
                    AppLog.warn("FeatureContent restoreFromJson <" + typeName + "> invalid data");
                }
        }
        catch (JSONException e) { // Catch block to handle exceptions
            e.printStackTrace();
        }

        AppLog.info("FeatureContent restoreFromJson ITEMS " + items);
    }

}
