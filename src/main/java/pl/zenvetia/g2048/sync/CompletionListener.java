package pl.zenvetia.g2048.sync;

/**
 * Listener that notifies when an inventory query operation completes.
 */
public interface CompletionListener {
    /**
     * Called to notify that an inventory query operation completed.
     *
     * @param error The result of the operation.
     * @param inventory The inventory.
     */
    public void onComplete(ServiceStatus error, Inventory inventory);
}
