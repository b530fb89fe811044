/*
 * Handles menu button events for the game screen. Play animates the menu out and starts the game
 * music, and mode changes switch the sound. Leaderboard and remove-ads requests go to the hosting
 * MainActivity.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

class BoardEventHandler implements GameEventListener {
    final GameScreen screen;

    BoardEventHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override public void onPlay(GameContext host) {
        // When the menu's exit animation ends, MergeCompleteCallback either opens the how-to-play
        // panel or starts the game.
        screen.menu.animateOut(host, 0).onEnd = new MergeCompleteCallback(this, host);
        screen.playGameMusic(host, 0);
    }

    @Override public void onModeChanged(GameContext host, int mode) {
        GameScreen.switchSoundMode(screen, host, mode);
    }

    @Override public void onLeaderboards(GameContext host) {
        boolean showing = false;
        if (host != null && host.context != null) {
            showing = ((MainActivity) host.context).showLeaderboards();
        }
        // Input is locked only when the activity reports that the leaderboards were actually
        // shown.
        if (showing) {
            screen.setInputLocked(true);
        }
    }

    @Override
    public void onRemoveAds(GameContext host) {
        if (host != null && host.context != null) {
            ((MainActivity) host.context).purchaseRemoveAds();
        }
    }
}
