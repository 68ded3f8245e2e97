/*
 * Turns a notice-list reply into Notice objects on the NoticeMgr and shows the first one on the
 * given activity; request failures are only logged.
 */
package com.zenvono.pay;

import android.app.Activity;

import app.billing.NoticeMgr;
import app.pay.model.Notice;
import app.pay.util.AppUtil;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListCallback implements RequestCallback<String> {
  public final NoticeMgr holder;
  
  public final Activity activity;
  
  public NoticeListCallback(NoticeMgr holder, Activity activity) {
    this.holder = holder;
    this.activity = activity;
  }
  
  @Override
  public void beginOnNetWork() {}
  
  @Override
  public void failedOnError(int code, String msg) {
    LogUtil.i("NoticeMgr", "获取" + msg);
  }
  
  @Override
  public void succeedOnResult(String result) {
    try {
      JSONObject response = new JSONObject(result);
      // getInt and getString throw when a key is missing, so an answer lacking code, msg or data
      // lands in the catch and shows nothing.
      int code = response.getInt("code");
      response.getString("msg");
      String data = response.getString("data");
      if (code == 1 && !AppUtil.isEmptyJson(data)) {
        JSONArray jSONArray = new JSONArray(data);
        if (jSONArray.length() > 0) {
          // The list is replaced only for a non-empty array; entries that Notice.parse returns
          // null for are skipped, and if all of them are, nothing is shown.
          holder.items = new ArrayList();
          for (int j = 0; j < jSONArray.length(); j++) {
            Notice notice = Notice.parse(jSONArray.getJSONObject(j));
            if (notice != null)
              holder.items.add(notice); 
          } 
          if (!holder.items.isEmpty()) {
            holder.iterator = holder.items.iterator();
            holder.showNotice(holder.iterator.next(), activity);
          } 
        } 
      } 
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
    } 
  }
}
