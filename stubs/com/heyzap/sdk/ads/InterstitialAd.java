package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for Heyzap interstitials: no ad service is reached; fetch makes one interstitial
 * available and display uses it up.
 */
public class InterstitialAd {
    private static boolean available;

    public static void fetch() {
        available = true;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        // Shows no ad, unlike Heyzap; it only marks the ad used.
        available = false;
    }
}
