/*
 * Reacts to the result panel's buttons by changing GameScreen's shared fields. onClose puts the
 * screen back in its menu state. The leaderboard handler locks input only when the leaderboards
 * actually opened. The two share handlers log the click on the UI thread, show the posting state
 * and leave the share itself pending.
 */
package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

/**
 * Handles the result panel's buttons. Two of the handlers set a pending share, which onDraw later
 * runs on the GL thread.
 */
class GameOverHandler implements GameOverListener {
    final GameScreen screen;

    GameOverHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClose(GameContext gameContext) {
        // Both checks keep a missing context out of the cast. The screen still returns to the menu
        // either way.
        if (gameContext != null && gameContext.context != null)
            ((MainActivity) gameContext.context).hideAds();
        // Returns to the menu with the background drawn, hides the board and animates the result
        // panel away.
        screen.drawBackground = true;
        screen.menuActive = true;
        screen.board.hide(gameContext);
        screen.menu.animateIn(gameContext, 420);
        screen.resultPanel.animateOut(gameContext);
        screen.resultActive = false;
        screen.playMenuMusic(gameContext, 0);
    }

    @Override
    public void onLeaderboards(GameContext gameContext) {
        if (gameContext != null && gameContext.context != null) {
            // showLeaderboards returns false when ensureConnected or the client check fails, and
            // then the input lock is left as it was.
            if (((MainActivity) gameContext.context).showLeaderboards()) {
                // Input stays locked until setInputLocked(false) is called.
                screen.setInputLocked(true);
            }
        }
    }

    @Override
    public void onTwitter(GameContext gameContext) {
        ((Activity) gameContext.context).runOnUiThread(new LogClickedRunnable(this, gameContext));
        screen.resultPanel.setPostState(gameContext, PostStatus.Posting);
        // canShare is false from here until the share listener reports, which blocks
        // onBackPressed.
        screen.canShare = false;
        screen.pendingShare = ShareTarget.Twitter;
    }

    @Override
    public void onFacebook(GameContext gameContext) {
        ((Activity) gameContext.context).runOnUiThread(new LogClickedAltRunnable(this, gameContext));
        screen.resultPanel.setPostState(gameContext, PostStatus.Posting);
        screen.canShare = false;
        // Same steps as onTwitter, with the Facebook target and its own click logger.
        screen.pendingShare = ShareTarget.Facebook;
    }
}
