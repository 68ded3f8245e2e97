/*
 * Holds SDK-wide settings in static fields, with built-in fallbacks that apply until the server
 * sends its own. initSdkWithListener posts the device to the initialize endpoint, copies the
 * returned values into these fields through the setters, may open an update dialog, and tells an
 * optional InitListener the outcome. loadAreaList replaces the area code list from the server and
 * falls back to the six built-in codes on any failure. The getters return the server value when
 * one is set, and a DefaultUrls value or a clamped number otherwise.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;

import app.util.DeviceInfo;
import app.util.ServerUrls;
import app.pay.model.AreaCode;
import app.pay.util.AppUtil;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfig {
  /**
   * Default limit used until initialization succeeds; it is then replaced by allow_sub_num from
   * the server.
   */
  public static int allowSubNum = 5;
  
  /**
   * Null until init or loadAreaList runs. BoundPhoneActivity reads entry 0 as its default area, so
   * the list needs at least one entry before that screen opens.
   */
  public static List<AreaCode> areaList;
  
  public static String facebookHomeUrl = "";
  
  public static String facebookId = "";
  
  public static boolean googleEnabled;
  
  public static int interval;
  
  public static boolean afLogin = false;
  
  /**
   * Both bind flags are boxed, so they stay null when the server reply lacks the key, which is
   * distinct from false.
   */
  public static Boolean bindPhone;
  
  public static String pageService;
  
  public static String qqService;
  
  public static Boolean bindEmail;
  
  public static String qqLoginUrl;
  
  public static String afDownloadUrl;
  
  /**
   * A null or empty server value falls back to the built-in download address.
   */
  public static String getAfDownloadUrl() {
    return TextUtils.isEmpty(afDownloadUrl) ? "http://appi.example/zhushou.php" : afDownloadUrl;
  }
  
  public static int getAllowSubNum() {
    return allowSubNum;
  }
  
  public static String getFacebookId() {
    return facebookId;
  }
  
  public static Boolean isGoogleEnabled() {
    return googleEnabled;
  }
  
  /**
   * Mirrors getPollInterval with the sign flipped: debug gives -600000, an interval of 2000 or
   * less gives -60000, and otherwise the result is the negated interval, e.g. 5000 gives -5000.
   */
  public static int getNegativeInterval() {
    if (ZenvoNoPaySDK.isDebug())
      return -600000; 
    return (interval <= 2000) ? -60000 : -interval;
  }
  
  public static String getPageService() {
    return TextUtils.isEmpty(pageService) ? DefaultUrls.payUrl : pageService;
  }
  
  /**
   * Values of 2000 or less, including the 0 left when the server never sent one, are raised to
   * 60000; e.g. 1500 gives 60000 and 90000 gives 90000. When ZenvoNoPaySDK.isDebug() is true the
   * result is 600000 whatever the interval.
   */
  public static int getPollInterval() {
    if (ZenvoNoPaySDK.isDebug())
      return 600000; 
    return (interval <= 2000) ? 60000 : interval;
  }
  
  /**
   * Only the built-in fallback gets appid, rid and device_id appended; a URL provided by the
   * server is returned unchanged.
   */
  public static String getQqLoginUrl() {
    return TextUtils.isEmpty(qqLoginUrl) ? appendSignedParams(DefaultUrls.getLoginUrl()) : qqLoginUrl;
  }
  
  public static String getQqService() {
    return TextUtils.isEmpty(qqService) ? DefaultUrls.servicePhone : qqService;
  }
  
  public static void init() {
    initAreaCodes();
  }
  
  /**
   * Rebuilds the list from scratch, so it also discards anything loadAreaList stored; the first
   * entry serves as the default area elsewhere.
   */
  public static void initAreaCodes() {
    areaList = new ArrayList<AreaCode>();
    areaList.add(new AreaCode("中国", "86"));
    areaList.add(new AreaCode("澳門", "853"));
    areaList.add(new AreaCode("香港", "852"));
    areaList.add(new AreaCode("臺灣", "886"));
    areaList.add(new AreaCode("Singapore", "65"));
    areaList.add(new AreaCode("Malaysia", "60"));
  }
  
  public static void initSdk(final Activity act) {
    initSdkWithListener(act, null);
  }
  
  /**
   * Nothing is applied until ClientApi reports a result. A null listener is skipped. The listener
   * gets false on transport failure, on a code other than 1 and on a parse error, and the afLogin
   * flag on success, so a successful init with is_af_login false also reports false.
   */
  public static void initSdkWithListener(final Activity act, final InitListener listener) {
    ClientApi.initialize(act, new RequestCallback<String>() {
          @Override
          public void beginOnNetWork() {
            LogUtil.e("SDKConfig", "init ---start");
          }
          
          @Override
          public void failedOnError(int code, String msg) {
            LogUtil.e("SDKConfig", "init ---fail:" + code);
            StatisticaUtil.reportError(act, code, ServerUrls.buildUrl("api/app/initialize"), msg);
            if (listener != null)
              listener.onInitResult(false); 
          }
          
          @Override
          public void succeedOnResult(String result) {
            LogUtil.e("SDKConfig", "init ---success");
            try {
              JSONObject jSONObject1;
              String str;
              JSONObject jSONObject2 = new JSONObject(result);
              // getInt and getString throw JSONException when a key is missing, and the catch at
              // the end turns that into the failure path.
              int code = jSONObject2.getInt("code");
              str = jSONObject2.getString("data");
              // Any code other than 1 applies nothing and gives the listener false, as a failure does.
              if (code == 1) {
                LogUtil.e("SDKConfig", "设备信息上传成功:" + str);
                jSONObject1 = new JSONObject(str);
                // Keys read with get* below are required: one missing key aborts the rest, but
                // fields already set before it keep their new values.
                SDKConfig.setAllowSubNum(jSONObject1.getInt("allow_sub_num"));
                SDKConfig.setAfLogin(jSONObject1.getBoolean("is_af_login"));
                // jSONObject2 is reused for the nested service object, then for oauth_login and
                // bind_phone.
                jSONObject2 = jSONObject1.getJSONObject("service");
                SDKConfig.setQqService(jSONObject2.getString("qq"));
                SDKConfig.setPageUrl(jSONObject2.getString("page"));
                SDKConfig.setPhoneService(jSONObject2.getString("phone"));
                SDKConfig.setShareUrl(jSONObject2.getString("share"));
                SDKConfig.setInterval(jSONObject2.getInt("interval"));
                // Keys checked with has() are optional; an absent key leaves whatever value the
                // field already holds.
                if (jSONObject2.has("af_download"))
                  SDKConfig.setAfDownloadUrl(jSONObject2.getString("af_download")); 
                jSONObject2 = jSONObject1.getJSONObject("oauth_login");
                SDKConfig.setQqLoginUrl(jSONObject2.getJSONObject("qq").getString("url"));
                SDKConfig.setWeiboUrl(jSONObject2.getJSONObject("weibo").getString("url"));
                SDKConfig.setPageService(jSONObject1.getJSONObject("protocol").getString("url"));
                // The update object is required as well; the dialog opens only when
                // AppUtil.isEmptyJson judges it non-empty.
                str = jSONObject1.getJSONObject("update").toString();
                if (!AppUtil.isEmptyJson(str))
                  ZenvoNoPaySDK.getInstance().showUpdateDialog(jSONObject1.getJSONObject("update")); 
                if (jSONObject1.has("facebook_home_url"))
                  SDKConfig.facebookHomeUrl = jSONObject1.getString("facebook_home_url"); 
                if (jSONObject1.has("facebook_id"))
                  SDKConfig.facebookId = jSONObject1.getString("facebook_id"); 
                if (jSONObject1.has("is_google"))
                  SDKConfig.googleEnabled = jSONObject1.getBoolean("is_google"); 
                if (jSONObject1.has("bind_phone")) {
                  jSONObject2 = jSONObject1.getJSONObject("bind_phone");
                  SDKConfig.bindPhone = Boolean.valueOf(jSONObject2.getBoolean("need"));
                } 
                if (jSONObject1.has("bind_email"))
                  SDKConfig.bindEmail = Boolean.valueOf(jSONObject1.getBoolean("bind_email")); 
                if (listener != null)
                  listener.onInitResult(SDKConfig.isAfLogin()); 
              } else if (listener != null) {
                listener.onInitResult(false);
              } 
            } catch (JSONException jSONException) {
              jSONException.printStackTrace();
              LogUtil.e("SDKConfig", "json解析失败");
              // Reuses the failure path, so parse errors are reported and the listener gets false.
              failedOnError(0, "");
            } 
          }
        });
  }
  
  public static int setAllowSubNum(int value) {
    allowSubNum = value;
    return value;
  }
  
  public static String setAfDownloadUrl(String value) {
    afDownloadUrl = value;
    return value;
  }
  
  public static int setInterval(int value) {
    interval = value;
    return value;
  }
  
  public static String setPageService(String value) {
    pageService = value;
    return value;
  }
  
  public static String setQqLoginUrl(String value) {
    qqLoginUrl = value;
    return value;
  }
  
  public static String setQqService(String value) {
    qqService = value;
    return value;
  }
  
  public static boolean setAfLogin(boolean value) {
    afLogin = value;
    return value;
  }
  
  public static boolean isAfLoginFlag() {
    return afLogin;
  }
  
  public static boolean isAfLogin() {
    return afLogin;
  }
  
  public static void updateAllowSubNum(int value) {
    allowSubNum = value;
  }
  
  public static boolean hasFacebookHome() {
    return !TextUtils.isEmpty(facebookHomeUrl);
  }
  
  /**
   * Asks the server for area codes; a transport failure, a code other than 1 or a parse error
   * resets the list through init() to the built-in six.
   */
  public static void loadAreaList(final Activity activity) {
    ClientApi.getAccountApi().listAreas(activity, new RequestCallback<String>() {
          @Override
          public void beginOnNetWork() {}
          
          @Override
          public void failedOnError(int code, String msg) {
            StatisticaUtil.reportError(activity, code, ServerUrls.buildUrl("api/app/area"), msg);
            SDKConfig.init();
          }
          
          @Override
          public void succeedOnResult(String result) {
            try {
              JSONObject jSONObject = new JSONObject(result);
              int i = jSONObject.getInt("code");
              if (i == 1) {
                jSONObject = jSONObject.getJSONObject("data");
                JSONArray jSONArray = jSONObject.getJSONArray("area");
                // A fresh list is assigned before it is filled, so an entry that fails to parse
                // partway leaves a partial list only until failedOnError calls init(). An empty
                // area array yields an empty list.
                SDKConfig.areaList = new ArrayList<AreaCode>();
                for (i = 0; i < jSONArray.length(); i++) {
                  jSONObject = jSONArray.getJSONObject(i);
                  String name = jSONObject.getString("name");
                  String area = jSONObject.getString("area");
                  AreaCode areaCode = new AreaCode(name, area);
                  SDKConfig.areaList.add(areaCode);
                } 
              } else {
                failedOnError(0, "");
              } 
            } catch (Exception exception) {
              exception.printStackTrace();
              failedOnError(0, "");
            } 
          }
        });
  }
  
  public static String setPageUrl(String value) {
    return value;
  }
  
  public static String setPhoneService(String value) {
    return value;
  }
  
  public static String setShareUrl(String value) {
    return value;
  }
  
  public static String setWeiboUrl(String value) {
    return value;
  }
  
  // Appends appid, rid and device_id as sorted, URL-encoded query parameters.
  public static String appendSignedParams(String url) {
    try {
      HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
      hashMap.put("appid", HttpUtil.appId);
      hashMap.put("rid", HttpUtil.rid);
      hashMap.put("device_id", DeviceInfo.uuid);
      // Keys are sorted by name, so the order is appid, device_id, rid regardless of HashMap
      // iteration.
      ArrayList<String> arrayList = new ArrayList(hashMap.keySet());
      Collections.sort(arrayList);
      StringBuffer stringBuffer = new StringBuffer();
      int i;
      for (i = 0; i < arrayList.size(); i++) {
        String key = arrayList.get(i);
        String value = (String)hashMap.get(key);
        // Null or empty values are sent as an empty string instead of being dropped, e.g. a
        // missing rid gives rid=.
        if (TextUtils.isEmpty(value))
          value = ""; 
        // URLEncoder applies form encoding, so a space becomes + and & becomes %26.
        stringBuffer.append(key + "=" + URLEncoder.encode(value, "utf-8") + "&");
      } 
      // Drops the trailing ampersand. The pairs are appended directly, so the url passed in must
      // already carry its ? or & to form a valid query, as the built-in login URL does.
      stringBuffer.deleteCharAt(stringBuffer.length() - 1);
      return url + stringBuffer;
    } catch (Exception exception) {
      exception.printStackTrace();
      return url;
    } 
  }
  
  /**
   * Fallback values read by the SDKConfig getters whenever the server left the matching field
   * empty.
   */
  public static class DefaultUrls {
    public static String servicePhone = "4000000000";
    
    public static String payUrl = "http://pay.example/service/index";
    
    public static String loginUrl;
    
    static {
      // return value is not used
      ZenvoNoPaySDK.getStringResource("af_game");
      loginUrl = "http://passtest.example/oauth/login/qq?";
    }
    
    public static String getLoginUrl() {
      return loginUrl;
    }
  }
  
  /**
   * Receives true only when init succeeds and the server set is_af_login to true.
   */
  public static interface InitListener {
    void onInitResult(boolean afLogin);
  }
}
