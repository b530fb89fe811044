/*
 * Runnable that asks the Heyzap SDK to fetch an interstitial ad when run.
 */
package pl.zenvetia.g2048;

import com.heyzap.sdk.ads.InterstitialAd;

class InterstitialFetcher implements Runnable {

    final AdManager owner;

    InterstitialFetcher(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InterstitialAd.fetch();
    }
}
