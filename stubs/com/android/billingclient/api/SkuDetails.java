// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api): answers unpaid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public String getPriceCurrencyCode() {
        return parsed.optString("price_currency_code");
    }

    public long getPriceAmountMicros() {
        return parsed.optLong("price_amount_micros");
    }

    public String getIntroductoryPrice() {
        return parsed.optString("introductoryPrice");
    }

    public long getIntroductoryPriceAmountMicros() {
        return parsed.optLong("introductoryPriceAmountMicros");
    }

    @Override
    public String toString() {
        return parsed.toString();
    }
}
