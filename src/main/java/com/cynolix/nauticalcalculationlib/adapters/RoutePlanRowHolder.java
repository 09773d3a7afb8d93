/*
 * Plain holder that caches a route plan row's title view and its two ItemTextView items.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.customcomponent.ItemTextView;

class RoutePlanRowHolder {
    TextView titleView;
    ItemTextView primaryItemView;
    ItemTextView secondaryItemView;
}
