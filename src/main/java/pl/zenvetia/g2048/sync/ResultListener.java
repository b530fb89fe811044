package pl.zenvetia.g2048.sync;

/**
 * Callback that receives a result together with a purchase.
 */
public interface ResultListener {
    /**
     * Called to deliver a result.
     *
     * @param error The result of the operation.
     * @param purchase The purchase information.
     */
    public void onResult(ServiceStatus error, Purchase purchase);
}
