// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api): answers unpaid; its
// product details are the products that the game server has on sale.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import backend.BackendServer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class BillingClientImpl extends BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        try {
            // The products on sale, with their US dollar prices, are the game server's (backend/orders.json).
            JSONObject products = BackendServer.json("orders.json").getJSONObject("products");
            for (String sku : params.skus) {
                JSONObject product = products.optJSONObject(sku);
                if (product == null) {
                    // Not on sale: the store has no details for it.
                    continue;
                }
                BigDecimal usd = new BigDecimal(product.getString("fee_USD"));
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("price", "$" + usd);
                // A fee of "0.99" gives price "$0.99" and 990000 micros; Play Billing takes both
                // from the store listing in the user's currency instead.
                json.put("price_amount_micros", usd.movePointRight(6).longValue());
                json.put("price_currency_code", "USD");
                list.add(new SkuDetails(json.toString()));
            }
        } catch (Exception e) {
            // Any failure throws here on the caller's thread, where Play Billing would report an
            // error code to the listener.
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
            }
        });
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<Purchase>());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    // Each flow ends as cancelled by the user, with a null purchase list and no
                    // store screen shown.
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    @Override
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }
}
