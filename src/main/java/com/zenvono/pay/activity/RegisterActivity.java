/*
 * Runs the account registration screen. It builds the layout, pre-fills the username field with an
 * account suggested by the server, checks the typed credentials and sends a register request. It
 * can also start sign-in through Facebook, Google or LINE. Registration and LINE sign-in end the
 * same way: the returned user is stored in the SDK singleton and the local user store, the SDK
 * screens are closed, the host listener is told, and websocket keys are written to the "anfengws"
 * preferences. The userAgreed flag follows the agreement checkbox and gates the register, Facebook
 * and Google actions, but not LINE.
 */
package com.zenvono.pay.activity;

import app.util.ServerUrls;
import app.ui.dialog.ConsentDialog;
import app.ui.widget.LoadingDialog;
import app.pay.model.UserInfo;
import app.userdb.UserDao;
import app.pay.util.AppUtil;
import app.pay.util.EditTextUtil;
import app.sdk.pay.util.PageNavigator;
import app.pay.util.ResourceUtil;
import app.sdk.pay.util.TipPopup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.IronSource;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static int registeredResultCode = 5;
    /**
     * Read once when the activity is constructed, so a listener set on the SDK later is not seen
     * here. It may be null, and every notification below checks for that first.
     */
    public ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getListener();
    public ImageView btnRegister;
    public EditText etName;
    public EditText etPwd;
    public LoadingDialog loadingDialog;
    public LoadingDialog progressDialog;
    public ImageView facebookButton;
    public ImageView googleButton;
    public ImageView lineButton;
    public CheckBox cbAgreeUser;
    public TextView tvAgreeUser;
    public TipPopup tipPopup;
    public ImageView backImg;
    /**
     * Starts true, so actions go ahead until the user unticks the agreement box. onCheckedChanged
     * keeps it equal to the checkbox state.
     */
    public boolean userAgreed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // initPage inflates the layout, creates loadingDialog, binds the views and then asks the
        // server for a suggested username.
        initPage();
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        // Returns null because initPage supplies the content with setContentView instead.
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        userAgreed = isChecked;
    }

    @Override
    public void onMyClick(View v) {
        // Views are matched by identity against the fields assigned in initViews.
        if (btnRegister == v) {
            checkAgreementThenRegister();
        } else if (tvAgreeUser == v) {
            if (!activityIsAvailable()) return;
            PageNavigator.openUserAgreement(this);
        } else if (facebookButton == v) {
            goFacebookLogin();
            // The analytics event is recorded after the call returns, so it fires even when
            // goFacebookLogin only showed the consent dialog.
            AdjustStats.getInstance().clickScdekn55();
        } else if (googleButton == v) {
            goGoogleLogin();
            AdjustStats.getInstance().clickScdekn54();
        } else if (backImg == v) {
            onBackPressed();
        } else if (lineButton == v) {
            startLineLogin(v);
            AdjustStats.getInstance().clickScdekn56();
        }
    }

    /**
     * Registration needs agreement. Without it, a consent dialog appears, and consenting only
     * ticks the checkbox, which sets userAgreed through onCheckedChanged. The user must then tap
     * register again.
     */
    public final void checkAgreementThenRegister() {
        if (userAgreed) {
            validateAndRegister();
        } else {
            new ConsentDialog(this) .setListener(new ConsentDialog.ConsentCallback() {
                @Override
                public void onConsent() {
                    cbAgreeUser.setChecked(true);
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes first, then the host is told the login was cancelled, but only when a
        // listener exists.
        super.onBackPressed();
        if (sdkListener != null) {
            sdkListener.onLoginCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(getTag(), "可见");
        setVisible(true);
    }

    /**
     * Both fields are trimmed, so surrounding spaces do not count toward the limits. The checks
     * run in order and stop at the first failure: both fields non-empty, username not numeric by
     * AppUtil.isNumeric, username 6–15 characters, password 6–20 characters. For example, "abcde"
     * fails the username length check (5 < 6), and a 21-character password fails the last check.
     * Only input that passes every check reaches quickRegister.
     */
    public final void validateAndRegister() {
        String username = etName.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showShortToast(getString("need_username_and_password"));
            return;
        }
        if (AppUtil.isNumeric(username)) {
            showShortToast(getString("username_not_all_num"));
            return;
        }
        if (username.length() < 6 || username.length() > 15) {
            showShortToast(getString("username_len"));
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            showShortToast(getString("anfan_pwd_len"));
            return;
        }
        quickRegister(username, password);
    }

    /**
     * Expects a JSON reply with "code", "msg" and a "data" object. When code is 1, data.username
     * is written into etName. Any other code shows msg as a toast. "data" must be present even for
     * a failing code, or the JSONException branch runs.
     */
    public final void fetchRandomAccount() {
        ClientApi.getAccountApi().getUsername(this, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResult(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    JSONObject data = json.getJSONObject("data");
                    if (code == 1) {
                        String username = data.getString("username");
                        etName.setText(username);
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply goes through the same path as a network failure, so the
                    // user sees one generic failure toast.
                    failedOnError(0, "");
                }
            }

            @Override
            public void failedOnError(int code, String msg) {
                showShortToast(getString("random_account_fail"));
            }
        });
    }

    /**
     * The dialog can be cancelled with the back key. Cancelling re-enables the register button,
     * which beginOnNetWork disabled, so the user is not left with a dead button while a request is
     * pending.
     */
    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                btnRegister.setClickable(true);
            }
        });

    }


    /**
     * Sends the register request. beginOnNetWork shows the loading dialog and disables the button.
     * The failure callback hides the dialog, reports the error against the register URL,
     * re-enables the button and tells the host. The success callback hides the dialog, re-enables
     * the button and parses the reply. A code of 1 shows the tip popup and leaves
     * processLoginResult until the popup is dismissed.
     */
    public final void quickRegister(final String username, final String password) {
        ClientApi.getAccountApi().register(this, username, password, new RequestCallback<String>() {

            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
                btnRegister.setClickable(false);
                LogUtil.i(getTag(), "开始进行快速注册");
            }

            @Override
            public void failedOnError(int err_code, String reason) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                StatisticaUtil.reportError(RegisterActivity.this, err_code, ServerUrls.buildUrl("api/account/register"), reason);
                btnRegister.setClickable(true);
                LogUtil.i(getTag(), "登录失败");
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(reason);
                }
            }

            @Override
            public void succeedOnResult(String result) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                btnRegister.setClickable(true);
                int code;
                String data, msg;
                try {
                    JSONObject json = new JSONObject(result);
                    code = json.getInt("code");
                    msg = json.getString("msg");
                    // "data" is kept as a raw string, which processLoginResult later hands to
                    // UserInfo.fromJson.
                    data = json.getString("data");
                    if (code != 1) {
                        showShortToast(msg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(getTag(), e.getMessage().toString());
                    // A reply that cannot be parsed is only logged. The button was already
                    // re-enabled above, so the user can retry.
                    return;
                }
                try {
                    // showTipPopup assigns tipPopup, so it must run before the listener is
                    // attached on the next line.
                    showTipPopup();
                    tipPopup.setListener(new TipPopup.Listener() {
                        @Override
                        public void onDismissed() {
                            processLoginResult(data);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If the popup cannot be shown or wired, the login result is processed at once
                    // so registration still completes.
                    processLoginResult(data);
                }
            }

        });

    }

    /**
     * fetchRandomAccount must run after initViews, because its callback writes into etName, which
     * initViews assigns. initLoadingDialog must run before any register request can use
     * loadingDialog.
     */
    public final void initPage() {
        setAnfanTitleVisibility(false);
        View view = inflateViewByXML("activity_register");
        setContentView(view);
        initLoadingDialog();
        initViews(view);
        fetchRandomAccount();
    }


    public final void initViews(View contentView) {
        btnRegister = findViewByName(contentView, "btn_register");
        cbAgreeUser = findViewByName(contentView, "af_cb_user_agree");
        tvAgreeUser = findViewByName(contentView, "af_tv_user_agreement");
        // These three lookups search the activity window rather than contentView. That works
        // because setContentView has already run in initPage.
        facebookButton = (ImageView) findViewByName("ll_facebook");
        googleButton = (ImageView) findViewByName("ll_google");
        lineButton = (ImageView) findViewByName("ll_line");
        findViewByName(contentView, "include_get_username");
        etName = findViewByName(contentView, "et_name");
        etPwd = findViewByName(contentView, "et_pwd");
        backImg = findViewByName(contentView, "back_img");
        // Puts input focus on the password field when the screen opens.
        EditTextUtil.focusEditText(etPwd);
        findViewByName(contentView, "include_get_code");
        // Registering this activity as the checkbox listener keeps userAgreed equal to the box
        // state.
        cbAgreeUser.setOnCheckedChangeListener(this);
        bindViewListener(tvAgreeUser, btnRegister, facebookButton, googleButton,backImg,lineButton);
    }

    /**
     * Reads "channel_id" from the application's manifest meta-data. When it is missing or empty,
     * nothing happens. Otherwise LINE login starts with only the PROFILE scope, under request code
     * 1, which onActivityResult matches. If the app has no meta-data bundle, the resulting
     * exception is caught by the generic handler and logged.
     */
    public final void startLineLogin(View v) {

        try {
            final ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            final Bundle bundle = ai.metaData;
            String lineID = bundle.getString("channel_id");
            if (!TextUtils.isEmpty(lineID)) {
                IronSource.init(this, lineID);
                Intent loginIntent = LineLoginApi.getLoginIntent(v.getContext(), lineID, new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build());
                startActivityForResult(loginIntent, 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("ERROR", e.toString());
        }
    }

    /**
     * Sends the LINE credentials to the account server. A code of 1 with parsable user JSON
     * completes the login the same way processLoginResult does. Unparsable user data is passed to
     * failedOnError, which only hides the loading view and logs. Any other code shows the returned
     * data as a toast.
     */
    public final void loginWithLine(String token, String userID, String email, String expireTime) {
        ClientApi.getAccountApi().loginWithLine(this, token, userID, email, expireTime, new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
                showLoading();
                LogUtil.i(TAG, "开始使用line login");
            }

            @Override
            public void failedOnError(int code, String msg) {
                dismissLoading();
                LogUtil.e(TAG, "line login 异常");
            }

            @Override
            public void succeedOnResponse(int code, String data) {
                dismissLoading();
                LogUtil.e(getTag(), " line登录成功");
                if (code == 1) {
                    UserInfo userInfo = UserInfo.fromJson(data);
                    if (userInfo == null) {
                        failedOnError(code, data);
                    } else {
                        ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
                        UserDao.getInstance(getActivity()).saveUser(userInfo);
                        if (sdkListener != null) {
                            // Closing the SDK screens, restarting the SDK and notifying the host
                            // all happen only when a host listener exists. Storing the user above
                            // happens regardless.
                            finishAll();
                            ZenvoNoPaySDK.getInstance().onStart();
                            StatisticaUtil.reportRegisterOrLogin(RegisterActivity.this, userInfo.getActionType(), userInfo.getUsername(), userInfo.getOpenid(), userInfo.getToken(),userInfo.getUid());
                            AdjustStats.getInstance().clickScdekn58();
                            sdkListener.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
                            // The websocket service reads these keys. Unlike processLoginResult,
                            // this path does not write "openId".
                            SharedPreferences socketSp = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
                            SharedPreferences.Editor socketEdit = socketSp.edit();
                            socketEdit.putBoolean("isWebActivity", false);
                            socketEdit.putString("token", userInfo.getToken());
                            socketEdit.putString("ucid", userInfo.getUid());
                            socketEdit.apply();
                            // The websocket service starts only when the server's socketConn flag
                            // is exactly 1.
                            if (userInfo.getSocketConn() == 1) {
                                Intent intent = new Intent(RegisterActivity.this, JWebSocketClientService.class);
                                RegisterActivity.this.startService(intent);
                            }
                        }
                    }
                } else {
                    showShortToast(data);
                }
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one startLineLogin uses, so other activity results are ignored
        // here.
        if (requestCode == 1) {
            // LINE Login Response
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {

                case SUCCESS:
                    // Login successful
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    String userID = result.getLineProfile().getUserId();
                    long expireTime = result.getLineCredential().getAccessToken().getEstimatedExpirationTimeMillis();
                    // Falls back to an empty string when the result carries no ID token, so
                    // loginWithLine never receives a null email.
                    String email = result.getLineIdToken() != null ? result.getLineIdToken().getEmail() : "";
                    // An estimate of 1700000000000 ms becomes the string "1700000000000".
                    String expireTimeText=expireTime+"";
                    loginWithLine(accessToken, userID, email, expireTimeText);

                    LogUtil.i("login",expireTimeText+"...'");
                    break;

                case CANCEL:
                    // Login canceled by user
                    LogUtil.e("ERROR", "LINE Login Canceled by user.");
                    break;

                default:
                    // Login canceled due to other error
                    LogUtil.e("ERROR", "Login FAILED!");
                    // Reached for any response code other than SUCCESS or CANCEL. The error data
                    // is logged for diagnosis.
                    LogUtil.e("ERROR", result.getErrorData().toString());
            }
        }
    }

    /**
     * Opens the Facebook login screen with "curType" set to "facebook_login" when the user has
     * agreed. Otherwise it shows the same consent dialog as registration.
     */
    public final void goFacebookLogin() {
        if (userAgreed) {
            Intent intent = new Intent(this, FacebookLoginActivity.class);
            intent.putExtra("curType", "facebook_login");
            startActivity(intent);
        } else {
            new ConsentDialog(this).setListener(new ConsentDialog.ConsentCallback() {
                @Override
                public void onConsent() {
                    cbAgreeUser.setChecked(true);
                }
            }).show();
        }
    }

    /**
     * Same agreement gate as goFacebookLogin, but the Google flow is opened through PageNavigator.
     */
    public final void goGoogleLogin() {
        if (userAgreed) {
            PageNavigator.openGoogleLogin(this);
        } else {
            new ConsentDialog(this).setListener(new ConsentDialog.ConsentCallback() {
                @Override
                public void onConsent() {
                    cbAgreeUser.setChecked(true);
                }
            }).show();
        }
    }

    public final void showTipPopup() {
        tipPopup = new TipPopup(this);
        // The popup is anchored to the "ll_main" view of the window. The Runnable passed here does
        // nothing; completion is handled through the listener that quickRegister sets.
        tipPopup.show(getWindow().findViewById(ResourceUtil.getIdResource(this, "ll_main")), new Runnable() {
            @Override
            public void run() {
            }
        }, true, true);
    }


    /**
     * Parses the user returned by registration. On success it sets the logged-in user, logs both
     * registration and login statistics, and saves the user locally. When a listener exists, it
     * also closes the SDK screens, restarts the SDK, reports and notifies the host, and writes the
     * websocket keys, including "openId". When parsing fails, it restores the button state and
     * reports a parse failure to the host.
     */
    public final void processLoginResult(String data){
        UserInfo userInfo = UserInfo.fromJson(data);
        if (userInfo != null) {
            ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
            StatisticaUtil.logAccountRegister(userInfo);
            StatisticaUtil.logRemovalLogin(userInfo);
            UserDao.getInstance(getActivity()).saveUser(userInfo);
            if (sdkListener != null) {
                finishAll();
                ZenvoNoPaySDK.getInstance().onStart();
                StatisticaUtil.reportRegisterOrLogin(RegisterActivity.this, userInfo.getActionType(), userInfo.getUsername(), userInfo.getOpenid(), userInfo.getToken(),userInfo.getUid());
                sdkListener.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
                SharedPreferences socketSp = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
                SharedPreferences.Editor socketEdit = socketSp.edit();
                socketEdit.putBoolean("isWebActivity", false);
                socketEdit.putString("token", userInfo.getToken());
                socketEdit.putString("ucid", userInfo.getUid());
                socketEdit.putString("openId", userInfo.getOpenid());
                socketEdit.apply();
                if (userInfo.getSocketConn() == 1) {
                    Intent intent = new Intent(RegisterActivity.this, JWebSocketClientService.class);
                    startService(intent);
                }
            }
        } else {
            // Repeats the dismissal because this method can also be reached directly from the
            // popup fallback path.
            if (activityIsAvailable() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            btnRegister.setClickable(true);
            LogUtil.i(getTag(), "登录失败");
            if (sdkListener != null) {
                sdkListener.onLoginFailure("user:json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
            }
        }
    }


}
