/*
 * Handles the billing setup result. A failure is logged through the activity and stops there,
 * while a success starts an asynchronous inventory query with the activity's setupListener.
 */
package pl.zenvetia.g2048;

import android.util.Log;

import pl.zenvetia.g2048.sync.ServiceStatus;
import pl.zenvetia.g2048.sync.ErrorListener;

class BillingSetupListener implements ErrorListener {
	final MainActivity activity;

	BillingSetupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ServiceStatus error) {
		Log.d("2048Pixels", "Setup finished.");
		if (!error.isSuccess()) {
			activity.logError("Problem setting up in-app billing: " + error);
			return;
		}
		
		// Have we been disposed of in the meantime? If so, quit.
		if (activity.iabHelper == null) return;
		
		// Immediately query inventory
		Log.d("2048Pixels", "Setup successful. Querying inventory.");
		// Reached only when setup succeeded and iabHelper is still set.
		activity.iabHelper.queryInventoryAsync(activity.setupListener);
	}
}
