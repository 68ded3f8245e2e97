// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api): answers unpaid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String json;
    private final JSONObject parsed;

    /**
     * The signature is dropped, where Play Billing keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = jsonPurchaseInfo;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        // Gives the raw JSON number, 0 when absent; Play Billing maps 4 to PENDING and anything
        // else, absence included, to PURCHASED.
        return parsed.optInt("purchaseState");
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged");
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(parsed.optString("obfuscatedAccountId"));
    }

    @Override
    public String toString() {
        return json;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
