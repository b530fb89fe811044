/*
 * Handles the pause panel's buttons. Continue marks the board as continued, saves its state, hides
 * ads and slides the panel out, starting the board when the slide ends. Menu saves the state and
 * best score, hides the board, brings the menu back, and asks for an interstitial ad once the
 * panel has slid out.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

class GameEventHandler implements PauseListener {
    final GameScreen screen;

    GameEventHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override public void onContinue(GameContext host) {
        screen.board.setContinued(true);
        if (host != null && host.context != null) {
            host.settings.setPlayState(host.context, screen.board.saveState());
            ((MainActivity) host.context).hideAds();
        }
        screen.drawBackground = true;
        screen.drawGame = true;
        // onEnd is set on the animation that slideOut returns, and ResumeGameCallback starts the
        // board only if it has not started already.
        screen.pausePanel.slideOut(host, 0).onEnd = new ResumeGameCallback(this, host);
        screen.pauseActive = false;
    }

    @Override public void onModeChanged(GameContext host, int mode) {
        GameScreen.switchSoundMode(screen, host, mode);
    }

    @Override public void onMenu(GameContext host) {
        if (host != null && host.context != null) {
            ((MainActivity) host.context).hideAds();
            host.settings.setPlayState(host.context, screen.board.saveState());
            host.settings.bestScore = screen.board.getBestScore();
            // State is saved only when an Android context is present; the screen switches to the
            // menu either way.
            host.settings.save(host.context);
        }
        screen.drawBackground = true;
        screen.menuActive = true;

        screen.board.hide(host);
        screen.menu.animateIn(host, 0);
        screen.playTimer.reset();
        screen.pausePanel.slideOut(host, 0).onEnd = new ShowMenuCallback(this, host);
        screen.pauseActive = false;
        screen.playMenuMusic(host, 0);
    }
}
