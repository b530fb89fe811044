package com.heyzap.sdk.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Heyzap banner view: no ad service is reached; load reports the banner loaded
 * to its listener at once.
 */
public class BannerAdView extends View {
    private HeyzapAds.BannerListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            // Never calls onAdError or onAdClicked, unlike the real SDK.
            listener.onAdLoaded(this);
        }
    }
}
