/*
 * Builds query-parameter maps for account, user, push, ad and install endpoints. Each request
 * method sends one of those maps through GetDataTask.executeGet and passes the caller's context
 * and callback on unchanged; the one exception is the error report, which goes out through
 * executePost to a separate data host. Each request method pairs a fixed relative path with a
 * static *Params builder that creates a fresh HashMap on every call, so callers can build or
 * inspect parameters without sending anything. One shared instance is reached through getInstance,
 * and it also stores a device id and a token that no request in this class reads. Device values
 * come from DeviceInfo fields read at call time.
 */
package app.account;

import app.net.params.ApiBase;
import app.util.DeviceInfo;

import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

final public class AccountApi extends ApiBase {
	
	/**
	 * Created eagerly when the class loads. The field is public and non-final, so any code that
	 * assigns it changes what getInstance returns.
	 */
	public static AccountApi instance = new AccountApi();
	/**
	 * Only stored and returned through getDeviceImei and setDeviceImei; none of the parameter
	 * builders read it.
	 */
	public String deviceImei;
	/**
	 * Written by updateToken and read by getToken. tokenLogin takes its token as an argument
	 * instead of reading this field.
	 */
	public String token;

	public static AccountApi getInstance() {
		return instance;
	}

	/**
	 * Returns a new mutable map on each call, so requests without arguments never share a map.
	 */
	public static Map<String, String> emptyParams() {
		return new HashMap<String, String>();
	}

	/**
	 * Only getUsername uses this. The values are read from DeviceInfo at call time, so if those
	 * fields are still null, null values go into the map (HashMap accepts them).
	 */
	public static Map<String, String> commonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", DeviceInfo.versionName);
		params.put("_imei", DeviceInfo.uuid);
		return params;
	}

	/**
	 * Both values are put exactly as given, including null.
	 */
	public static Map<String, String> loginParams(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	// api/account/login?username=XXXXXXXX&password=XXXXXXXX
	public void login(Context context, String username, String password, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/account/login", loginParams(username, password), callback);
	}

	// api/user_sub/list
	public void listSubAccounts(Context context, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user_sub/list", emptyParams(), callback);
	}

	// api/user_sub/new
	public void createSubAccount(Context context, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user_sub/new", emptyParams(), callback);
	}

	/**
	 * The same keys as loginParams, plus _imei filled from DeviceInfo.uuid, so a registration also
	 * carries the current device id.
	 */
	public static Map<String, String> registerParams(String username, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("_imei", DeviceInfo.uuid);
		return params;
	}

	// api/account/register?username=XXXXXXXX&password=XXXXXXXX
	public void register(Context context, String username, String password, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/account/register", registerParams(username, password), callback);
	}

	public static Map<String, String> tokenParams(String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("_token", token);
		return params;
	}

	// api/account/token/login?_token=XXXXXXXX
	public void tokenLogin(Context context, String token, RequestCallback<String> callback) {
		// Sends only the _token parameter. The stored token field is not consulted, so a caller
		// that wants it must pass getToken() explicitly.
		GetDataTask.executeGet(context, "api/account/token/login", tokenParams(token), callback);
	}

	// Guest login
	// api/account/guest/login
	public static Map<String, String> guestParams(String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("_imei", DeviceInfo.uuid);
		if (!TextUtils.isEmpty(password))
			params.put("password", password);
		return params;
	}
	
	public void guestLogin(Context context, String password, RequestCallback<String> callback) {
		
		GetDataTask.executeGet(context, "api/account/guest/login", guestParams(password), callback);
	}

	// 登录接口

	public static Map<String, String> oauthParams(String provider, String openId, String email){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", provider);
		params.put("forced", "1");
		params.put("openid", openId);
		if (TextUtils.isEmpty(email))
			params.put("email", "");
		else
			params.put("email", email);

		return params;
	}

	// api/account/oauth/login
	public void loginWithOauth(Context context, String provider, String openId, String email, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/account/oauth/login", oauthParams(provider, openId, email), callback);
	}

	// api/account/oauth/login
	public void loginWithFacebook(Context context, String openId, String email, RequestCallback<String> callback) {
		// Adds nothing beyond fixing the provider string to "facebook".
		loginWithOauth(context, "facebook", openId, email, callback);
	}

	// api/account/oauth/login
	public void loginWithGoogle(Context context, String openId, String email, RequestCallback<String> callback) {
		// Adds nothing beyond fixing the provider string to "google".
		loginWithOauth(context, "google", openId, email, callback);
	}

	/**
	 * A superset of oauthParams that adds access_token and token_expires exactly as given. Only
	 * email gets the null-or-empty-to-"" normalisation; the other values may go in as null.
	 */
	public static Map<String, String> oauthParamsExtended(String provider, String accessToken, String openId, String email, String tokenExpires){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", provider);
		params.put("forced", "1");
		params.put("openid", openId);
		params.put("access_token", accessToken);
		params.put("token_expires", tokenExpires);

		if (TextUtils.isEmpty(email))
			params.put("email", "");
		else
			params.put("email", email);

		return params;
	}

	// api/account/oauth/login
	public void loginWithOauthExtended(Context context, String provider, String accessToken, String openId, String email, String tokenExpires, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/account/oauth/login", oauthParamsExtended(provider, accessToken, openId, email, tokenExpires), callback);
	}

	// api/account/oauth/login
	public void loginWithLine(Context context, String accessToken, String openId, String email, String tokenExpires, RequestCallback<String> callback) {
		// Provider "line" goes through the extended builder, so its access token and expiry are
		// sent as well.
		loginWithOauthExtended(context, "line", accessToken, openId, email, tokenExpires, callback);
	}

	/**
	 * Unlike the login builders, email is put unchanged (null stays null), and forced comes from
	 * the caller instead of being fixed at "1".
	 */
	public static Map<String, String> bindOauthParams(String provider, String openId, String email, String forced){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", provider);
		params.put("forced", forced);
		params.put("openid", openId);
		params.put("email", email);
		return params;
	}

	// api/user/bind_oauth
	public void bindOauth(Context context, String provider, String openId, String email, String forced, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user/bind_oauth", bindOauthParams(provider, openId, email, forced), callback);
	}

	// api/user/bind_list
	public void listBindings(Context context, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user/bind_list", emptyParams(), callback);
	}

	// api/user/email/send?email=XXXXXXXX
	public void sendEmailCode(Context context, String email, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user/email/send", emailParams(email), callback);
	}

	public static Map<String, String> emailParams(String email){
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		return params;
	}

	// api/user/email/bind?code=XXXX&email=XXXXXXXX
	public void bindEmail(Context context, String code, String email, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user/email/bind", emailCodeParams(code, email), callback);
	}

	public static Map<String, String> emailCodeParams(String code, String email){
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		params.put("email", email);
		return params;
	}

	// api/user/set/ad
	public void setAd(Context context, RequestCallback<String> callback){
		GetDataTask.executeGet(context, "api/user/set/ad", emptyParams(), callback);
	}

	// api/user/set/attribution
	public void setAttribution(Context context, String attribution, RequestCallback<String> callback){
		// The attribution value is sent under the key app_instance_id, because this call reuses
		// appInstanceParams.
		GetDataTask.executeGet(context, "api/user/set/attribution", appInstanceParams(attribution), callback);
	}

	// api/user/token_reset_password
	public void resetPasswordByToken(Context context, String password, RequestCallback<String> callback){
		// Sends only the new password. No old password is included, unlike resetPasswordByOld.
		GetDataTask.executeGet(context, "api/user/token_reset_password", passwordParams(password), callback);
	}

	public static Map<String, String> passwordParams(String password){
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		return params;
	}

	// api/user/by_oldpassword_reset
	public void resetPasswordByOld(Context context,  String old_password, String password, RequestCallback<String> callback){
		// The first argument is sent as old_password and the second as new_password.
		GetDataTask.executeGet(context, "api/user/by_oldpassword_reset", changePasswordParams(old_password, password), callback);
	}

	// api/user/share/invite
	public void shareInvite(Context context,  String roleId, RequestCallback<String> callback){
		// roleId is sent under the key role_id.
		GetDataTask.executeGet(context, "api/user/share/invite", roleParams(roleId), callback);
	}

	public static Map<String, String> roleParams(String roleId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("role_id", roleId);
		return params;
	}

	public static Map<String, String> changePasswordParams(String old_password, String password){
		Map<String, String> params = new HashMap<String, String>();
		params.put("old_password", old_password);
		params.put("new_password", password);
		return params;
	}

	// api/user/attest
	public void submitRealName(Context context, String name, String card_id, RequestCallback<String> callback){
		// Sends name and card_id as given; neither is checked here.
		GetDataTask.executeGet(context, "api/user/attest", realNameParams(name, card_id), callback);
	}

	public static Map<String, String> realNameParams(String name, String card_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("card_id", card_id);
		return params;
	}
	// Push

	// api/user/push/set_key
	public void setPushKey(Context context, String deviceKey, RequestCallback<String> callback){
		GetDataTask.executeGet(context, "api/user/push/set_key", deviceKeyParams(deviceKey), callback);
	}

	// "device_key"
	public static Map<String, String> deviceKeyParams(String deviceKey){
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_key", deviceKey);
		return params;
	}

	public static Map<String, String> appInstanceParams(String appInstanceId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_instance_id", appInstanceId);
		return params;
	}

	// 绑定手机
	// /api/user/bind_phone?mobile=XXXXXXXX&code=XXXX
	public void bindPhone(Context context, String mobile, String code, RequestCallback<String> callback) {
		// Sends mobile and code together. bindPhoneBySms sends mobile alone.
		GetDataTask.executeGet(context, "api/user/bind_phone", mobileCodeParams(mobile, code), callback);
	}

	// "mobile","code"
	public static Map<String, String> mobileCodeParams(String mobile, String code){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		return params;
	}

	// /api/user/sms_bind_phone?mobile=XXXXXXXX
	public void bindPhoneBySms(Context context, String mobile, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/user/sms_bind_phone", mobileParams(mobile), callback);
	}

	// "mobile"
	public static Map<String, String> mobileParams(String mobile){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		return params;
	}

	// Areas
	// /api/app/area
	public void listAreas(Context context, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/app/area", emptyParams(), callback);
	}

	public String getDeviceImei() {
		return deviceImei;
	}
	public void setDeviceImei(String deviceImei) {
		this.deviceImei = deviceImei;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Only replaces the stored value. It sends no request and has no effect on what tokenLogin
	 * sends.
	 */
	public void updateToken(String token) {
		this.token = token;
	}

	// /api/account/username
	public void getUsername(Context context, RequestCallback<String> callback) {
		// The only request built from commonParams, so it carries app_version and _imei instead of
		// caller arguments.
		GetDataTask.executeGet(context, "api/account/username", commonParams(), callback);
	}
	/**
	 * adSignal is logged before the map is built. All three values are then put exactly as given.
	 */
	public static Map<String, String> clickParams(String ucid,String adSignal,String type) {
		Map<String, String> params = new HashMap<String, String>();
		LogUtil.i("...........",adSignal);
		params.put("ucid", ucid);
		params.put("ad_signal", adSignal);
		params.put("type", type);

		return params;
	}
	/*开发点击广告参数*/
	public static Map<String, String> adStatusParams(String adSignal,String adStatus,String adDescribe) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ad_signal", adSignal);
		params.put("ad_status", adStatus);
		params.put("ad_describe", adDescribe);
		return params;
	}


	// /api/account/users_signal
	public void reportUserSignal(Context context, String adSignal, String adStatus, String adDescribe, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/account/users_signal", adStatusParams(adSignal, adStatus, adDescribe), callback);
	}
	/**
	 * Sends clickParams to api/account/users_click, the sibling of the users_signal report above.
	 */
	public void reportClick(Context context, String ucid, String adSignal, String type, RequestCallback<String> callback){
		GetDataTask.executeGet(context, "api/account/users_click", clickParams(ucid, adSignal, type), callback);
	}

	// /api/app/ins
	public void reportInstall(Context context, String installReferrer, String installVersion, String googlePlayInstant, String installBeginTimestampSeconds, String referrerClickTimestampSeconds, String referrerClickTimestampServerSeconds, String installBeginTimestampServerSeconds, RequestCallback<String> callback) {
		GetDataTask.executeGet(context, "api/app/ins", installParams(installReferrer, installVersion, googlePlayInstant, installBeginTimestampSeconds, referrerClickTimestampSeconds, referrerClickTimestampServerSeconds, installBeginTimestampServerSeconds), callback);
	}

	/**
	 * Each argument is stored under the key spelled like its parameter name. HashMap does not keep
	 * insertion order, so the order of the puts has no effect on the map's iteration order.
	 */
	public static Map<String, String> installParams(String install_referrer, String install_version, String google_play_instant, String install_begin_timestamp_seconds, String referrer_click_timestamp_seconds, String referrer_click_timestamp_server_seconds, String install_begin_timestamp_server_seconds){
		Map<String, String> params = new HashMap<String, String>();
		params.put("install_version",install_version);
		params.put("install_referrer",install_referrer);
		params.put("google_play_instant",google_play_instant);
		params.put("install_begin_timestamp_seconds",install_begin_timestamp_seconds);
		params.put("referrer_click_timestamp_seconds",referrer_click_timestamp_seconds);
		params.put("install_begin_timestamp_server_seconds",install_begin_timestamp_server_seconds);
		params.put("referrer_click_timestamp_server_seconds",referrer_click_timestamp_server_seconds);

		return params;
	}

	// 错误数据回传
	public void reportError(Context context, int httpCode, String apiUrl, String errorInfo, RequestCallback<String> callback) {
		// Unlike every other call here, this posts to a base URL taken from the sdk.data.url
		// system property, falling back to a built-in default, with the path error-statistics. The
		// trailing 0 is passed as-is to executePost.
		GetDataTask.executePost(context, System.getProperty("sdk.data.url", "https://data.example/"),"error-statistics", errorParams(httpCode, apiUrl, errorInfo), 0, callback);
	}

	/**
	 * error_type is the fixed string "10000", and httpCode becomes text (404 becomes "404"). pid
	 * and openid are read from HttpUtil and the SDK at call time.
	 */
	public static Map<String, String> errorParams(int httpCode, String apiUrl, String errorInfo){
		Map<String, String> params = new HashMap<String, String>();
		params.put("error_type","10000");
		params.put("http_code",String.valueOf(httpCode));
		params.put("pid",HttpUtil.pid);
		params.put("api_url",apiUrl);
		params.put("error_info",errorInfo);
		params.put("openid", ZenvoNoSDK.getOpenId());

		return params;
	}
}
