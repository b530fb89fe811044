package pl.zenvetia.g2048;

/**
 * Calls unlockGamesPlayedAchievements with the activity's games client. Does nothing without a
 * game view.
 */
class UpdateRunnable implements Runnable {
	final MainActivity activity;

	UpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.gameView != null) {
			activity.gameView.unlockGamesPlayedAchievements(activity.gamesClient);
		}
	}
}
