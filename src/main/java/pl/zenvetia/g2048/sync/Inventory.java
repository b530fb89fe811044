/*
 * Keeps the owned purchases in a map keyed by sku, which code in this package fills; a lookup for
 * an unowned sku gives null.
 */
package pl.zenvetia.g2048.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by sku.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Returns null when the item is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
