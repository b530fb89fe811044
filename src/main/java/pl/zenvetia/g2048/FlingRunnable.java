package pl.zenvetia.g2048;

/**
 * Sends handleMove the start and end times captured at construction. Skipped when the activity has
 * no game view.
 */
class FlingRunnable implements Runnable {
	final MainActivity activity;
	final long startTime;
	final long endTime;

	FlingRunnable(MainActivity activity, long startTime, long endTime) {
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void run() {
		if (activity.gameView != null) {
			activity.gameView.handleMove(activity.gamesClient, startTime, endTime);
		}
	}
}
