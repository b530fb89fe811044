package pl.zenvetia.g2048;

import com.game.GameContext;

public class TileTouchBinder implements ActionListener {
    final GameScreen board;

    public TileTouchBinder(GameScreen board) {
        this.board = board;
    }

    @Override public void onAction(GameContext host) {
        board.overlay.endShow(host, 0).onEnd = new MoveCommitCallback(this, host);
    }
}
