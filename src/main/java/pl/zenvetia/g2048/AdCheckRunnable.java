package pl.zenvetia.g2048;

// Shows the rate dialog if it is due
class AdCheckRunnable implements Runnable {
	final MainActivity activity;

	AdCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both the check and the dialog take the activity. Nothing here limits how often the check
		// runs.
		if (RateReminder.shouldShowRateReminder(activity)) {
			RateReminder.showRateDialog(activity);
		}
	}
}
