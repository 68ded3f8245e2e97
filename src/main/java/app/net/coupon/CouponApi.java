/*
 * Builds the coupon-list request: getCoupons passes a fixed endpoint path and ApiBase page/count
 * parameters to GetDataTask.executeGet, and results reach the caller only through its callback.
 */
package app.net.coupon;

import android.content.Context;

import app.net.params.ApiBase;

import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.commonapi.net.RequestCallback;

public class CouponApi extends ApiBase {

    public static CouponApi instance = new CouponApi();

    public static CouponApi getInstance() {
        return instance;
    }

    public void getCoupons(Context context, int page, int count, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "msa/v4/coupons",
                pageParams(page, count),
                callback);
    }
}
