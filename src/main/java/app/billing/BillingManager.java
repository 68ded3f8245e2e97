/*
 * Wraps one process-wide Google Play Billing client held in static fields. init builds the client
 * once, with a purchase-update listener and pending purchases enabled, and then starts a
 * connection. The connection callbacks in connect set the shared connected flag to true when setup
 * succeeds and to false when the service disconnects. querySkuDetails and queryPurchases throw
 * IllegalArgumentException until init has run. querySkuDetails starts a new connection when the
 * flag is false and then sends its async query to the caller's listener, while queryPurchases
 * returns its list synchronously.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenvono.pay.utils.LogUtil;

import java.util.List;

/**
 * Allows developer to manage Google Play Billing
 */
public class BillingManager {

    /**
     * Used as the log tag by init and, through getTag(), by the connection callbacks.
     */
    public static final String TAG = "a.b.b.a";

    /**
     * is connected billling service
     */
    public static boolean connected;

    /**
     * Null until init builds it; every other method checks it first, and being static it is shared
     * by all callers.
     */
    public static BillingClient billingClient;

    /**
     * make sure #init() when you use google iap billing
     */
    public static void init(Activity activity) {

        // Makes init idempotent: a later call, even with another activity, keeps the first client
        // and starts no second connection.
        if (billingClient == null) {

            LogUtil.i(TAG, "....billingClient == null");

            billingClient = BillingClient
                    .newBuilder(activity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(
                                BillingResult billingResult,
                                List<Purchase> purchases
                        ) {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                    || purchases == null) {
                                billingResult.getResponseCode();
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();


            // The connection is asynchronous, so connected stays false until
            // onBillingSetupFinished reports OK.
            connect();
        }

    }

    /**
     * 查询商品
     *
     * @param skuType 商品类型（商品或订阅）
     */
    public static void querySkuDetails(String skuType, SkuDetailsResponseListener listener, List<String> list) {

        if (billingClient == null) {
            throw new IllegalArgumentException(
                    "querySkuDetailsAsync(); error . Please call init(); first!"
            );
        }

        // A false flag starts a new connection; the query below is still issued at once rather
        // than from the setup callback.
        if (!connected) {
            connect();
        }

        // skuType picks product or subscription lookups, and list holds the product IDs to look
        // up.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(list)
                .build();

        // Results arrive later on the caller's listener, not as a return value.
        billingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * 查询用户已购
     */
    public static List<Purchase> queryPurchases(String productType) {

        if (billingClient == null) {
            throw new IllegalArgumentException(
                    "acknowledgePurchase(); error . Please call init(); first!"
            );
        }

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(productType);

        // Any non-OK response returns null rather than an empty list, so callers must check for
        // null.
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return purchasesResult.getPurchasesList();
        }

        return null;
    }


    public static void connect() {


        // Throws if init() has not yet built the client.
        if (billingClient == null) {
            throw new IllegalArgumentException(
                    "Please call init(); first!"
            );
        }

        // Asynchronous; only these callbacks change the connected flag.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup result leaves the flag as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setConnected(true);
                    LogUtil.i(getTag(), ".......billingClient.....连接服务true");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next querySkuDetails call start a fresh connection.
                setConnected(false);
                LogUtil.i(getTag(), ".......billingClient.....连接服务false");
            }
        });
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment; the value
     * passed in is returned unchanged.
     */
    public static boolean setConnected(boolean connected) {
        BillingManager.connected = connected;
        return connected;
    }

    public static String getTag() {
        return TAG;
    }


}
