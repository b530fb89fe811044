/*
 * Runs when the menu's exit animation ends after Play. While settings.howToPlay is set, it opens
 * the how-to-play panel in place of the game and clears the flag, so the panel appears once.
 * Otherwise it starts the game.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class MergeCompleteCallback implements Callback {
    final BoardEventHandler owner;
    final GameContext host;

    MergeCompleteCallback(BoardEventHandler owner, GameContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override public void run() {
        if (host.settings.howToPlay) {
            owner.screen.howToPlayPanel.beginShow(host, 0);
            owner.screen.menuActive = false;
            owner.screen.dayChecked = false;
            owner.screen.howToPlayActive = true;
            host.settings.setHowToPlay(host.context, false);
        } else {
            owner.screen.startPlaying(host);
        }
    }
}
