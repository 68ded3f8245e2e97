/*
 * Parcelable holder for the strings of one order: ids, product, goods name and description, amount
 * and a USD fee. Callers fill it through the setters, and it can cross component boundaries in an
 * Intent or Bundle.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {

    // 游戏方订单号
    private String orderId;

    private String productId;

    private String goodsName;

    private String goodsDesc;

    private String payAmount;

    private String feeUSD;

    // 服务端生成的订单号
    private String generateOrderId;

    public OrderInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * A Parcel carries no field names, so these seven strings must be read back in exactly this
     * order. A new field has to go at the same position here and in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(orderId);
        out.writeString(productId);
        out.writeString(goodsName);
        out.writeString(goodsDesc);
        out.writeString(payAmount);
        out.writeString(feeUSD);
        out.writeString(generateOrderId);
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {

        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }

        // Starts from the no-arg constructor and assigns each field directly, in writeToParcel's
        // order. A null string written by writeString comes back as null.
        public OrderInfo createFromParcel(Parcel source) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = source.readString();
            orderInfo.productId = source.readString();
            orderInfo.goodsName = source.readString();
            orderInfo.goodsDesc = source.readString();
            orderInfo.payAmount = source.readString();
            orderInfo.feeUSD = source.readString();
            orderInfo.generateOrderId = source.readString();
            return orderInfo;
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * goodsDesc has a getter but no setter, so outside this class it is only filled by
     * unparcelling.
     */
    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getFeeUSD() {
        return feeUSD;
    }

    public void setFeeUSD(String feeUSD) {
        this.feeUSD = feeUSD;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }
}
