/*
 * Reacts to Heyzap banner loads. If the AdManager asked for the banner to be hidden, the newly
 * loaded view is made invisible and the request is cleared, so only that one load is hidden.
 * Errors and clicks are ignored.
 */
package pl.zenvetia.g2048;

import android.view.View;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

class BannerAdListener implements HeyzapAds.BannerListener {
    final AdManager owner;

    BannerAdListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(BannerAdView bannerAdView) {
        if (owner.hideOnLoad) {
            bannerAdView.setVisibility(View.INVISIBLE);
            owner.hideOnLoad = false;
        }
    }

    @Override
    public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError bannerError) {
    }

    @Override
    public void onAdClicked(BannerAdView bannerAdView) {
    }
}
