/*
 * Static entry point for the client. It sends the app initialization request through GetDataTask
 * with a small set of common parameters. It also hands out the account, order, coupon and FAQ API
 * objects from their getInstance methods.
 */
package com.zenvono.commonapi;

import app.account.AccountApi;
import app.net.coupon.CouponApi;
import app.net.faq.FaqMessageApi;
import app.order.OrderApi;
import app.util.DeviceInfo;

import android.content.Context;

import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * CommonApi
 *
 */
public final class ClientApi {

    public enum Platform {
        SDK,        // SDK
        APP         // App
    }

    public static void initialize(final Context context, final RequestCallback<String> callback) {
        Map<String, String> params = buildCommonParams(context);
        final String api = "api/app/initialize";
        // The request is asynchronous and its result reaches callback. If context or callback is
        // null, nothing is sent, and the boolean from executeGet is not passed back to the caller.
        GetDataTask.executeGet(context, api, params, callback);
    }

    public static FaqMessageApi getFaqMessageApi() {
        return FaqMessageApi.getInstance();
    }

    public static OrderApi getOrderApi() {
        return OrderApi.getInstance();
    }

    public static AccountApi getAccountApi() {
        return AccountApi.getInstance();
    }

    public static CouponApi getCouponApi() {
        return CouponApi.getInstance();
    }

    /**
     * Builds a new map on each call, with app_version taken from DeviceInfo.versionName and
     * device_info fixed to an empty JSON object.
     */
    public static Map<String, String> buildCommonParams(final Context context) {
        Map<String, String> params = new HashMap<String, String>();
        // app version
        params.put("app_version", DeviceInfo.versionName);
        // device info
        params.put("device_info", "{}");
        return params;
    }
}
