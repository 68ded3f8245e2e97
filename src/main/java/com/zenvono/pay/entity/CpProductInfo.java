/*
 * Turns a JSON array of order records into a list of product entries. Each entry holds an order
 * id, product id, subject and creation time, read by fixed keys. getFromJson is the only builder;
 * the rest are plain accessors and a toString for logging.
 */
package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpProductInfo {

    private String order_id;//平台唯一订单凭证
    private long createTime;//创建订单时间
    private String cp_product_id;//cp商品id
    private String subject;//商品名称

    /**
     * Returns null for a null array. It also returns null when any element fails to parse, because
     * a missing or mistyped key throws, aborts the loop and discards the entries built so far. An
     * empty array gives an empty list.
     */
    public static List<CpProductInfo> getFromJson(JSONArray jsonArray) {
        try {
            if (jsonArray != null) {
                List<CpProductInfo> infoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CpProductInfo info = new CpProductInfo();
                    info.setOrder_id(jsonObject.getString("order_id"));
                    info.setCp_product_id(jsonObject.getString("cp_product_id"));
                    info.setSubject(jsonObject.getString("subject"));
                    // getLong accepts a number or a numeric string, so a createTime sent as text
                    // still parses.
                    info.setCreateTime(jsonObject.getLong("createTime"));
                    infoList.add(info);
                }
                return infoList;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCp_product_id() {
        return cp_product_id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setCp_product_id(String cp_product_id) {
        this.cp_product_id = cp_product_id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        return "CpProductInfo{" +
                "order_id='" + order_id + '\'' +
                ", createTime=" + createTime +
                ", cp_product_id='" + cp_product_id + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }
}
