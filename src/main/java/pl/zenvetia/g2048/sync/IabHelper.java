/*
 * Wraps the store billing service's binder. startSetup binds it and reports the outcome to the
 * setup listener. queryInventoryAsync and launchPurchaseFlow each claim the single async flag
 * first and fail with -1009 if it is already held. The purchase paths release that flag
 * themselves, on error or in handleActivityResult. endAsync is public, so an inventory query can
 * be released from outside. dispose marks the helper so that a late connection is ignored.
 */
package pl.zenvetia.g2048.sync;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * In-app billing over the store's billing service: binds it, asks what the user owns and runs the
 * purchase flow. One asynchronous operation runs at a time; results reach the listeners on the
 * caller's thread.
 */
public class IabHelper implements ServiceConnection {
    /**
     * The API version sent with every service call.
     */
    private static final int API_VERSION = 3;
    /**
     * Only one-time products are queried and bought.
     */
    private static final String ITEM_TYPE = "inapp";

    private final Context context;
    private IInAppBillingService service;
    private ErrorListener setupListener;
    private ResultListener purchaseListener;
    /**
     * Stays 0 until a purchase is launched. handleActivityResult also requires purchaseListener,
     * so no result is claimed before a launch.
     */
    private int purchaseRequestCode;
    private boolean asyncInProgress;
    boolean disposed;

    public IabHelper(Context context) {
        // Keeps the application context rather than the activity passed in; launchPurchaseFlow
        // receives its activity as an argument.
        this.context = context.getApplicationContext();
    }

    public void startSetup(ErrorListener listener) {
        setupListener = listener;
        // The package is set so the bind goes to the store app alone.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false, the listener hears code 3 at once, and
        // onServiceConnected never runs.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            listener.onError(new ServiceStatus(3, "Billing service unavailable on device."));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // After dispose, a late connection is dropped, and no listener is called.
        if (disposed) return;
        service = IInAppBillingService.Stub.asInterface(binder);
        try {
            // Success and failure both go through onError: response 0 means billing is supported,
            // and any other code is passed on unchanged.
            int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
            setupListener.onError(new ServiceStatus(response, response == 0 ? "Setup successful." : "Billing v3 not supported."));
        } catch (RemoteException e) {
            // -1001 marks a remote failure, the same code queryInventory uses.
            setupListener.onError(new ServiceStatus(-1001, "Remote exception during setup."));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    private void flagStartAsync() throws SyncException {
        // The check and the set happen under one lock, so two callers can never both claim the
        // flag.
        synchronized (this) {
            if (asyncInProgress) {
                throw new SyncException("Another async operation is in progress.");
            }
            asyncInProgress = true;
        }
    }

    public void endAsync() {
        synchronized (this) {
            asyncInProgress = false;
        }
    }

    public void queryInventoryAsync(CompletionListener listener) {
        try {
            flagStartAsync();
        } catch (SyncException e) {
            // The listener is called on the caller's thread, with a null inventory.
            listener.onComplete(new ServiceStatus(-1009, e.getMessage()), null);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the caller needs one, and results
        // can be sent back to that thread from the worker.
        new Thread(new RefreshTask(this, true, null, listener, new Handler())).start();
    }

    /**
     * Asks the service for the items the user owns; the sku details arguments are not used.
     */
    public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws ServiceException {
        try {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != 0) {
                throw new ServiceException(response, "Error refreshing inventory.");
            }
            Inventory inventory = new Inventory();
            // Each entry is JSON for one purchase; bad JSON in any one of them fails the whole
            // query with -1002.
            for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                Purchase purchase = new Purchase(data);
                // Purchases are keyed by sku, so a later entry with the same sku replaces the
                // earlier one.
                inventory.purchases.put(purchase.getSku(), purchase);
            }
            return inventory;
        } catch (RemoteException e) {
            throw new ServiceException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new ServiceException(-1002, "Bad purchase data while refreshing inventory.", e);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, ResultListener listener, String payload) {
        try {
            flagStartAsync();
        } catch (SyncException e) {
            listener.onResult(new ServiceStatus(-1009, e.getMessage()), null);
            return;
        }
        try {
            // The payload travels with the purchase and comes back in its data, which is what
            // MainActivity.consumePurchase compares.
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, payload);
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != 0) {
                // Every early exit after flagStartAsync calls endAsync first, so a failed launch
                // does not block the next operation.
                endAsync();
                listener.onResult(new ServiceStatus(response, "Unable to buy item."), null);
                return;
            }
            // Stored only once the buy intent is ready; handleActivityResult matches incoming
            // results against these two fields.
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // The outcome comes back to the activity's onActivityResult with this requestCode, and
            // the activity must pass it to handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Code -1004 covers both a remote failure and a refused intent.
            endAsync();
            listener.onResult(new ServiceStatus(-1004, "Failed to send the purchase intent."), null);
        }
    }

    /**
     * Returns false when the result is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result whose code matches but arrives with no flow pending is left to the caller.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        ResultListener listener = purchaseListener;
        // The listener is cleared before reporting, so each purchase result is delivered once.
        purchaseListener = null;
        // The flag is released before the listener runs, so the listener may start a new
        // operation.
        endAsync();
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onResult(new ServiceStatus(-1005, "User canceled."), null);
        } else if (data.getIntExtra("RESPONSE_CODE", 0) != 0) {
            listener.onResult(new ServiceStatus(data.getIntExtra("RESPONSE_CODE", 0), "Purchase failed."), null);
        } else {
            try {
                listener.onResult(new ServiceStatus(0, "Success."), new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA")));
            } catch (JSONException e) {
                listener.onResult(new ServiceStatus(-1002, "Bad purchase data."), null);
            }
        }
        return true;
    }

    public void dispose() {
        // The flag is set first, so a connection that arrives during or after dispose is ignored.
        disposed = true;
        if (service != null) {
            context.unbindService(this);
        }
        service = null;
    }
}
