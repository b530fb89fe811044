package com.heyzap.sdk.ads;

/**
 * Stand-in for the Heyzap ads SDK entry point: the banner listener type and its error.
 */
public final class HeyzapAds {

    public interface BannerListener {
        void onAdLoaded(BannerAdView bannerAdView);

        void onAdError(BannerAdView bannerAdView, BannerError bannerError);

        void onAdClicked(BannerAdView bannerAdView);
    }

    public static class BannerError {
    }
}
