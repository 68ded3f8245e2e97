/*
 * Runs one Google Play Billing purchase for an order handed in by intent, on a screen with no view
 * of its own. onCreate reads the order and the server's order response and checks that the Play
 * Store is installed. initGooglePlay then builds the BillingClient and connects; on connection it
 * reads product_id, re-verifies purchases already held, and queries the product so the billing
 * flow can launch. Completed purchases go to verifyPurchase for a backend check, then
 * consumeOrAcknowledge, and the notify methods report to the SDK listener and close via finishAll.
 * The fields productId, skuType and orderInfo carry state between these asynchronous steps.
 */
package com.zenvono.pay.activity;

import app.util.ServerUrls;
import app.pay.util.PackageUtil;
import app.pay.util.ResourceUtil;
import app.pay.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class GamePayNoScreenActivity extends BaseActivity {
    /**
     * Created in initGooglePlay and stays null until then, which is why onDestroy checks it before
     * ending the connection.
     */
    public BillingClient billingClient;
    public OrderInfo orderInfo;


    /**
     * Read once when the activity is constructed; each notify method checks it for null before
     * calling it.
     */
    public ZenvoNoSDKListener payListener = ZenvoNoPaySDK.getInstance().getListener();
    /**
     * Raw JSON string from the intent. It is parsed only after billing setup succeeds, and a
     * malformed value lands in the catch that closes the activity.
     */
    public String orderResponse;
    /**
     * True only after the connection is up and a non-empty product_id was found; cleared on
     * disconnect. querySkuDetails returns at once while it is false.
     */
    public boolean billingReady = false;
    /**
     * Starts empty so the check after parsing can tell that the response had no product_id; the
     * final value is also passed to onPaySuccess.
     */
    public String productId = "";
    /**
     * Starts as INAPP and is overwritten by querySkuDetails from the product id.
     * consumeOrAcknowledge reads it to choose consume or acknowledge. Because queryPurchaseHistory
     * runs before querySkuDetails, the first history query always uses INAPP.
     */
    public String skuType = BillingClient.SkuType.INAPP;

    public final void initGooglePlay() {
        // Pending purchases must be enabled before build; the listener set here receives the
        // result of every billing flow launched by this client.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // An OK code with a null list falls through to the failure branch at the
                        // end.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

                            LogUtil.i("GamePayNoScreenActivity" ,  list.toString());
                            for (Purchase purchase : list) {
                                // Each purchase in the list is handled on its own. Any state other
                                // than PURCHASED, such as pending, is treated as a cancel and
                                // closes the activity, while the loop still visits the remaining
                                // entries.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    verifyPurchase(purchase);
                                } else {
                                    notifyPayCancel();
                                    StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl("" + purchase.getPurchaseState()), "支付状态.." + billingResult.getResponseCode());
                                }
                            }

                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // The user closing the Play purchase sheet ends here as a cancel, not
                            // a failure.
                            notifyPayCancel();

                            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "取消支付" + billingResult.getResponseCode());
                        } else {

                            // Every other response code ends as a failure with a fixed message,
                            // and the code itself goes to the log and the error report.
                            notifyPayFailure("Product purchase failed");
                            LogUtil.i("GamePayNoScreenActivity" , "...." + billingResult.getResponseCode());
                            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "取消支付.." + billingResult.getResponseCode());
                        }
                    }
                })
                .build();

        // The connection is asynchronous; everything after setup, including the product query,
        // starts from onBillingSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    try {

                        // The product id comes from the server's order response, not from
                        // orderInfo.
                        JSONObject jsonObject = new JSONObject(orderResponse);
                        if (jsonObject.has("product_id")) {
                            productId = jsonObject.getString("product_id");
                        }
                        // With no product id, only a toast is shown; billingReady stays false, so
                        // no query or flow runs.
                        if (productId.equals("")) {
                            ToastUtil.showToast(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getStringResource("google_play_no_product"));
                        } else {
                            // Must be set before querySkuDetails, which returns immediately while
                            // the flag is false.
                            billingReady = true;
                            // Held purchases are checked first, so purchases still owned from
                            // earlier attempts are verified before a new flow starts.
                            queryPurchaseHistory();
                            querySkuDetails(productId);

                        }

                    } catch (Exception e) {
                        // Any parse error shows the Play-not-installed tip and closes the screen.
                        e.printStackTrace();
                        ToastUtil.showToast(GamePayNoScreenActivity.this, ZenvoNoPaySDK.getStringResource("google_play_not_install_tip"));
                        finishAll();
                    }

                } else {

                    // A failed setup is reported with its response code, then the screen closes
                    // with no listener callback.
                    StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "调起支付失败" + result.getResponseCode());
                    finishAll();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; nothing here reconnects.
                billingReady = false;

            }
        });
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        // No view is built here; the screen's layout is set by name in onCreate.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by resource name at runtime rather than through a generated
        // id.
        setContentView(ResourceUtil.getLayoutResource(this, "activity_noscreen_background"));

        Intent intent = getIntent();
        // launchBillingFlow and the notify methods dereference orderInfo, so the caller's intent
        // has to carry this extra.
        orderInfo = intent.getParcelableExtra("orderInfo");
        orderResponse = intent.getStringExtra("orderResponse");

        LogUtil.e("GamePayNoScreenActivity", "onCreateView: " + orderResponse);

        // The Play Store package name; without it billing cannot connect, so the screen closes
        // early.
        if (PackageUtil.isPackageInstalled(this, "com.android.vending")) {
            initGooglePlay();
        } else {
            ToastUtil.showToast(this, ZenvoNoPaySDK.getStringResource("google_play_not_install_tip"));
            finishAll();
        }
    }

    // 查询历史订单
    public void queryPurchaseHistory() {
        // Synchronous query of purchases the Play client holds for the current skuType; the list
        // may be null.
        List<Purchase> purchaseHistoryRecordList = billingClient.queryPurchases(skuType).getPurchasesList();

        if (purchaseHistoryRecordList != null){
            LogUtil.i("GamePayNoScreenActivity" , purchaseHistoryRecordList.toString() + "查询历史订单");
            for (Purchase purchaseHistoryRecord : purchaseHistoryRecordList) {
                // requireNonNull throws NullPointerException when a purchase carries no account
                // identifiers.
                LogUtil.i("GamePayNoScreenActivity" , Objects.requireNonNull(purchaseHistoryRecord.getAccountIdentifiers()).getObfuscatedAccountId() + "查询历史订单");
                if (purchaseHistoryRecord.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl("" + purchaseHistoryRecord.getAccountIdentifiers().getObfuscatedAccountId()), "消耗订单purchase:"+purchaseHistoryRecord.toString());
                    // Only purchases whose order id contains "GPA" are sent back through
                    // verification; the others are just reported.
                    if (purchaseHistoryRecord.getOrderId().contains("GPA")) {
                        verifyPurchase(purchaseHistoryRecord);
                    }
                }else{
                    // Purchases not in the PURCHASED state cannot be consumed yet, so they are
                    // only reported and logged.
                    StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl("" + purchaseHistoryRecord.getAccountIdentifiers().getObfuscatedAccountId()), "无消耗权限" +purchaseHistoryRecord.getPurchaseState());
                    LogUtil.i("GamePayNoScreenActivity" , "无消耗权限" );

                }
            }
        }

    }

    //查询商品信息
    public final void querySkuDetails(final String productId) {

        if (!billingReady) {
            return;
        }

        // Plain substring test: "vip_subscription_month" gives SUBS, while "gem_100" gives INAPP.
        if (productId.contains("subscription")) {
            skuType = BillingClient.SkuType.SUBS;
        } else {
            skuType = BillingClient.SkuType.INAPP;
        }

        List<String> skuList = new ArrayList<>();
        // Exactly one product is queried, the one named by the order response.
        skuList.add(productId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);

        // Asynchronous; the answer arrives in onSkuDetailsResponse below.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                LogUtil.e("GamePayNoScreenActivity", "onSkuDetailsResponse codes = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " + skuDetailsList);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {

                        SkuDetails skuDetails = null;

                        // Keeps the last entry whose sku equals productId exactly.
                        for (SkuDetails details : skuDetailsList) {

                            if (productId.equals(details.getSku())) {
                                skuDetails = details;
                            }
                        }
                        assert skuDetails != null;
                        // Ids containing "registration" only log and do not start a billing flow.
                        if (skuDetails.getSku().contains("registration")) {
                            LogUtil.i("GamePayNoScreenActivity"  , "发放预注册奖励");
                        } else {
                            launchBillingFlow(skuDetails);
                        }

                    } else {

                        // An OK code with no details means the store returned nothing for this id,
                        // so the screen closes.
                        ToastUtil.showToast(GamePayNoScreenActivity.this, "Product purchase failed");
                        LogUtil.i("GamePayNoScreenActivity"  , "product purchase failed...." + billingResult.getResponseCode());

                        finishAll();
                    }

                } else {
                    // A non-OK query code also shows the fixed message and closes, with no
                    // listener callback.
                    ToastUtil.showToast(GamePayNoScreenActivity.this, "Product purchase failed");

                    LogUtil.i("GamePayNoScreenActivity" , "product purchase failed" + billingResult.getResponseCode());

                    finishAll();
                }
            }
        });

    }


    // 调起支付
    public final void launchBillingFlow(SkuDetails skuDetails) {


        LogUtil.i("GamePayNoScreenActivity" , orderInfo.getGenerateOrderId());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(orderInfo.getGenerateOrderId())
                .build();
        // The returned result only says whether the purchase UI launched; the purchase outcome
        // arrives in onPurchasesUpdated.
        BillingResult responseCode = billingClient.launchBillingFlow(this, billingFlowParams);
        // A launch failure is only reported; the screen stays open.
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl("" ), "GP调起支付" +responseCode.getResponseCode());

        }
    }


    // 消费订单
    public final void consumeOrAcknowledge(final Purchase purchase) {
        LogUtil.i(".......................", "....purchase" + purchase.getPurchaseState());
        // INAPP purchases are consumed so they can be bought again; any other type is acknowledged
        // instead.
        if (BillingClient.SkuType.INAPP.equals(skuType)) {

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // Asynchronous; success or failure is decided in onConsumeResponse below.
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    LogUtil.e("GamePayNoScreenActivity", "onConsumeResponse code =" + billingResult.getResponseCode() + ",msg =" + billingResult.getDebugMessage() + ",purchaseToken=" + purchase.getPurchaseToken());

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        LogUtil.i("GamePayNoScreenActivity" , billingResult.getResponseCode() + " 支付成功， 去消费此次支付");
                        // Takes the order id stored on the purchase, so a purchase recovered from
                        // history reports its own order rather than the one passed in the intent.
                        orderInfo.setGenerateOrderId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        StatisticaUtil.logGooglePay(orderInfo, ZenvoNoPaySDK.getInstance().getUser());
                        StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl("" + purchase.getAccountIdentifiers().getObfuscatedAccountId()), "消费成功" +billingResult.getResponseCode());

                        notifyPaySuccess();
                    } else {
                        LogUtil.i("GamePayNoScreenActivity" , billingResult.getResponseCode() + " 消费失败");
                        StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "消费失败" +billingResult.getResponseCode());

                        notifyPayFailure("Product purchase failed");
                    }
                }
            });

        } else {
            // An already acknowledged purchase sends no request and calls no notify method.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        LogUtil.e("GamePayNoScreenActivity", "onConsumeResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + purchase.getPurchaseToken());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtil.i("GamePayNoScreenActivity", billingResult.getResponseCode() + " 支付成功， 去消费此次支付");
                            orderInfo.setGenerateOrderId(Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId());
                            StatisticaUtil.logGooglePay(orderInfo, ZenvoNoPaySDK.getInstance().getUser());
                            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "消费成功" +billingResult.getResponseCode());

                            notifyPaySuccess();
                        } else {
                            LogUtil.i("GamePayNoScreenActivity", billingResult.getResponseCode() + "消费失败");
                            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "消费失败" +billingResult.getResponseCode());

                            notifyPayFailure("Product purchase failed");
                        }
                    }
                });
            }
        }

    }

    public final void verifyPurchase(final Purchase purchase) {
        try {

            // Prefers the order id stored on the purchase and falls back to the current order when
            // it is empty: a purchase with "" is verified under orderInfo's generated id. Missing
            // identifiers throw here and reach the outer catch.
            String obfuscatedAccountId = Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId().equals("") ? orderInfo.getGenerateOrderId() : Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId();

            // Sends the order id and purchase token to the backend, which decides whether the
            // purchase is valid.
            ClientApi.getOrderApi().requestGooglePlay(this, obfuscatedAccountId, purchase.getPurchaseToken(), new RequestCallback<String>() {
                @Override
                public void beginOnNetWork() {
                    // The loading view shown here is dismissed by whichever notify method ends the
                    // flow.
                    GamePayNoScreenActivity.this.showLoading();
                }

                @Override
                public void failedOnError(int i, String s) {
                    LogUtil.d("GamePayNoScreenActivity", "验证订单失败:errCode:" + i + ";errMsg:" + s);
                    StatisticaUtil.reportError(GamePayNoScreenActivity.this, i , ServerUrls.buildUrl("api/pay/googleplay/request"), s);

                    notifyPayFailure(s);

                }

                @Override
                public void succeedOnResult(String s) {
                    LogUtil.d("GamePayNoScreenActivity", "payResultTserver response: " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int resultCode = jsonObject.getInt("code");
                        // Only code 1 counts as verified; consume or acknowledge starts before the
                        // success is reported, and the listener is told only from its callback.
                        if (resultCode == 1) {
                            consumeOrAcknowledge(purchase);
                            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "succeedOnResult: 验证订单成功");
                        } else {
                            LogUtil.d("GamePayNoScreenActivity", "payResultTserver succeedOnResult: 验证订单失败");
                            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "succeedOnResult: 验证订单失败");

                            // Any other code passes the whole server response to the listener as
                            // the failure message.
                            notifyPayFailure(s);

                        }

                    } catch (Exception e) {
                        // A non-JSON body or a missing "code" field ends here as a failure.
                        notifyPayFailure("Json parsing failed");
                        StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "Json parsing failed");

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            notifyPayFailure("Json parsing failed");
            StatisticaUtil.reportError(GamePayNoScreenActivity.this, 9999 , ServerUrls.buildUrl(""), "Json parsing failed");

            e.printStackTrace();
        }

    }

    /**
     * The three notify methods share one shape: dismiss loading, call the listener if set, then
     * finishAll, so each ends the screen.
     */
    public final void notifyPayFailure(String msg) {
        dismissLoading();
        if (payListener != null) {
            // Reports the generated order id, which the consume callbacks may have replaced with
            // the purchase's own.
            payListener.onPayFailure(orderInfo.getGenerateOrderId(), msg);
        }
        finishAll();
    }

    public void notifyPayCancel() {
        dismissLoading();
        if (payListener != null) {
            payListener.onPayCancel();
        }
        finishAll();
    }

    public final void notifyPaySuccess() {
        dismissLoading();
        if (payListener != null) {
            // productId is the value read from the order response.
            payListener.onPaySuccess(orderInfo.getGenerateOrderId(), productId);
        }
        finishAll();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("GamePayNoScreenActivity", "onDestroy:....");

        if (billingClient != null) {
            // Releases the connection to the billing service when the screen is destroyed.
            billingClient.endConnection();
        }
    }
}
