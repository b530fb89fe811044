package pl.zenvetia.g2048.sync;

/**
 * Callback that is notified of an error.
 */
public interface ErrorListener {
    /**
     * Called to notify about an error.
     *
     * @param error The service error.
     */
    public void onError(ServiceStatus error);
}
