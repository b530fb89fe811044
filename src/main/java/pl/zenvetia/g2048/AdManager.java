/*
 * Creates the banner view, attaches its listener and starts loading it, then starts an
 * interstitial fetch, all in the constructor. MainActivity then adds bannerView to its layout.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.InterstitialAd;

/**
 * Owns the banner and asks for interstitials. The banner loads hidden at once: while adsEnabled is
 * set, BannerAdListener hides the banner that loads, and ViewRevealTask shows it later.
 */
class AdManager {
    boolean hideOnLoad = true;
    final BannerAdView bannerView;

    AdManager(Activity activity) {
        bannerView = new BannerAdView(activity);
        bannerView.setBannerListener(new BannerAdListener(this));
        bannerView.load();
        InterstitialAd.fetch();
    }
}
