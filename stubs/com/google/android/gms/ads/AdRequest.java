// Stand-in for Google Mobile Ads (not served in a fitting version): an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a load that found no ad (the value the real library uses for NO_FILL). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
