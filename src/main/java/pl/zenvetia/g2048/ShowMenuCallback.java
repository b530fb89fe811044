/*
 * Runs when the pause panel has slid out after Menu is chosen, and asks the hosting MainActivity
 * for an interstitial ad when a context is present.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class ShowMenuCallback implements Callback {
    final GameEventHandler owner;
    final GameContext host;

    ShowMenuCallback(GameEventHandler owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        if (host != null && host.context != null) {
            ((MainActivity) host.context).requestInterstitialAd();
        }
    }
}
