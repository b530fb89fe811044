package pl.zenvetia.g2048;

import com.game.GameContext;

class BoardEventHandler implements GameEventListener {
    final GameScreen board;

    BoardEventHandler(GameScreen board) {
        this.board = board;
    }

    @Override public void onStart(GameContext host) {
        board.board.getTextureAlt(host, 0).onEnd = new MergeCompleteCallback(this, host);
        board.showGame(host, 0);
    }

    @Override public void onModeChanged(GameContext host, int mode) {
        GameScreen.runAction(board, host, mode);
    }

    @Override public void onEnd(GameContext host) {
        boolean showing = false;
        if (host != null && host.context != null) {
            showing = ((MainActivity) host.context).showLeaderboards();
        }
        if (showing) {
            board.setInputLocked(true);
        }
    }

    @Override
    public void onRestart(GameContext host) {
        if (host != null && host.context != null) {
            ((MainActivity) host.context).purchaseRemoveAds();
        }
    }
}
