/*
 * Holds one account's data as a Serializable object, filled either by the four-argument
 * constructor or by fromJson from a JSON string. fromJson reads six required keys and a set of
 * optional ones, routing several of them through the setters. setToken is the one setter with a
 * side effect: it also passes the token to ClientApi's account API. So any path that sets the
 * token through it keeps that API in step, while direct field writes do not.
 */
package app.pay.model;

import com.zenvono.commonapi.ClientApi;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	public String avatar;
	
	public String username = "";
	public String token = "";
	public String uid = "";
	public String openid = "";
	public String mobile = "";
	public String picurl = "";
	/**
	 * Kept as a string that defaults to "0" while the other string fields default to empty;
	 * fromJson always overwrites it from the required balance key.
	 */
	public String balance = "0";
	public String password = "";
	public boolean isRealName =false;
	public String points = "";
	public String image = "";
	public String honor = "";
	public String loginTime = "";
	public int status;
	/**
	 * A non-transient field, so Java serialization of a UserInfo succeeds only while this is null
	 * or itself Serializable.
	 */
	public KeyValueRecord role;//角色
	public String extraInfo = "";//存放额外的信息
	
	public boolean isAdult = false ; 
	public String subNickname;// 子昵称
	public String realName ; 
	public String cardNo ;
	public int actionType;//操作类型
	public int fee ;
	public String switchSubId;
	public int heartbeatTime ; 
	public int socketConn ;
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 * Stored as an int read from is_guest rather than a boolean; it stays 0 until set.
	 */
	public int isGuest ;
	public boolean facebookBound;
	
	public boolean googleBound;
	/**
	 * Token, username, mobile, avatar, uid and balance are read with getString, which throws
	 * JSONException when a key is absent. A missing one therefore makes the method print the trace
	 * and return null rather than a half-filled object. The other keys are read only after has()
	 * confirms them, but a present key whose value cannot be read as the requested type still
	 * throws and also yields null. Because token is set first through setToken, updateToken has
	 * already been called with it even when a later key fails and null is returned.
	 */
	public static UserInfo fromJson(String json) {
		UserInfo userInfo = new UserInfo();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			userInfo.setToken(jsonObject.getString("token"));
			userInfo.username = jsonObject.getString("username");
			userInfo.setMobile(jsonObject.getString("mobile"));
			userInfo.avatar = jsonObject.getString("avatar");
			userInfo.uid = jsonObject.getString("uid");
			userInfo.balance = jsonObject.getString("balance");
			if(jsonObject.has("openid")){
				userInfo.openid = jsonObject.getString("openid");
			}
			if(jsonObject.has("is_real")){
				userInfo.setIsRealName(jsonObject.getBoolean("is_real"));
			}
			if(jsonObject.has("is_adult")){
				userInfo.isAdult = jsonObject.getBoolean("is_adult");
			}
			if(jsonObject.has("sub_nickname")){
				userInfo.subNickname = jsonObject.getString("sub_nickname");
			}
			if(jsonObject.has("real_name")){
				userInfo.setRealName(jsonObject.getString("real_name"));
			}
			if(jsonObject.has("card_no")){
				userInfo.setCardNo(jsonObject.getString("card_no"));
			}
			if(jsonObject.has("actiontype")){
				userInfo.setActionType(jsonObject.getInt("actiontype"));
			}
			if(jsonObject.has("email")){
				// The email value is kept in extraInfo, the only field fromJson stores it in.
				userInfo.setExtraInfo(jsonObject.getString("email"));
			}
			if(jsonObject.has("regtype")){
				userInfo.setRegType(jsonObject.getInt("regtype"));
			}
			if(jsonObject.has("fee")){
				userInfo.setFee(jsonObject.getInt("fee")) ;
			}
			if(jsonObject.has("is_guest")){
				userInfo.setIsGuest(jsonObject.getInt("is_guest")) ;
			}
			if(jsonObject.has("heartbeat_time")){
				userInfo.setHeartbeatTime(jsonObject.getInt("heartbeat_time")) ;
			}
			if(jsonObject.has("socket_conn")){
				userInfo.setSocketConn(jsonObject.getInt("socket_conn")) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return userInfo;
		
	}
	
	public UserInfo() {
	}

	/**
	 * Assigns token directly, so unlike setToken this constructor does not call ClientApi's
	 * updateToken.
	 */
	public UserInfo(String uid, String username, String token, String mobile) {
		this.uid = uid;
		this.username = username;
		this.token = token;
		this.mobile = mobile;
	}

	public String getUid() {
		return uid;
	}

	public String getOpenid() {
		return openid;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIsRealName(boolean isRealName) {
		this.isRealName = isRealName;
	}

	public String getToken() {
		return token;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return this.status;
	}
	public void setToken(String token) {
		this.token = token;
		// Every call forwards the token to the account API, whatever its value; fromJson relies on
		// this when it parses a response.
		ClientApi.getAccountApi().updateToken(token);
	}
	
	public void setRegType(int regtype){
	}
	
	public String getSubNickname() {
		return subNickname;
	}

	public void setSwitchSubId(String switchSubId) {
		this.switchSubId = switchSubId;
	}

	public String getUsername() {
		return username;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public KeyValueRecord getRole() {
		return role;
	}

	public void setRole(KeyValueRecord role) {
		this.role = role;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Lists most fields but leaves out realName, cardNo, extraInfo, fee, actionType,
	 * heartbeatTime, socketConn and the two bound flags.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"username='" + username + '\'' +
				", token='" + token + '\'' +
				", uid='" + uid + '\'' +
				", openid='" + openid + '\'' +
				", mobile='" + mobile + '\'' +
				", picurl='" + picurl + '\'' +
				", balance='" + balance + '\'' +
				", password='" + password + '\'' +
				", isRealName=" + isRealName +
				", avatar='" + avatar + '\'' +
				", points='" + points + '\'' +
				", image='" + image + '\'' +
				", honor='" + honor + '\'' +
				", loginTime='" + loginTime + '\'' +
				", status=" + status +
				", role=" + role +
				", isAdult=" + isAdult +
				", sub_nickname='" + subNickname + '\'' +
				", switchSubId='" + switchSubId + '\'' +
				", is_guest='" + isGuest + '\'' +
				'}';
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getHeartbeatTime() {
		return heartbeatTime;
	}

	public void setHeartbeatTime(int heartbeatTime) {
		this.heartbeatTime = heartbeatTime;
	}

	public int getSocketConn() {
		return socketConn;
	}

	public void setSocketConn(int socketConn) {
		this.socketConn = socketConn;
	}

	public int getIsGuest() {
		return isGuest;
	}

	public void setIsGuest(int isGuest) {
		this.isGuest = isGuest;
	}

	public boolean isFacebookBound() {
		return facebookBound;
	}

	public void setFacebookBound(boolean facebookBound) {
		this.facebookBound = facebookBound;
	}

	public boolean isGoogleBound() {
		return googleBound;
	}

	public void setGoogleBound(boolean googleBound) {
		this.googleBound = googleBound;
	}
}
