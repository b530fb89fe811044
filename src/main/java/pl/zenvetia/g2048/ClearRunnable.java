package pl.zenvetia.g2048;

/**
 * Calls unlockDailyAchievements with the activity's games client. Does nothing without a game view.
 */
class ClearRunnable implements Runnable {
	final MainActivity activity;

	ClearRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.gameView != null) {
			activity.gameView.unlockDailyAchievements(activity.gamesClient);
		}
	}
}
