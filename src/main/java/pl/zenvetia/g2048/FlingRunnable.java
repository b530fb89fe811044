package pl.zenvetia.g2048;

/**
 * Sends updateProgress the move score and best score captured at construction. Skipped when the
 * activity has no game view.
 */
class FlingRunnable implements Runnable {
	final MainActivity activity;
	final long moveScore;
	final long bestScore;

	FlingRunnable(MainActivity activity, long moveScore, long bestScore) {
		this.activity = activity;
		this.moveScore = moveScore;
		this.bestScore = bestScore;
	}

	@Override
	public void run() {
		if (activity.gameView != null) {
			activity.gameView.updateProgress(activity.gamesClient, moveScore, bestScore);
		}
	}
}
