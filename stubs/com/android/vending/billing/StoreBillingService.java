package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the store's billing service, which takes no payment here: nothing is owned and a
 * buy request ends unpaid (user canceled), or as already owned for an item a test's own call to
 * setOwned has marked. Register it as the bound service for the billing intent, as the device's
 * store would be.
 */
public class StoreBillingService extends IInAppBillingService.Stub {
    private final Map<String, String> owned = new LinkedHashMap<>();

    public void setOwned(String sku, String developerPayload) throws JSONException {
        owned.put(sku, new JSONObject().put("productId", sku).put("developerPayload", developerPayload).toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        // Never answers 0 with a BUY_INTENT, so no purchase flow can start, unlike the store's
        // service.
        result.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 1);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // No INAPP_DATA_SIGNATURE_LIST or continuation token is returned, unlike the store.
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return result;
    }
}
