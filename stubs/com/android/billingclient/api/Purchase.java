// Stand-in for Play Billing's Purchase: read from the purchase's JSON (productId, purchaseToken, purchaseTime, purchaseState 4 = pending, orderId, acknowledged, autoRenewing).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final JSONObject json;
    /**
     * Changed by this client's acknowledgePurchase, while a library Purchase keeps the JSON value.
     */
    boolean acknowledged;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
        acknowledged = json.optBoolean("acknowledged");
    }

    public List<String> getProducts() {
        // Reads only productId, not a productIds array.
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }
}
