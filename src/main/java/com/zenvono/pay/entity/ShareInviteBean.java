/*
 * Holds one invite record: role, zone, registration time and open id. initWithJson fills only
 * reg_time and openid from JSON, so role_id and zone_id stay 0 until their setters are called.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInviteBean {

    private int role_id;
    private int reg_time;
    private int zone_id;
    private String openid;

    /**
     * Returns null when either key is missing or reg_time can't be read as an int. The
     * JSONException is printed, not thrown.
     */
    public static ShareInviteBean initWithJson(JSONObject jsonObject) {
        try {
            ShareInviteBean bean = new ShareInviteBean();
            // Read first, so a bad reg_time fails before openid is looked at.
            bean.reg_time = jsonObject.getInt("reg_time");
            bean.openid = jsonObject.getString("openid");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOpenid() {
        return openid;
    }

    public int getReg_time() {
        return reg_time;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setReg_time(int reg_time) {
        this.reg_time = reg_time;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    @Override
    public String toString() {
        return "ShareInviteBean{" +
                "role_id=" + role_id +
                ", reg_time=" + reg_time +
                ", zone_id=" + zone_id +
                ", openid='" + openid + '\'' +
                '}';
    }
}
