/*
 * onScoreChanged counts the update in settings and passes both scores to the activity. onGameEnded
 * saves the best score, resets and saves the board, switches the music and opens the result panel
 * with its scores.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Passes board score events on to the settings, the activity and the result panel.
 */
class ScoreHandler implements ScoreListener {
    final GameScreen screen;

    ScoreHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onScoreChanged(GameContext gameContext, long moveScore, long score) {
        gameContext.settings.scoreUpdateCount++;
        // A null context skips only the activity call; the counter has already been incremented.
        if (gameContext.context != null)
            ((MainActivity) gameContext.context).updateScore(moveScore, score);
    }

    @Override
    public void onGameEnded(GameContext gameContext, long score, long bestScore, boolean newBest) {
        // The best score is saved before the board is reset, so it survives even if the reset
        // board is written over the save.
        gameContext.settings.bestScore = bestScore;
        gameContext.settings.save(gameContext.context);
        if (gameContext.context != null)
            ((MainActivity) gameContext.context).updateScore(0, score);
        // resetBoard(false) runs before saveState, so the stored play state is the fresh board,
        // not the finished one.
        screen.board.resetBoard(false);
        gameContext.settings.setPlayState(gameContext.context, screen.board.saveState());
        screen.playMenuMusic(gameContext, 0);
        // When the result animation finishes, ResetCallback stops drawing the board.
        screen.resultPanel.showScores(gameContext, score, bestScore, newBest).onEnd = new ResetCallback(this, gameContext);
        // The final score is kept on the screen alongside resultActive, the flag that marks the
        // panel as open.
        screen.resultScore = score;
        screen.playTimer.reset();
        screen.resultActive = true;
    }
}
