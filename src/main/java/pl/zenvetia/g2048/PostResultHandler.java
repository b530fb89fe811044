package pl.zenvetia.g2048;

import android.app.Activity;

import com.game.GameContext;

class PostResultHandler implements ShareResultListener {
    final GameScreen board;

    PostResultHandler(GameScreen board) {
        this.board = board;
    }

    @Override
    public void onSucceeded(GameContext host) {
        ((Activity) host.context).runOnUiThread(new LogSucceededRunnable(this, host));

        board.tutorial.setPostState(host, PostStatus.Succeeded);
        board.tutorial.setLeaderboardVisible(false);

        board.canShare = true;
    }

    @Override
    public void onFailed(GameContext host) {
        ((Activity) host.context).runOnUiThread(new LogFailedRunnable(this, host));

        board.tutorial.setPostState(host, PostStatus.Failed);
        board.canShare = true;
    }
}
