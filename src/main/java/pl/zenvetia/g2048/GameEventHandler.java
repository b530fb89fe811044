package pl.zenvetia.g2048;

import com.game.GameContext;

class GameEventHandler implements PauseListener {
    final GameScreen board;

    GameEventHandler(GameScreen board) {
        this.board = board;
    }

    @Override public void onTopButton(GameContext host) {
        board.menu.setContinued(true);
        if (host != null && host.context != null) {
            host.settings.setPlayState(host.context, board.menu.saveState());
            ((MainActivity) host.context).hideAds();
        }
        board.fadeIn = true;
        board.playing = true;
        board.endScreen.slideOut(host, 0).onEnd = new ResumeGameCallback(this, host);
        board.gameActive = false;
    }

    @Override public void onModeChanged(GameContext host, int mode) {
        GameScreen.runAction(board, host, mode);
    }

    @Override public void onBackButton(GameContext host) {
        if (host != null && host.context != null) {
            ((MainActivity) host.context).hideAds();
            host.settings.setPlayState(host.context, board.menu.saveState());
            host.settings.bestScore = board.menu.getBestScore();
            host.settings.save(host.context);
        }
        board.fadeIn = true;
        board.menuActive = true;

        board.menu.resumeGame(host);
        board.board.getTexture(host, 0);
        board.elapsedTimer.reset();
        board.endScreen.slideOut(host, 0).onEnd = new ShowMenuCallback(this, host);
        board.gameActive = false;
        board.showMenu(host, 0);
    }
}
