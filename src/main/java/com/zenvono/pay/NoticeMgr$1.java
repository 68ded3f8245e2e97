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

/**
 * Callback for the notice list request. It fills the holder's item list and shows the first notice
 * on the given activity.
 */
public class NoticeMgr$1 implements RequestCallback<String> {
  public final NoticeMgr this$0;
  
  public final Activity val$act;
  
  public NoticeMgr$1(NoticeMgr paramItemHolder, Activity paramActivity) {
    this$0 = paramItemHolder;
    val$act = paramActivity;
  }
  
  @Override
  public void beginOnNetWork() {}
  
  @Override
  public void failedOnError(int paramInt, String paramString) {
    LogUtil.i("NoticeMgr", "获取" + paramString);
  }
  
  @Override
  public void succeedOnResult(String paramString) {
    try {
      JSONObject jSONObject = new JSONObject(paramString);
      int i = jSONObject.getInt("code");
      jSONObject.getString("msg");
      String data = jSONObject.getString("data");
      // Only code 1 with non-empty data goes on. Any other response, or a JSON error, leaves the
      // holder's current items unchanged and shows nothing.
      if (i == 1 && !AppUtil.isEmptyJson(data)) {
        JSONArray jSONArray = new JSONArray(data);
        if (jSONArray.length() > 0) {
          // The list is replaced only when the array has entries. Entries that Notice.parse
          // returns as null are skipped, so the new list may still end up empty.
          this$0.items = new ArrayList();
          for (int j = 0; j < jSONArray.length(); j++) {
            Notice notice = Notice.parse(jSONArray.getJSONObject(j));
            if (notice != null)
              this$0.items.add(notice); 
          } 
          if (!this$0.items.isEmpty()) {
            NoticeMgr holder = this$0;
            // The iterator is reset to the start of the new list. Only the first notice is shown
            // here.
            holder.iterator = holder.items.iterator();
            NoticeMgr current = this$0;
            current.showNotice(current.iterator.next(), val$act);
          } 
        } 
      } 
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
    } 
  }
}
