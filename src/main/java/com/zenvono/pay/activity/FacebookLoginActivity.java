/*
 * Runs a Facebook login and uses the result either to bind Facebook to the current account or to
 * sign in with it. The "curType" extra decides: "facebook_bind" binds, and anything else logs in.
 * onCreate starts the login at once, and the result flows through onActivityResult into
 * callbackManager. The login callback then fetches the user's email with a Graph "me" request
 * before calling bindFacebookAccount or loginFacebookAccount. A bind that the server answers with
 * result false opens a dialog, and confirming it resends the bind with link "1". Cancels and
 * failures end by finishing the activity.
 */
package com.zenvono.pay.activity;

import app.ui.dialog.CommonDialog;
import app.userdb.UserDao;
import app.pay.model.UserInfo;
import app.pay.util.ResourceUtil;
import app.callback.DialogListener;
import app.util.ServerUrls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginActivity extends BaseActivity {
    private CallbackManager callbackManager;

    /**
     * Stays null when the extra is absent, which selects the login path.
     */
    private String curType;

    /**
     * Read once when the activity is created and may be null; every use below checks it first.
     */
    ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.hasExtra("curType")) {
            curType = intent.getStringExtra("curType");
        }
        initView();
        startFacebookLogin();
    }

    private void initView() {
        setContentView(ResourceUtil.getLayoutResource(this, "activity_noscreen_background"));
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to callbackManager is what delivers the Facebook login callbacks.
        // callbackManager is created from onCreate, so it exists before any result arrives.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showLinkAccountDialog(final String openId, final String email) {
        LogUtil.d("FacebookLoginActivity","showLinkTipDialog:--");
        final CommonDialog dialog = new CommonDialog(getActivity(), null, ZenvoNoPaySDK.getStringResource("af_cancel"), ZenvoNoPaySDK.getStringResource("af_affirm"));
        dialog.setMessage(getString("link_account_tips"));
        dialog.setListener(new DialogListener() {
            @Override
            public void OnAffirmListener() {
                dialog.dismiss();
                //进行关联
                bindFacebookAccount(openId, email, "1");
            }

            @Override
            public void OnCancelListener() {
                dialog.dismiss();
                finish();
            }
        });
        // Shows the dialog only while the activity is still usable.
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }

    private void startFacebookLogin() {

        // Must exist before registerCallback below and before onActivityResult forwards anything
        // to it.
        callbackManager = CallbackManager.Factory.create();

        // Clears any earlier Facebook session so each run asks for a fresh login.
        LoginManager.getInstance().logOut();

        // The login screen's result only comes back later through onActivityResult, so registering
        // the callback afterwards in this same method is still in time.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                LogUtil.i("FacebookLoginActivity","Facebook..onSuccess");

                requestFacebookProfile(loginResult);
            }

            @Override
            public void onCancel() {
                LogUtil.i("FacebookLoginActivity","Facebook..onCancel");
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.i("FacebookLoginActivity","Facebook.." + error.toString());
                StatisticaUtil.reportError(FacebookLoginActivity.this, 9999, ServerUrls.buildUrl(""), "Facebook.." + error.getMessage());
                finish();
            }
        });
    }

    private void requestFacebookProfile(final LoginResult loginResult) {
        LogUtil.i("FacebookLoginActivity","Facebook..loginResult");

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // Defaults to an empty email when the Graph object is null. If the object has
                    // no "email" field, getString throws, and the catch below makes the same call
                    // with an empty email.
                    String email = "";
                    if(object != null){
                        email = object.getString("email");
                    }
                    if("facebook_bind".equals(curType)){
                        // The Facebook user id comes from the access token, not from the Graph
                        // response.
                        bindFacebookAccount(loginResult.getAccessToken().getUserId(), email, "0");
                    }else {
                        loginFacebookAccount(loginResult.getAccessToken().getUserId(), email);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if("facebook_bind".equals(curType)){
                        bindFacebookAccount(loginResult.getAccessToken().getUserId(), "", "0");
                    }else {
                        loginFacebookAccount(loginResult.getAccessToken().getUserId(), "");
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        // Only the email field is requested from the "me" endpoint.
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        // Runs in the background; onCompleted above fires when the response arrives.
        request.executeAsync();
    }

    private void bindFacebookAccount(final String userId, final String email, final String link) {
        LogUtil.i("FacebookLoginActivity","facebookBind2");
        ClientApi.getAccountApi().bindOauth(FacebookLoginActivity.this, "facebook", userId, email, link, new UserResponse(FacebookLoginActivity.this) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "开始请求绑定facebook账号");
                showLoading();
            }

            @Override
            public void failedOnError(int errCode, String errorMsg) {
                LogUtil.i(TAG, "请求绑定facebook账号errMsg" + errCode + errorMsg);
                dismissLoading();
                finish();
            }

            @Override
            public void succeedOnResponse(int code, String result) {
                dismissLoading();
                LogUtil.i(TAG, "绑定facebook账号成功");
                // With code 1, the body must hold a boolean "result". True means the bind is done,
                // false opens the link dialog, and a missing key counts as failure.
                if(code == 1){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        if(jsonObject.has("result")){
                            if(jsonObject.getBoolean("result")){
                                StatisticaUtil.logFacebookBind(userId);
                                Intent intent=new Intent();
                                intent.putExtra("facebook_bind",true);
                                // Tells the caller through the activity result that the Facebook
                                // bind succeeded.
                                setResult(RESULT_OK,intent);
                                if(sdkListener!=null)
                                    sdkListener.onBindAccountSuccess("facebook");
                                finish();
                            }else{
                                showLinkAccountDialog(userId,email);
                            }
                        }else{
                            // Calling failedOnError here dismisses the loading view and finishes
                            // the activity, the same as a network failure.
                            failedOnError(code,result);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        failedOnError(code, result);
                    }
                }else{
                    // For a non-1 code the raw result text is shown as the toast message.
                    showShortToast(result);
                    finish();
                }
            }
        });
    }


    private void loginFacebookAccount(final String openId, final String email){
        ClientApi.getAccountApi().loginWithFacebook(FacebookLoginActivity.this, openId, email, new UserResponse(FacebookLoginActivity.this) {
            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void failedOnError(int errCode, String errorMsg) {
                LogUtil.i(TAG, "请求登录facebook账号errMsg" + errCode + errorMsg);
                dismissLoading();
                finish();
            }

            @Override
            public void succeedOnResponse(int code, String result) {
                dismissLoading();
                if(code == 1){
                    // A result that cannot be parsed into a user is handled as a failure, which
                    // finishes the activity.
                    UserInfo uInfo = UserInfo.fromJson(result);

                    if(uInfo!=null){
                        ZenvoNoPaySDK.getInstance().setLoginUser(uInfo);
                        UserDao.getInstance(FacebookLoginActivity.this.getActivity()).saveUser(uInfo);

                        // Action type 1 is logged as a new Facebook registration; the same type is
                        // also sent in the register-or-login report below.
                        if (uInfo.getActionType() == 1) {
                            StatisticaUtil.logFacebookRegister(openId);
                        }

                        // Everything after saving the user, including closing the screens, the
                        // report, the callback, preferences and the socket service, runs only when
                        // a listener is registered.
                        if(sdkListener!=null) {
                            finishAll();
                            ZenvoNoPaySDK.getInstance().onStart();
                            StatisticaUtil.reportRegisterOrLogin(FacebookLoginActivity.this, uInfo.getActionType(), uInfo.getUsername(), uInfo.getOpenid(), uInfo.getToken(), uInfo.getUid());
                            sdkListener.onLoginSuccess(uInfo.getOpenid(), uInfo.getToken());

                            // Session values are stored in the "anfengws" preferences, with
                            // isWebActivity reset to false.
                            SharedPreferences sp = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isWebActivity", false);
                            editor.putString("token", uInfo.getToken());
                            editor.putString("ucid", uInfo.getUid());
                            editor.putString("openId", uInfo.getOpenid());
                            editor.apply();

                            // start service
                            if (uInfo.getSocketConn() == 1) {
                                Intent startIntent = new Intent(FacebookLoginActivity.this, JWebSocketClientService.class);
                                startService(startIntent);
                            }
                        }
                    }else{
                        failedOnError(code, result);
                    }
                }else{
                    showShortToast(result);
                    finish();
                }
            }
        });
    }
}
