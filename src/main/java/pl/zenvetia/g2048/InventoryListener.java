package pl.zenvetia.g2048;

import android.util.Log;

import pl.zenvetia.g2048.sync.ServiceStatus;
import pl.zenvetia.g2048.sync.CompletionListener;
import pl.zenvetia.g2048.sync.Inventory;
import pl.zenvetia.g2048.sync.Purchase;

// Listener that's called when we finish querying the items we own
class InventoryListener implements CompletionListener {
	final MainActivity activity;

	InventoryListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(ServiceStatus error, Inventory inventory) {
		Log.d("2048Pixels", "Query inventory finished.");
		
		// Have we been disposed of in the meantime? If so, quit.
		if (activity.iabHelper == null) return;
		
		// Is it a failure?
		if (error.isFailure()) {
			activity.logError("Failed to query inventory: " + error);
			return;
		}
		
		Log.d("2048Pixels", "Query inventory was successful.");
		
		// Do we have the ad removal option?
		boolean userHaveAdsRemoved = false;
		// Ad removal counts only when the purchase exists and consumePurchase accepts it. A
		// missing purchase leaves the flag false.
		Purchase adRemoval = inventory.getPurchase("ad_removal_basic");
		if (adRemoval != null && activity.consumePurchase(adRemoval)) {
			userHaveAdsRemoved = true;
		}
		
		// If so - remember it
		if (userHaveAdsRemoved) {
			// Only a positive result is saved; a false result does not clear an earlier saved
			// flag.
			AppKeyStore.saveSecret(activity, true);
		}
		
		Log.d("2048Pixels", "User have ads " + (userHaveAdsRemoved ? "REMOVED" : "NOT REMOVED"));		
		// Called after every successful query, with either true or false.
		activity.onGameOver(userHaveAdsRemoved);
		
		Log.d("2048Pixels", "Initial inventory query finished; enabling main UI.");
	}
}
