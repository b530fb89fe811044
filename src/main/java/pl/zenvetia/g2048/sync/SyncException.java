package pl.zenvetia.g2048.sync;

/**
 * Checked exception carrying at most a message, never a cause.
 */
public class SyncException extends Exception {
	
    public SyncException() { super(); }

    public SyncException(String message) { super(message); }
    
}
