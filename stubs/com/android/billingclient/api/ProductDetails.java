// Stand-in for Play Billing's ProductDetails: a product with one price (subscriptions: one offer of one pricing phase).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final String formattedPrice;
    private final String offerToken;

    /**
     * A public constructor the library lacks, so products can be set up through
     * setProductsForTesting.
     */
    public ProductDetails(String productId, String productType, String name, String formattedPrice, String offerToken) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.formattedPrice = formattedPrice;
        this.offerToken = offerToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // Always one offer with one pricing phase, while the library lists every offer and phase
        // the product has.
        return BillingClient.ProductType.SUBS.equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public final class SubscriptionOfferDetails {
        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public final class PricingPhase {
        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
