package pl.zenvetia.g2048;

import com.game.GameContext;

class GameEventHandler implements MenuListener2 {
    final GameScreen board;

    GameEventHandler(GameScreen board) {
        this.board = board;
    }

    @Override public void onTopButton(GameContext host) {
        board.menu.setContinued(true);
        if (host != null && host.context != null) {
            host.settings.saveState(host.context, board.menu.getState());
            ((MainActivity) host.context).hideAds();
        }
        board.fadeIn = true;
        board.playing = true;
        board.endScreen.hide(host, 0).onComplete = new ResumeGameCallback(this, host);
        board.gameActive = false;
    }

    @Override public void onModeChanged(GameContext host, int mode) {
        board.switchGameMode(host, mode);
    }

    @Override public void onBackButton(GameContext host) {
        if (host != null && host.context != null) {
            ((MainActivity) host.context).hideAds();
            host.settings.saveState(host.context, board.menu.getState());
            host.settings.bestScore = board.menu.getBestScore();
            host.settings.save(host.context);
        }
        board.fadeIn = true;
        board.menuActive = true;

        board.menu.reset(host);
        board.board.show(host, 0);
        board.elapsedTimer.reset();
        board.endScreen.hide(host, 0).onComplete = new ShowMenuCallback(this, host);
        board.gameActive = false;
        board.showMenu(host, 0);
    }
}
