// Stand-in for Google Play Billing (com.android.billingclient:billing), whose service can't be reached here:
// the client connects at once, lists the two plans of its own small product list, and always answers
// unpaid (a purchase flow ends USER_CANCELED with no purchase) unless a test records a purchase
// with recordPurchaseForTest. Listeners are called on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class BillingClient {
    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** The products this stand-in sells, as Play would describe them. */
    private static final String[] PRODUCTS = {
        "{\"productId\":\"monthly_prod_track.and.assess\",\"type\":\"inapp\",\"title\":\"Monthly plan\","
            + "\"description\":\"Billed every month\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}",
        "{\"productId\":\"yearly_prod_track.and.assess\",\"type\":\"inapp\",\"title\":\"Yearly plan\","
            + "\"description\":\"Billed every year\",\"price\":\"$39.99\",\"price_amount_micros\":39990000,\"price_currency_code\":\"USD\"}"
    };

    /** Purchase tokens the user owns: only recordPurchaseForTest adds one, consuming removes it. */
    private static final Set<String> ownedTokens = new HashSet<>();
    private static BillingClient lastBuilt;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener and needs no enablePendingPurchases() call; Play Billing's
         * build() rejects both.
         */
        public BillingClient build() {
            lastBuilt = new BillingClient(listener);
            return lastBuilt;
        }
    }

    /** For tests only: the user has bought this purchase; the last built client's listener hears of it. */
    public static void recordPurchaseForTest(Purchase purchase) {
        ownedTokens.add(purchase.getPurchaseToken());
        lastBuilt.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Calls back before returning; Play Billing finishes setup asynchronously and calls back
        // on the main thread.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? result(BillingResponseCode.OK, "")
            : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unknown feature: " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        try {
            for (String json : PRODUCTS) {
                SkuDetails details = new SkuDetails(json);
                // Details come from the fixed PRODUCTS list rather than from Play, and both
                // products are typed inapp.
                if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            listener.onPurchasesUpdated(disconnected(), null);
            return disconnected();
        }
        // The activity and params are ignored and no purchase sheet opens, while Play Billing
        // shows its sheet and reports the outcome later.
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Play's billing service can't be reached here; nothing was bought."), null);
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(!ready ? disconnected() : answerFor(params.getPurchaseToken()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult answer = !ready ? disconnected() : answerFor(params.getPurchaseToken());
        if (answer.getResponseCode() == BillingResponseCode.OK) {
            ownedTokens.remove(params.getPurchaseToken());
        }
        responseListener.onConsumeResponse(answer, params.getPurchaseToken());
    }

    private static BillingResult answerFor(String purchaseToken) {
        return ownedTokens.contains(purchaseToken) ? result(BillingResponseCode.OK, "")
            : result(BillingResponseCode.ITEM_NOT_OWNED, "The user does not own this purchase.");
    }
}
