/*
 * Parses a purchase's JSON once, in the constructor. It keeps the raw text for toString, along
 * with the productId and developerPayload values. A missing productId throws JSONException, while
 * a missing payload becomes an empty string through optString.
 */
package pl.zenvetia.g2048.sync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase data the billing service returns.
 */
public class Purchase {
    private final String json;
    private final String sku;
    private final String developerPayload;

    public Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.json = json;
        this.sku = data.getString("productId");
        this.developerPayload = data.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + json;
    }
}
