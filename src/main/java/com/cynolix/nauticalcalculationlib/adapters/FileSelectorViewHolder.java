/*
 * Caches a file row's icon and name views for FileSelectorAdapter.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class FileSelectorViewHolder {
    ImageView icon;
    TextView name;
}
