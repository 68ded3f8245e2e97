/*
 * Builds the parameters for creating a payment order and for a Google Play payment request, and
 * sends each as a GET through GetDataTask from a shared instance. buildOrderParams chooses between
 * a catalogue product id and free-form subject/body/fee fields, always adds vorderid, then merges
 * the caller's extra map on top.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;

import app.net.params.ApiBase;

import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.OrderInfo;

import java.util.HashMap;
import java.util.Map;

public class OrderApi extends ApiBase {
	
	public static OrderApi instance = new OrderApi();
	public static OrderApi getInstance() {
		return instance;
	}

	public void createOrder(Context context ,OrderInfo orderInfo, HashMap<String,String> map, RequestCallback<String> callback) {
        GetDataTask.executeGet(context,"api/pay/order/new", buildOrderParams(orderInfo,map), callback);
	}

	/**
	 * orderInfo must be non-null, because its getters are called directly.
	 */
	public static Map<String, String> buildOrderParams(OrderInfo orderInfo,HashMap<String,String> map) {
		Map<String, String> params = new HashMap<String, String>();

		// A null or empty product id selects the free-form fields. For example, productId "" with
		// goods name "Gold" sends subject=Gold with body and fee, while productId "p1" sends only
		// product_id=p1 plus vorderid.
		if(TextUtils.isEmpty(orderInfo.getProductId())){
			params.put("subject", orderInfo.getGoodsName());//商品名称
			params.put("body", orderInfo.getGoodsDesc());//商品描述
			params.put("fee", orderInfo.getPayAmount());//商品金额
		}else{
			params.put("product_id",orderInfo.getProductId());
		}

		params.put("vorderid", orderInfo.getOrderId());

		// putAll runs last, so extra entries replace any built key, vorderid included. A null map
		// is skipped.
		if (map != null) {
			params.putAll(map);
		}

		return params;
	}

	public void requestGooglePlay(Context context, String orderId, String token, RequestCallback<String> callback) {
		GetDataTask.executeGet(context,"api/pay/googleplay/request", buildGooglePlayParams(orderId, token), callback);
	}

	public static Map<String, String> buildGooglePlayParams(String orderId, String token) {
		Map<String, String> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("token", token);
		return params;
	}
}
