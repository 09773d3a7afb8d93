// Stand-in for Google Mobile Ads (not served in a fitting version): initialisation that completes at once with nothing set up.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Called at once here; the real initialize reports completion later.
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
