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
            owner.board.overlay.beginShow(host, 0);
            owner.board.menuActive = false;
            owner.board.scoreSubmitted = false;
            owner.board.overlayActive = true;
            host.settings.setHowToPlay(host.context, false);
        } else {
            owner.board.startPlaying(host);
        }
    }
}
