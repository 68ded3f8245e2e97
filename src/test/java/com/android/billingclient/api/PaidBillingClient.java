/*
 * Billing client for tests in which every purchase flow succeeds. launchBillingFlow builds a
 * PURCHASED Purchase for the requested SKU, adds it to the static owned list and posts
 * onPurchasesUpdated to the main looper. queryPurchases returns a copy of owned. consumeAsync
 * removes matching tokens from owned before the inherited consume runs. PAID builds this client
 * for a given listener.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * For the tests alone: the billing stand-in set to paid. Each purchase flow takes the payment; the
 * purchase is owned until it is consumed.
 */
public class PaidBillingClient extends BillingClientImpl {

    public static final BillingClient.Maker PAID = new BillingClient.Maker() {
        @Override
        public BillingClient make(PurchasesUpdatedListener listener) {
            return new PaidBillingClient(listener);
        }
    };

    /** The purchases owned and not yet consumed. */
    public static final List<Purchase> owned = new ArrayList<Purchase>();
    /** The purchase token that each purchase gets; a new one for each when null. */
    public static String token;
    /**
     * Counts purchase flows across all instances. The third flow gets an order id ending in 3 and,
     * with no fixed token, the token purchase-token-3.
     */
    private static int purchases;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    PaidBillingClient(PurchasesUpdatedListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // A copy, so a caller iterating the result is unaffected by later purchases or consumes.
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<Purchase>(owned));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        try {
            purchases++;
            final Purchase purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA.3300-0000-0000-" + purchases)
                    .put("productId", params.skuDetails.getSku())
                    .put("purchaseToken", token != null ? token : "purchase-token-" + purchases)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId).toString(), "signature");
            owned.add(purchase);
            // Posting means the listener hears of the purchase only after launchBillingFlow has
            // returned OK.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                }
            });
        } catch (Exception e) {
            // JSONObject.put declares JSONException. It is rethrown unchecked so the override
            // keeps the base signature.
            throw new IllegalStateException(e);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            // Every owned purchase with this token is removed, so a fixed token shared by several
            // purchases clears them all at once.
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
            }
        }
        // The superclass still performs the consume and answers its listener.
        super.consumeAsync(params, listener);
    }
}
