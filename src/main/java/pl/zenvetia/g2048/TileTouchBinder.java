/*
 * On the how-to-play panel's action, hides the panel and starts play through MoveCommitCallback
 * once the hide animation ends.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public class TileTouchBinder implements ActionListener {
    final GameScreen screen;

    public TileTouchBinder(GameScreen screen) {
        this.screen = screen;
    }

    @Override public void onAction(GameContext host) {
        screen.howToPlayPanel.endShow(host, 0).onEnd = new MoveCommitCallback(this, host);
    }
}
