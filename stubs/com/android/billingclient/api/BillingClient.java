// Stand-in for Play Billing's BillingClient: connects at once and answers unpaid (no products, no purchases) unless a test sets them; callbacks are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /**
     * Shared by every client in the process and kept until resetForTesting, where the library asks
     * Google Play.
     */
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No check that a listener was set or pending purchases enabled, while the library's build
         * throws on either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // Test hooks: the products on sale and the purchases owned, per product type.
    public static void setProductsForTesting(List<ProductDetails> list) {
        products.clear();
        products.addAll(list);
    }

    public static void setPurchasesForTesting(String productType, List<Purchase> list) {
        purchases.put(productType, new ArrayList<>(list));
    }

    public static void resetForTesting() {
        products.clear();
        purchases.clear();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports OK and never calls onBillingServiceDisconnected.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(purchases.getOrDefault(params.productType, new ArrayList<>()));
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.productList) {
            for (ProductDetails details : products) {
                if (details.getProductId().equals(asked.productId) && details.getProductType().equals(asked.productType)) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    // No purchase screen: the flow starts and the user cancels it.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        post(() -> {
            int code = BillingResponseCode.ITEM_NOT_OWNED;
            // Marks every purchase with the token, in any product type, and answers ITEM_NOT_OWNED
            // when none matches.
            for (List<Purchase> owned : purchases.values()) {
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        purchase.acknowledged = true;
                        code = BillingResponseCode.OK;
                    }
                }
            }
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(code));
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
