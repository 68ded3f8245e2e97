/*
 * Runs the login screen and offers four ways to sign in through the account API: saved-token
 * login, username and password login, LINE SDK login, and guest login with a random eight-digit
 * name. The loginType field decides whether the login button calls tokenLogin or submitLogin.
 * initData sets it, and it changes when an account is picked or deleted in the popup or when
 * either text field is emptied. Every success callback parses a UserInfo, makes it the SDK's login
 * user and saves it through UserDao. When a listener exists, and for token and password login only
 * if the user has not backed out, the callback also finishes all activities, reports the login,
 * calls onLoginSuccess, writes the token and uid to the "anfengws" preferences and starts the
 * socket service when socket_conn is 1. onActivityResult receives the results from the LINE screen
 * (request 1), registration (request 10) and password reset (request 20).
 */
package com.zenvono.pay.activity;

import app.userdb.UserDao;
import app.pay.model.UserInfo;
import app.pay.util.DensityUtil;
import app.sdk.pay.util.PageNavigator;
import app.pay.util.ResourceUtil;
import app.ui.widget.LoadingDialog;
import app.util.ServerUrls;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.AccountListView;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.IronSource;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;
import java.util.List;

/**
 * 登陆界面
 *
 */
public class LoginActivity extends BaseActivity implements AccountListView.OnItemClickListener,
    AccountListView.OnDataEmptyListener, AccountListView.OnDeleteListener {
  /**
   * Used as the log tag in onCreate.
   */
  public static String simpleName = LoginActivity.class.getSimpleName();
  public LinearLayout loginLayout;
  public ClearEditText usernameEdit;
  public EditText pwdEdit;
  public ImageView facebookButton, googleButton,lineButton, selectUserButton, loginButton, silentLoginButton;
  public TextView registerText, resetPwdText;
  /**
   * Holds the last submitted credentials; set by submitLogin and by the registration result in
   * onActivityResult.
   */
  public String username, password;
  public LoadingDialog loadingDialog;
  public ZenvoNoSDKListener sdkListener;
  public PopupWindow accountPopup;
  /**
   * Set only in onBackPressed. The token and password callbacks check it so the listener hears
   * nothing further once the user has backed out; the guest and LINE callbacks do not check it.
   */
  public boolean cancelled = false;
  public List<UserInfo> accountList;
  public String tokenLoginType = "tokenLogin";
  public String pwdLoginType = "pwdLogin";
  /**
   * Starts as token login and is compared with equals in onMyClick, so only the two strings above
   * have meaning here.
   */
  public String loginType = tokenLoginType;
  /**
   * currentUsername and token name the account used for token login; they come from the intent,
   * the first saved account, a popup selection or a popup deletion.
   */
  public String currentUsername;
  public String token;
  public LoginActivity() {
    super();
    // The SDK listener is read once, at construction, and no other line assigns this field.
    sdkListener = ZenvoNoPaySDK.getInstance().getListener();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the one lineLogin passes to startActivityForResult.
    if (requestCode == 1) {
      final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

      switch (result.getResponseCode()) {
        case SUCCESS:
          // Login succesful
          String accessToken = result.getLineCredential().getAccessToken().getTokenString();
          String userId = result.getLineProfile().getUserId();
          // The email is sent as empty text when the result carries no ID token.
          String email = result.getLineIdToken() != null ? result.getLineIdToken().getEmail() :"" ;
          long expireMillis= result.getLineCredential().getAccessToken().getEstimatedExpirationTimeMillis();//过期时间
          // The estimated expiry in milliseconds is sent as decimal text, e.g. 3600000 becomes
          // "3600000".
          String expire = expireMillis +"";

          loginWithLine(accessToken, userId,email,expire);
          LogUtil.i("login",expireMillis+"...'");
          break;
        case CANCEL:
          // Login canceled by user
          LogUtil.e("ERROR", "LINE Login Canceled by user.");
          // Both a user cancel and any other LINE failure are reported with error code 9999, and
          // the message text tells them apart.
          StatisticaUtil.reportError(this, 9999, ServerUrls.buildUrl(""), "line.."+"LINE Login Canceled by user.");
          break;
        default:
          // Login canceled due to other error
          LogUtil.e("ERROR", "Login FAILED!");
          LogUtil.e("ERROR", result.getErrorData().toString());
          StatisticaUtil.reportError(this, 9999, ServerUrls.buildUrl(""), "line.."+ result.getErrorData().toString());
      }
    }
    // A finished registration returns its username and password. They fill the fields and go
    // straight to loginWithPassword, which skips validateInput.
    if (requestCode == 10 && resultCode == RegisterActivity.registeredResultCode) {

      if (data != null) {

        Bundle bundle = data.getExtras();
        username = bundle.getString("username");
        password = bundle.getString("pwd");
        if (usernameEdit != null && pwdEdit != null) {
          usernameEdit.setText(username);
          pwdEdit.setText(password);
        }
        loginWithPassword(username, password);
      }
    }
    // Request 20 is the password-reset screen. Clearing the password fires the password watcher,
    // which switches loginType to password login.
    if (requestCode == 20 && resultCode == 2) {
      if (pwdEdit != null) {
        pwdEdit.getText().clear();
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // cancelled is set after super returns and before the listener is told, so any login response
    // that arrives later is not reported as a success or failure.
    cancelled = true;
    if (sdkListener != null) {
      sdkListener.onLoginCancel();
    }
  }

  @Override
  public String getAnfanTitle() {
    return null;
  }

  @Override
  public View onCreateView() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.e(simpleName, "onCreate");
    initViews();

  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.i(getTag(), "可见");
    // Undoes the setVisible(false) done before opening the reset-password or register screens.
    setVisible(true);
  }

  public void initViews() {


    // The layout and every view are looked up by resource name, so these strings must match the
    // names in the resources.
    View view = inflateViewByXML("activity_login");
    setContentView(view);
    // Saved accounts are loaded once; initData and the first showAccountPopup both read this list.
    accountList = UserDao.getInstance(this).getAllUsers();

    loadingDialog = new LoadingDialog(this);
    loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
    loadingDialog.setCanceledOnTouchOutside(false);
    // The dialog can be dismissed with the back key but not by an outside touch; its cancel
    // listener, set in initData, makes the login button clickable again.
    loadingDialog.setCancelable(true);
    loginLayout = findViewByName(view, "ll_login");
    usernameEdit = findViewByName(view, "et_name");
    pwdEdit = findViewByName(view, "et_pwd");
    resetPwdText = findViewByName(view, "tv_reset_Pwd");
    loginButton = findViewByName(view, "btn_login");
    facebookButton = findViewByName(view, "ll_facebook");
    googleButton = findViewByName(view, "ll_google");
    lineButton = findViewByName(view, "ll_line");
    silentLoginButton = findViewByName(view, "btn_silent_login");
    registerText = findViewByName(view, "tv_register");
    selectUserButton = findViewByName(view, "iv_select_user");
    LinearLayout normal_login = findViewByName(view, "ll_normal_login");

    // Each button uses this activity as its click listener, and onMyClick tells them apart by
    // reference.
    loginButton.setOnClickListener(this);
    resetPwdText.setOnClickListener(this);
    facebookButton.setOnClickListener(this);
    silentLoginButton.setOnClickListener(this);
    googleButton.setOnClickListener(this);
    lineButton.setOnClickListener(this);
    registerText.setOnClickListener(this);
    selectUserButton.setOnClickListener(this);

    // Must run last, because initData reads accountList, fills the text fields and adds a listener
    // to loadingDialog.
    initData();
  }

  @Override
  public void onMyClick(View v) {
    if (v == loginButton) {
      // Token login uses the stored currentUsername and token, not the text in the fields, which
      // is read only by submitLogin.
      if (loginType.equals(tokenLoginType)) {
        tokenLogin(currentUsername, token);
      } else {
        submitLogin();
      }
      AdjustStats.getInstance().clickScdekn53();
    } else if (v == resetPwdText) {
      setVisible(false);
      // Request code 20 ties to the clear-password branch in onActivityResult.
      startActivityForResult(new Intent(this, ForgetPWDActivity.class), 20);
    }
    // Starts a second chain of checks; each view matches at most one branch across both chains.
    if (v == facebookButton) {
      Intent intent = new Intent(this, FacebookLoginActivity.class);
      // The curType extra tells FacebookLoginActivity which flow to run.
      intent.putExtra("curType", "facebook_login");
      startActivity(intent);
      AdjustStats.getInstance().clickScdekn55();
    } else if (v == registerText) {
      LogUtil.e(getTag(), "进入注册页面，将随机生成的账号密码并且截屏给用户,不可见");
      setVisible(false);
      startActivity(new Intent(this, RegisterActivity.class));
      AdjustStats.getInstance().clickScdekn57();
    } else if (v == googleButton) {
      PageNavigator.openGoogleLogin(this);
      AdjustStats.getInstance().clickScdekn54();
    } else if(v == lineButton){
      lineLogin(v);
      AdjustStats.getInstance().clickScdekn56();
    }else if (v == selectUserButton) {
      showAccountPopup();
    } else if (v == silentLoginButton) {
      guestLogin(this);
      AdjustStats.getInstance().clickScdekn52();
    }
  }

  public void initData() {

    String password = getIntent().getStringExtra("password");
    currentUsername = getIntent().getStringExtra("username");
    LogUtil.e(getTag(), "username:" + currentUsername+".....");

    if (!TextUtils.isEmpty(currentUsername)) {
      usernameEdit.setText(currentUsername);
      // 占位密码，登录按钮将走令牌登录
      pwdEdit.setText("11111111");
    } else {
      loginType = pwdLoginType;
    }
    // The first saved account replaces the intent's username and supplies the token. If its
    // username is empty, the fields keep their earlier text, but the token is still taken from
    // that account.
    if (!accountList.isEmpty()) {

      currentUsername = accountList.get(0).getUsername();
      if (!TextUtils.isEmpty(currentUsername)) {
        usernameEdit.setText(currentUsername);
        // The fixed eight-character text keeps the password watcher from seeing an empty field, so
        // loginType is not changed.
        pwdEdit.setText("11111111");
      }

      token = accountList.get(0).getToken();
    } else {
      loginType = pwdLoginType;
    }
    // Tapping the clear control also empties the password.
    usernameEdit.setClearTextListener(new ClearEditText.ClearTextListener() {
      @Override public void onTextClear() {
        pwdEdit.setText("");
      }
    });

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        // Every login request except the LINE one disables the button in beginOnNetWork;
        // cancelling the dialog is the only other way to enable it again.
        loginButton.setClickable(true);
      }
    });
    usernameEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Fires on programmatic changes too, such as setText("") in onDataEmpty. Any empty
        // username clears the password and forces password login.
        if (s.toString().length() == 0) {
          pwdEdit.setText("");
          LogUtil.i("...", "......");
          loginType = pwdLoginType;
        }
      }
    });
    pwdEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // An emptied password forces password login; e.g. a token login rejected with a code other
        // than 1 clears this field and lands here.
        if (s.toString().length() == 0) {
          LogUtil.i("...", "......");
          loginType = pwdLoginType;
        }
      }
    });
  }

  public final void submitLogin() {
    // Both values are trimmed before checking, so "  abc123 " is validated as the six-character
    // "abc123".
    username = usernameEdit.getText().toString().trim();
    password = pwdEdit.getText().toString().trim();
    if (!validateInput(username, password)) {
      return;
    }
    loginWithPassword(username, password);
  }

  public final void showAccountPopup() {

    // The popup is built once and reused, so its list is filled from accountList only the first
    // time; later deletions are handled by the AccountListView itself.
    if (accountPopup == null) {

      AccountListView dropList =
          (AccountListView) inflateViewByXML("ppw_account");
      dropList.setAccountData(accountList, usernameEdit.getCompoundPaddingLeft());
      dropList.setOnItemClickListener(this);
      dropList.setListener(this);
      dropList.setOnDeleteListener(this);
      accountPopup =
          new PopupWindow(dropList, loginLayout.getWidth(), DensityUtil.dip2px(this, 110), true);
      accountPopup.setOutsideTouchable(true);
      // Together with setOutsideTouchable, the transparent background lets a touch outside close
      // the popup.
      accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // The current uid is passed to the list only when UserDao has a non-empty one.
    if (!TextUtils.isEmpty(UserDao.getInstance(this).getCurrentUid())) {

      ((AccountListView) accountPopup.getContentView()).refreshUserData(
          UserDao.getInstance(this).getCurrentUid());
    }

    // Drops 1dp below loginLayout.
    accountPopup.showAsDropDown(loginLayout, 0, DensityUtil.dip2px(this, 1));

    // The arrow points up while the popup is open, and the dismiss listener turns it back down.
    selectUserButton.setImageResource(
        ResourceUtil.getDrawableResource(getActivity(), "ic_arrows_up"));
    accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        selectUserButton.setImageResource(
            ResourceUtil.getDrawableResource(getActivity(), "ic_arrows_down"));
      }
    });
  }

  /**
   * 调用line登录
   */
  public final void lineLogin(View v) {
    String channelId = "";
    try {
      ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      // The channel id comes from the manifest meta-data "channel_id". If it is missing or empty,
      // nothing launches; a null metaData bundle throws and is caught and logged by the generic
      // catch.
      channelId = ai.metaData.getString("channel_id");
      if (!TextUtils.isEmpty(channelId)){
        IronSource.init(this, channelId);
        Intent loginIntent = LineLoginApi.getLoginIntent(v.getContext(), channelId, new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build());
        // Request code 1 routes the LINE result to onActivityResult.
        startActivityForResult(loginIntent, 1);
      }

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }catch (Exception e){
      LogUtil.e("ERROR", e.toString());
    }

  }

  /**
   * 从帐号下拉列表登录
   *
   * @param usernametext 帐号
   * @param tokenText 登录令牌
   */
  public final void tokenLogin(final String usernametext, String tokenText) {
    // Without a token, only a session-timeout toast is shown and no request is sent.
    if (TextUtils.isEmpty(tokenText)) {
      showShortToast(ZenvoNoPaySDK.getStringResource("session_time_out"));
      return;
    }
    ClientApi.getAccountApi()
        .tokenLogin(this, tokenText, new UserResponse(LoginActivity.this) {
          @Override
          public void beginOnNetWork() {
            // The button stays disabled until failedOnError, succeedOnResponse or a dialog cancel.
            loginButton.setClickable(false);
            if (LoginActivity.this.activityIsAvailable()) {
              loadingDialog.show();
            }
            LogUtil.i(LoginActivity.this.getTag(), "开始登录");
          }

          @Override
          public void failedOnError(int errCode, String errMsg) {
            if (LoginActivity.this.activityIsAvailable() && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
            }
            StatisticaUtil.reportError(LoginActivity.this,
                errCode, ServerUrls.buildUrl("api/account/token/login"), errMsg);
            loginButton.setClickable(true);
            LogUtil.i(LoginActivity.this.getTag(), "登录失败");
            // Failure is reported only if the user has not backed out and a listener exists.
            if (!cancelled && sdkListener != null) {
              sdkListener.onLoginFailure(errMsg);
            }
          }

          @Override
          public void succeedOnResponse(int code, String msg) {
            if (LoginActivity.this.activityIsAvailable() && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
            }
            LogUtil.i(TAG, "touristLogin---登录成功");
            loginButton.setClickable(true);
            LogUtil.i(LoginActivity.this.getTag(), "登录成功");

            // Only code 1 carries the user JSON. Any other code toasts the server message, clears
            // the password and switches to password login, so the next tap asks for real
            // credentials.
            if (code == 1) {
              UserInfo userInfo = UserInfo.fromJson(msg);
              if (userInfo != null) {
                ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
                StatisticaUtil.logRemovalLogin(userInfo);
                UserDao userDao = UserDao.getInstance(LoginActivity.this.getActivity());
                userDao.saveUser(userInfo);
                if (!cancelled && sdkListener != null) {
                  // All activities are finished before the listener hears of the success, so the
                  // host is told only after the login UI is gone.
                  BaseActivity.finishAll();
                  ZenvoNoPaySDK.getInstance().onStart();
                  StatisticaUtil.reportRegisterOrLogin(LoginActivity.this,
                      userInfo.getActionType(), userInfo.getUsername(),
                      userInfo.getOpenid(), userInfo.getToken(), userInfo.getUid());
                  sdkListener.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
                  // The "anfengws" prefs receive the token and ucid after the listener is
                  // notified. The socket service is started only when the server sets socket_conn
                  // to 1.
                  SharedPreferences.Editor editor = LoginActivity.this.getSharedPreferences("anfengws", MODE_PRIVATE).edit();
                  editor.putBoolean("isWebActivity",false);
                  editor.putString("token",userInfo.getToken());
                  editor.putString("ucid",userInfo.getUid());
                  editor.apply();
                  if(userInfo.getSocketConn() == 1){
                    Intent intent = new Intent(LoginActivity.this, JWebSocketClientService.class);
                    LoginActivity.this.startService(intent);
                  }
                }
              } else {
                // A body that cannot be parsed goes down the failure path with a "json"-prefixed
                // message, which reports the error and notifies the listener.
                failedOnError(code, "json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
              }
            } else {
              LoginActivity.this.showShortToast(msg);
              LogUtil.i(TAG, "密码登录");
              pwdEdit.setText("");
              loginType = pwdLoginType;
            }
          }
        });
  }

  /**
   * The password must be 6 to 20 characters inclusive: "abc12" (5) fails, "abc123" (6) passes, and
   * 21 characters fail. Empty fields fail first with their own message.
   */
  public final boolean validateInput(String username, String password) {
    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
      showShortToast(getString("need_username_and_password"));
      return false;
    } else if (password.length() < 6 || password.length() > 20) {
      showShortToast(getString("anfan_pwd_len"));
      return false;
    }
    return true;
  }

  public final void loginWithPassword(final String username, String pass) {
    ClientApi.getAccountApi().login(this, username, pass, new UserResponse(this) {
      @Override
      public void beginOnNetWork() {
        // Null checks on loginButton guard the button toggles here, unlike the token and guest
        // callbacks.
        if (loginButton != null) {
          loginButton.setClickable(false);
        }
        if (LoginActivity.this.activityIsAvailable()) {
          loadingDialog.show();
        }
        LogUtil.i(LoginActivity.this.getTag(), "开始登录");
      }

      @Override
      public void failedOnError(int errCode, String errMsg) {
        if (LoginActivity.this.activityIsAvailable() && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        StatisticaUtil.reportError(LoginActivity.this, errCode,
            ServerUrls.buildUrl("api/account/login"), errMsg);
        if (loginButton != null) {
          loginButton.setClickable(true);
        }
        LogUtil.i(LoginActivity.this.getTag(), "登录失败");
        if (!cancelled && sdkListener != null) {
          sdkListener.onLoginFailure(errMsg);
        }
      }

      @Override
      public void succeedOnResponse(int code, final String msg) {
        if (LoginActivity.this.activityIsAvailable() && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        if (loginButton != null) {
          loginButton.setClickable(true);
        }
        LogUtil.e(LoginActivity.this.getTag(), "登录成功");
        // A code other than 1 only shows a toast; unlike tokenLogin, the fields and loginType are
        // left as they are.
        if (code == 1) {

          UserInfo userInfo = UserInfo.fromJson(msg);
          if (userInfo != null) {

            ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
            StatisticaUtil.logRemovalLogin(userInfo);
            UserDao userDao = UserDao.getInstance(LoginActivity.this.getActivity());
            userDao.saveUser(userInfo);
            if (!cancelled && sdkListener != null) {
              BaseActivity.finishAll();
              ZenvoNoPaySDK.getInstance().onStart();
              StatisticaUtil.reportRegisterOrLogin(LoginActivity.this,
                  userInfo.getActionType(), userInfo.getUsername(),
                  userInfo.getOpenid(), userInfo.getToken(), userInfo.getUid());
              sdkListener.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
              SharedPreferences.Editor editor = LoginActivity.this.getSharedPreferences("anfengws", MODE_PRIVATE).edit();
              editor.putBoolean("isWebActivity",false);
              editor.putString("token",userInfo.getToken());
              editor.putString("ucid",userInfo.getUid());
              editor.apply();
              if(userInfo.getSocketConn() == 1){
                Intent intent = new Intent(LoginActivity.this, JWebSocketClientService.class);
                LoginActivity.this.startService(intent);
              }
            }
          } else {
            // A failed parse passes the raw response text to failedOnError as the message.
            failedOnError(code, msg);
          }
        } else {
          LoginActivity.this.showShortToast(msg);
        }
      }
    });
  }

  /**
   * line登录
   * @param accessToken
   * @param userId
   */
  public final void loginWithLine(String accessToken, String userId,String email,String expire) {
    // The LINE flow uses the base class showLoading and dismissLoading instead of loadingDialog,
    // and it never disables the login button.
    ClientApi.getAccountApi().loginWithLine(this, accessToken, userId,email,expire, new UserResponse(this) {
      @Override
      public void beginOnNetWork() {
        LoginActivity.this.showLoading();
        LogUtil.i(TAG, "开始使用line login");
      }

      @Override
      public void failedOnError(int errCode, String errMsg) {

        // Failures here are only logged; neither the listener nor StatisticaUtil receives them.
        LoginActivity.this.dismissLoading();
        LogUtil.e(TAG, "line login 异常");
      }

      @Override
      public void succeedOnResponse(int code, String msg) {
        LoginActivity.this.dismissLoading();
        LogUtil.e(LoginActivity.this.getTag(), " line登录成功");

        if (code == 1) {

          UserInfo userInfo = UserInfo.fromJson(msg);
          if (userInfo != null) {

            ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
            UserDao userDao = UserDao.getInstance(LoginActivity.this.getActivity());
            userDao.saveUser(userInfo);
            // No cancelled check: a LINE success is delivered even after the user has pressed
            // back.
            if (sdkListener != null) {
              BaseActivity.finishAll();
              ZenvoNoPaySDK.getInstance().onStart();
              AdjustStats.getInstance().clickScdekn58();
              StatisticaUtil.reportRegisterOrLogin(LoginActivity.this,
                  userInfo.getActionType(), userInfo.getUsername(),
                  userInfo.getOpenid(), userInfo.getToken(), userInfo.getUid());
              sdkListener.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
              SharedPreferences.Editor editor = LoginActivity.this.getSharedPreferences("anfengws", MODE_PRIVATE).edit();
              editor.putBoolean("isWebActivity",false);
              editor.putString("token",userInfo.getToken());
              editor.putString("ucid",userInfo.getUid());
              // Only the LINE path also stores the openid in the shared preferences.
              editor.putString("openId",userInfo.getOpenid());
              editor.apply();
              if(userInfo.getSocketConn() == 1){
                Intent intent = new Intent(LoginActivity.this, JWebSocketClientService.class);
                LoginActivity.this.startService(intent);
              }
            }
          } else {
            failedOnError(code, msg);
          }
        } else {
          LoginActivity.this.showShortToast(msg);
        }
      }
    });
  }

  @Override
  public void onItemClick(UserInfo item) {
    currentUsername = item.getUsername();
    token = item.token;
    usernameEdit.setText(currentUsername);
    // loginType is set before the password text, and the non-empty text keeps the watcher from
    // resetting it, so the next tap uses token login with this account.
    loginType = tokenLoginType;
    pwdEdit.setText("11111111");
    accountPopup.dismiss();
  }

  @Override
  public void onDataEmpty() {
    // Emptying the username already fires its watcher, which clears the password and switches to
    // password login; the next two lines repeat that effect explicitly.
    usernameEdit.setText("");
    pwdEdit.setText("");
    loginType = pwdLoginType;
    accountPopup.dismiss();
  }

  @Override
  public void onDelete(List<UserInfo> list, UserInfo deleted) {
    String username = deleted.getUsername();
    // When the deleted account was the selected one and others remain, the first remaining account
    // becomes the selection; loginType and the password field are not touched.
    if (currentUsername.equals(username) && !list.isEmpty()) {
      currentUsername = list.get(0).getUsername();
      token = list.get(0).token;
      usernameEdit.setText(currentUsername);
    }
  }

  /**
   * Holds the last parsed guest account, shared between the calls inside the guest callback.
   */
  public UserInfo guestUser;
  public final void guestLogin(Activity activity) {
    // The guest name is eight random digits and may start with zero, e.g. "04718293".
    String  username= generateRandomDigits(8);
    ClientApi.getAccountApi()
            .guestLogin(activity, username, new UserResponse(activity) {
              @Override
              public void beginOnNetWork() {
                // The main login button is disabled here, not the guest button.
                loginButton.setClickable(false);

                if (LoginActivity.this.activityIsAvailable()) {
                  loadingDialog.show();
                }
              }

              @Override
              public void failedOnError(int errCode, String errMsg) {
                LogUtil.i(TAG, "touristLogin---failedOnError:" + errMsg + ";errCode:" + errCode);
                StatisticaUtil.reportError(activity, errCode,
                        ServerUrls.buildUrl("api/account/guest/login"), errMsg);
                loginButton.setClickable(true);
                // The listener is told of the failure before the dialog is dismissed, and there is
                // no cancelled check.
                if (sdkListener != null) {
                  sdkListener.onLoginFailure(errMsg);
                }
                if (LoginActivity.this.activityIsAvailable() && loadingDialog.isShowing()) {
                  loadingDialog.dismiss();
                }
              }

              @Override
              public void succeedOnResponse(int code, String msg) {
                LogUtil.i(TAG, "touristLogin---登录成功");
                if (LoginActivity.this.activityIsAvailable() && loadingDialog.isShowing()) {
                  loadingDialog.dismiss();
                }
                if (code == 1) {
                  guestUser = UserInfo.fromJson(msg);
                  if (guestUser != null) {


                    ZenvoNoPaySDK.getInstance().setLoginUser(guestUser);
                    StatisticaUtil.logRemovalLogin(guestUser);

                    UserDao userDao = UserDao.getInstance(activity);
                    userDao.saveUser(guestUser);
                    if (sdkListener != null) {
                      BaseActivity.finishAll();
                      ZenvoNoPaySDK.getInstance().onStart();

                      // Only the guest path also logs a one-key registration before the usual
                      // report.
                      StatisticaUtil.logOneKeyRegister(guestUser.getActionType(), guestUser.getUsername(), guestUser.getOpenid());
                      StatisticaUtil.reportRegisterOrLogin(LoginActivity.this,
                              guestUser.getActionType(), guestUser.getUsername(),
                              guestUser.getOpenid(), guestUser.getToken(), guestUser.getUid());

                      sdkListener.onLoginSuccess(guestUser.getOpenid(), guestUser.getToken());

                      SharedPreferences.Editor editor = activity.getSharedPreferences("anfengws", MODE_PRIVATE).edit();
                      editor.putBoolean("isWebActivity",false);
                      editor.putString("token",guestUser.getToken());
                      // The fee is stored as text by string concatenation.
                      editor.putString("fee", guestUser.getFee()+"");
                      editor.putString("ucid",guestUser.getUid());
                      editor.apply();

                      if(guestUser.getSocketConn() == 1){
                        Intent intent = new Intent(activity, JWebSocketClientService.class);
                        activity.startService(intent);
                      }
                    }
                  } else {
                    failedOnError(code, msg);
                  }
                } else {
                  // Unlike the password path, a code other than 1 is treated as a failure and
                  // reaches the listener.
                  failedOnError(code, msg);
                }
              }
            });
  }
  /**
   * Each pass adds (int)(Math.random()*10), a digit from 0 to 9, because Math.random() is below 1.
   * n = 3 gives something like "507", and n = 0 returns "".
   */
  public String generateRandomDigits(int n) {
    String digits = "";
    for(int i=0;i<n;i++)
    {
      digits+=(int)(Math.random()*10);
    }
    return digits;
  }
}
