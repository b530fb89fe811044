package pl.zenvetia.g2048;

/**
 * Listener attached to the credits panel.
 */
public interface CreditsListener {

}
