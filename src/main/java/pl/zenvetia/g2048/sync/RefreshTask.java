/*
 * Runs an inventory query with the stored flag and items. A ServiceException becomes the reported
 * status and leaves the inventory null; otherwise the status stays at code 0. After endAsync, the
 * result is posted to the handler as a ResultDelivery, but only if the helper is not disposed and
 * a listener exists.
 */
package pl.zenvetia.g2048.sync;

import android.os.Handler;

import java.util.List;

class RefreshTask implements Runnable {
	
	final IabHelper source;
	final boolean forceRefresh;
	final List items;
	final CompletionListener listener;
	final Handler handler;
	
	RefreshTask(IabHelper source, boolean autoRefresh, List items, CompletionListener listener, Handler handler) {
		this.source = source;
		this.forceRefresh = autoRefresh;
		this.items = items;
		this.listener = listener;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ServiceStatus error = new ServiceStatus(0, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = source.queryInventory(forceRefresh, items);
        }
        catch (ServiceException ex) {
            error = ex.getError();
        }
        
        source.endAsync();
        
        if (!source.disposed && listener != null)
            handler.post(new ResultDelivery(this, error, inventory));
	}
	
}
