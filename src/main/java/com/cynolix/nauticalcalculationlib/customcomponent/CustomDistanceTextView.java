/*
 * Shows a distance in nautical miles and returns the shown value. The value is rounded half-up to
 * the distance precision, which is read from SharedSettings on each call.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CustomDistanceTextView extends CustomTextView {

    public CustomDistanceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigDecimal setDistance(Double v) {

        int precision = SharedSettings.getInstance().getDistancePrecision();
        // The double is taken at its exact binary value, and v must be non-null. With precision 2,
        // 3.14159 becomes 3.14 and the view shows "3.14 Nm".
        BigDecimal bg = new BigDecimal(v.doubleValue());
        return formatDistance(bg.setScale(precision, RoundingMode.HALF_UP));
    }

    public BigDecimal formatDistance(BigDecimal distance) {

        int precision = SharedSettings.getInstance().getDistancePrecision();
        BigDecimal scaled = (new BigDecimal(distance.toString())).setScale(precision, RoundingMode.HALF_UP);
        String d = scaled.toPlainString();
        String fd = d + " Nm";
        valueView.setText(fd);

        return scaled;
    }
}
