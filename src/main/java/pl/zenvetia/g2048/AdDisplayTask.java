/*
 * Shows an interstitial ad on the stored activity, but only when the ad SDK reports that one is
 * available; otherwise running the task does nothing.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.heyzap.sdk.ads.InterstitialAd;

class AdDisplayTask implements Runnable {
    final AdManager manager;
    final Activity activity;

    AdDisplayTask(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (InterstitialAd.isAvailable()) {
            InterstitialAd.display(activity);
        }
    }
}
