/*
 * Runs a Google sign-in, then either logs the user into the SDK backend or binds the Google
 * account to the current user, depending on the "curType" extra. onCreate reads the mode, builds
 * the sign-in client, shows a loading dialog and at once opens the Google sign-in screen.
 * onActivityResult hides that dialog and passes the signed-in account to serverAuthWithGoogle,
 * which routes to googleLogin or googleBind. Both paths send the Google id and email to the
 * account API and close the activity on failure. If the server says the account is already bound
 * elsewhere, a confirmation dialog resends the bind with a different flag; a successful bind
 * returns RESULT_OK with GOOGLE_BIND set to true.
 */
package com.zenvono.pay.activity;

import app.util.ServerUrls;
import app.callback.DialogListener;
import app.userdb.UserDao;
import app.ui.dialog.CommonDialog;
import app.pay.model.UserInfo;
import app.pay.util.ResourceUtil;
import app.ui.widget.LoadingDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: GoogleLoginActivity
 * Description: google登录/绑定
 */
public class GoogleLoginActivity extends BaseActivity {
    private static final String TAG = "GoogleLoginActivity";

    /**
     * Values for the "curType" extra. Only an exact GOOGLE_LOGIN selects the login path;
     * GOOGLE_BIND is also the key of the boolean extra placed on a successful bind result.
     */
    public static final String GOOGLE_LOGIN = "google_login";
    public static final String GOOGLE_BIND = "google_bind";

    /**
     * Request code for the sign-in intent; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String GOOGLE_PACKAGE_NAME = "com.android.vending";
    /**
     * Built in initGooglePlay, so signIn, signOut and revokeAccess must only run after it has been
     * set.
     */
    private GoogleSignInClient mGoogleSignInClient;
    //登录，绑定
    private String curType = "";
    //进展条、进展对话框
    private LoadingDialog dialog;

    /**
     * Host listener read once, when the activity object is constructed. If it is null, login
     * success skips the whole block below that closes the SDK screens, notifies the host, writes
     * preferences and starts the socket service, and bind success skips onBindAccountSuccess.
     */
    public ZenvoNoSDKListener loginCallback = ZenvoNoPaySDK.getInstance().getListener();

    /**
     * Gives the base activity no custom view or title; the layout is set directly in initView.
     */
    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is read once, before sign-in starts, so it is fixed for this activity. With no
        // "curType" extra it stays empty, and a successful sign-in then takes the bind path.
        Intent intent = getIntent();
        if (intent.hasExtra("curType")) {
            curType = intent.getStringExtra("curType");
        }
        initView();
        initGooglePlay();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Layout and strings are looked up by name through ResourceUtil rather than generated R
        // fields. The loading dialog cannot be dismissed by touching outside it.
        setContentView(ResourceUtil.getLayoutResource(this, "activity_noscreen_background"));
        dialog = new LoadingDialog(this);
        dialog.setMessage(getString(ResourceUtil.getStringResource(this, "af_loading")));
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 操作google play
     */
    private void initGooglePlay() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // The loading dialog stays on screen while the sign-in screen is open and is hidden again
        // in onActivityResult.
        showDialog();
        signIn();
    }

    /**
     * 进行google auth 操作
     */
    private void signIn() {
        // The result comes back in onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Signs the client out. The completion listener ignores the result, so no outcome is reported.
     */
    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Revokes the app's access for the signed-in account. The result is ignored the same way as in
     * signOut.
     */
    private void revokeAccess() {
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * 处理auth返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param resultData  返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Hides the loading dialog on every result, before the request code is even checked.
        dismissDialog();
        try {
            if (requestCode == RC_SIGN_IN) {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK result is parsed. getResult throws ApiException when
                    // sign-in failed; that failure is reported through StatisticaUtil and the
                    // activity closes.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(resultData);
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        serverAuthWithGoogle(account);
                    } catch (ApiException e) {
                        // The ApiException status code indicates the detailed failure reason.
                        LogUtil.e(TAG, "Google sign in failed", e);
                        StatisticaUtil.reportError(this, 9999, ServerUrls.buildUrl(""), "google..Google sign in failed");
                        finish();
                    }
                } else {
                    // Any non-OK result, such as the user backing out of the picker, closes the
                    // activity without calling the server.
                    finish();
                }
            }
        } catch (Exception e) {
            // Any other exception from handling the result is only logged, and the activity stays
            // open.
            Log.e(TAG, "Exception Occured");
            e.printStackTrace();
        }
    }

    /**
     * google服务端身份验证
     *
     * @param acct
     */
    private void serverAuthWithGoogle(GoogleSignInAccount acct) {
        // Logs the id, name and email, but only the id and email are sent to the server.
        LogUtil.e(TAG, "servicAuthWithGoogle:" + acct.getId());
        LogUtil.e(TAG, "servicAuthWithGoogle:" + acct.getDisplayName());
        LogUtil.e(TAG, "servicAuthWithGoogle:" + acct.getEmail());
        // Only an exact match on GOOGLE_LOGIN chooses login. Any other value, including the empty
        // default, binds with supType "0" as a first attempt.
        if (curType.equals(GOOGLE_LOGIN)) {
            googleLogin(acct);
        } else {
            googleBind(acct, "0");
        }
    }

    private void googleLogin(final GoogleSignInAccount acct) {
        // Sends the Google id and email to the account API. On success, the returned user becomes
        // the SDK's logged-in user and is saved locally.
        ClientApi.getAccountApi().loginWithGoogle(this, acct.getId(), acct.getEmail(), new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
                showLoading();
                LogUtil.i(TAG, "开始使用google login");
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                dismissLoading();
                finish();
                LogUtil.e(TAG, "google login 异常");
            }

            @Override
            public void succeedOnResponse(int resultCode, String response) {
                dismissLoading();
                LogUtil.e(getTag(), " google登录成功");
                // A resultCode of 1 means the server accepted the login. Any other code shows the
                // raw response as a toast and closes the activity.
                if (resultCode == 1) {
                    // A response that cannot be parsed into a UserInfo goes through failedOnError,
                    // which hides the loader and closes the activity.
                    UserInfo userInfo = UserInfo.fromJson(response);

                    if (userInfo != null) {
                        ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);

                        // Action type 1 is also logged as a Google registration before the user is
                        // saved.
                        if (userInfo.getActionType() == 1) {
                            // reg
                            StatisticaUtil.logGoogleRegister(userInfo.getOpenid());
                        }
                        // save login user info
                        UserDao.getInstance(getActivity()).saveUser(userInfo);

                        // Everything below runs only when a host listener exists. In order, it
                        // closes all SDK activities, restarts the SDK, reports the login, notifies
                        // the host, stores the token, uid and openid in the "anfengws"
                        // preferences, and starts the socket service when socketConn is 1.
                        if( loginCallback != null ) {
                            finishAll();
                            ZenvoNoPaySDK.getInstance().onStart();
                            StatisticaUtil.reportRegisterOrLogin(GoogleLoginActivity.this, userInfo.getActionType(), userInfo.getUsername(), userInfo.getOpenid(), userInfo.getToken(), userInfo.getUid());
                            loginCallback.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
                            // These values are written with apply, so they reach storage
                            // asynchronously, after the host callback has already fired.
                            SharedPreferences sharedPreferences = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isWebActivity", false);
                            editor.putString("token", userInfo.getToken());
                            editor.putString("ucid", userInfo.getUid());
                            editor.putString("openId", userInfo.getOpenid());
                            editor.apply();
                            if( userInfo.getSocketConn() == 1 ) {
                                Intent intent = new Intent(GoogleLoginActivity.this, JWebSocketClientService.class);
                                startService(intent);
                            }
                        }

                    } else {
                        failedOnError(resultCode, response);
                    }
                } else {
                    showShortToast(response);
                    finish();
                }
            }
        });
    }

    private void googleBind(final GoogleSignInAccount acct, String supType) {
        // Sends a bind request for the Google id and email. supType is "0" on the first attempt
        // and "1" after the user confirms the link-tip dialog.
        ClientApi.getAccountApi().bindOauth(this, "google", acct.getId(), acct.getEmail(), supType, new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
                showLoading();
                LogUtil.i(TAG, "开始请求绑定google账号");
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                LogUtil.e(TAG, "errMsg:" + errMsg);
                dismissLoading();
                finish();
                LogUtil.e(TAG, "google账号绑定失败");
            }

            @Override
            public void succeedOnResponse(int resultCode, String response) {
                LogUtil.e(TAG, "response:" + response);
                dismissLoading();
                // With resultCode 1, the response must be JSON holding a boolean "result". A
                // missing key or unparsable JSON goes through failedOnError and closes the
                // activity.
                if (resultCode == 1) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);

                        if (jsonObject.has("result")) {
                            boolean result = jsonObject.getBoolean("result");
                            // True means the bind succeeded: the bind is reported,
                            // GOOGLE_BIND=true is returned to the caller, the host is notified and
                            // the activity closes. False means the Google account is already
                            // linked to another account, so the user is asked whether to rebind.
                            if (result) {
                                StatisticaUtil.logGoogleRegister(acct.getId());
                                StatisticaUtil.logGooglePlayBind(acct.getId());

                                Intent intent = new Intent();
                                intent.putExtra(GOOGLE_BIND, true);
                                //设置返回的结果
                                setResult(Activity.RESULT_OK, intent);

                                if( loginCallback != null ) {
                                    loginCallback.onBindAccountSuccess("google");
                                }
                                finish();

                            } else {
                                // google账号以被其他账号绑定
                                showLinkTipDialog(acct);
                            }
                        } else {
                            failedOnError(resultCode, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failedOnError(resultCode, response);
                    }

                } else {
                    // A code other than 1 shows the raw response and closes the activity without
                    // setting a result, so the caller repaints nothing.
                    showShortToast(response);
                    finish();
                }
            }
        });
    }

    /**
     * 登录或绑定，google账号被其他账号重复使用
     */
    public void showLinkTipDialog(final GoogleSignInAccount acct) {
        // Confirming resends the bind with supType "1". Cancelling closes the activity without a
        // result. The dialog is shown only while the activity is still available.
        LogUtil.d(TAG, "showLinkTipDialog:--");
        final CommonDialog changeDialog = new CommonDialog(getActivity(), null, ZenvoNoPaySDK.getStringResource("af_cancel"),
                ZenvoNoPaySDK.getStringResource("af_affirm"));
        changeDialog.setMessage(getString("link_account_tips"));
        changeDialog.setListener(new DialogListener() {
            @Override
            public void OnAffirmListener() {
                changeDialog.dismiss();
                googleBind(acct, "1");
            }

            @Override
            public void OnCancelListener() {
                changeDialog.dismiss();
                finish();
            }
        });
        if (getActivity().activityIsAvailable()) {
            changeDialog.show();
        }
    }

    private void showDialog() {
        // Both dialog helpers do nothing once the activity is no longer available, so late
        // callbacks leave a closing window alone.
        if (activityIsAvailable()) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (activityIsAvailable()) {
            if (dialog.isShowing()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }
}
