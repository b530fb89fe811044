/*
 * Handles a finished purchase. Every failure ends with loading cleared. A success must also pass
 * consumePurchase, and only the ad_removal_basic SKU then saves the flag and calls
 * onGameOver(true).
 */
package pl.zenvetia.g2048;

import android.util.Log;

import pl.zenvetia.g2048.sync.ServiceStatus;
import pl.zenvetia.g2048.sync.Purchase;
import pl.zenvetia.g2048.sync.ResultListener;

// Called when a purchase is finished
class PurchaseListener implements ResultListener {
	final MainActivity activity;

	PurchaseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ServiceStatus result, Purchase purchase) {
		Log.d("2048Pixels", "Purchase finished: " + result + ", purchase: " + purchase);
		
		// If we were disposed of in the meantime, quit.
		if (activity.iabHelper == null) return;

		if (result.isFailure()) {
			// Response 7 counts as already owned and gets the same outcome as a purchase, while
			// -1005 ends without logging.
			if (result.getResponse() == 7) {
				// Item already owned
				AppKeyStore.saveSecret(activity, true);
				activity.onGameOver(true);
			} else if (result.getResponse() != -1005) {
				activity.logError("Error purchasing: " + result);
			}
			activity.setLoading(false);
			return;
		}
		// When consumePurchase rejects the purchase, the error is logged and loading is cleared
		// without saving anything.
		if (!activity.consumePurchase(purchase)) {
			activity.logError("Error purchasing. Authenticity verification failed.");
			activity.setLoading(false);
			return;
		}
		
		// Dispatch purchase
		Log.d("2048Pixels", "Purchase successful.");
		// Any SKU other than ad_removal_basic gets no further handling here.
		String SKU = purchase.getSku();
		
		// Update UI
		if (SKU.equals("ad_removal_basic")) {
			// bought the ads removal upgrade!
			Log.d("2048Pixels", "Purchase is Ad Removal upgrade. Congratulating user.");
			AppKeyStore.saveSecret(activity, true);
			activity.onGameOver(true);
			activity.setLoading(false);
		}
	}
}
