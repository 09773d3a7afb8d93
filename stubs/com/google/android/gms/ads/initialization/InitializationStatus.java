// Stand-in for Google Mobile Ads (not served in a fitting version): the (empty) result of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
