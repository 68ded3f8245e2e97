/*
 * Shows a quick-login screen for a saved account and signs in with the token that belongs to the
 * displayed name. The username and token start from the launching intent. Picking or deleting an
 * entry in the account dropdown can replace them, and the login button reads them. A token login
 * that succeeds saves the user, notifies the SDK listener, stores the token and uid in shared
 * preferences and may start a socket service. An empty or rejected token instead opens the
 * password login screen with the same name. Pressing back sets loginCancelled, which blocks the
 * success and failure callbacks that would otherwise fire afterwards.
 */
package com.zenvono.pay.activity;

import app.ui.widget.LoadingDialog;
import app.pay.model.UserInfo;
import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;
import app.userdb.UserDao;
import app.util.ServerUrls;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import java.util.List;

/**
 * The three AccountListView callbacks let the dropdown list report a selected account, a deleted
 * account, and a list that has become empty.
 */
public class LoginUseTokenActivity extends BaseActivity implements AccountListView.OnItemClickListener, AccountListView.OnDataEmptyListener, AccountListView.OnDeleteListener{

    public TextView changeAccountText;
    public TextView usernameText;
    public ImageView loginButton;
    public LinearLayout loginLayout;

    public ImageView selectUserIcon;
    public PopupWindow accountPopup;
    public List<UserInfo> accountList;//记录所有已登录过的账号信息
    public String username;//当前显示的用户名
    public String token;//与当前显示的用户名对应的token
    /**
     * Read once, when the activity instance is constructed, so a listener registered with the SDK
     * later is not seen by this screen.
     */
    public ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getListener();
    public LoadingDialog loadingDialog;
    public TextView forgetPasswordText;
    /**
     * A response that arrives after back was pressed still saves the user. It skips finishing
     * screens, the listener calls, the preference write and the service start.
     */
    public boolean loginCancelled = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loginCancelled = true;
        if (sdkListener != null) {
            sdkListener.onLoginCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflateViewByXML("activity_login_use_token");
        setContentView(view);
        initLoadingDialog();
        loginLayout = findViewByName(view, "ll_login");
        usernameText = findViewByName(view, "tv_username");
        forgetPasswordText = findViewByName(view, "tv_miss_pass");
        username = getIntent().getStringExtra("username");
        token = getIntent().getStringExtra("token");
        usernameText.setText(username);
        loginButton = findViewByName(view, "af_btn_login");
        selectUserIcon = findViewByName(view, "iv_select_user");
        changeAccountText = findViewByName(view, "tv_change_account");
        // Loaded once. The popup is built from this same list object, so the popup and this screen
        // work on the same data.
        accountList = UserDao.getInstance(this).getAllUsers();

        loginButton.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(false);
        // Cancelling hides the dialog and makes the login button clickable again, because
        // beginOnNetWork disabled it.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginButton.setClickable(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(getTag(), "可见");
        // Undoes the setVisible(false) used when this screen opens the login or forgot-password
        // screen, so returning here shows it again.
        setVisible(true);
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    /**
     * Returns null because onCreate inflates and sets its own content view.
     */
    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public void onMyClick(View v) {
        // Views are matched by reference against the fields assigned in onCreate. A non-null but
        // empty account list still opens the popup.
        if (v == loginLayout) {
            if (accountList != null) {
                showAccountPopup();
            }
        } else if (v == loginButton) {
            loginWithToken(username, token);
        } else if (v == changeAccountText) {
            // This screen is only hidden, not finished, so back from the login screen returns
            // here.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("password", "");
            startActivity(intent);
            setVisible(false);
        } else if (v == forgetPasswordText) {
            Intent intent = new Intent(this, ForgetPWDActivity.class);
            intent.putExtra("UserName",username);
            startActivity(intent);
            setVisible(false);
        }
    }

    /**
     * 显示用户切换列表
     */
    public final void showAccountPopup() {
        // The popup is built on the first open and reused afterwards. Its width is taken from
        // loginLayout at that first open, and its height is fixed at 110dp.
        if (accountPopup == null) {
            AccountListView layout = (AccountListView) inflateViewByXML("ppw_account");
            //设置数据
            layout.setAccountData(accountList, usernameText.getCompoundPaddingLeft());
            layout.setOnItemClickListener(this);
            layout.setListener(this);
            layout.setOnDeleteListener(this);
            //显示账号选择框
            accountPopup = new PopupWindow(layout, loginLayout.getWidth(), DensityUtil.dip2px(this, 110.0F), true);
            accountPopup.setOutsideTouchable(true);
            // The transparent background drawable, together with outside-touchable, lets a tap
            // outside the popup dismiss it.
            accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The list is refreshed with the stored current uid on every open, but only when such a
        // uid exists.
        if (!TextUtils.isEmpty(UserDao.getInstance(this).getCurrentUid())) {
            ((AccountListView) accountPopup.getContentView()).refreshUserData(UserDao.getInstance(this).getCurrentUid());
        }
        accountPopup.showAsDropDown(loginLayout, 0, DensityUtil.dip2px(this, 1.0F));
        // The arrow points up while the popup is open, and the dismiss listener set below points
        // it down again.
        selectUserIcon.setImageResource(ResourceUtil.getDrawableResource(getActivity(), "ic_arrows_up"));
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectUserIcon.setImageResource(ResourceUtil.getDrawableResource(getActivity(), "ic_arrows_down"));
            }
        });
    }

    /**
     * 选择用户切换后的响应
     */
    @Override
    public void onItemClick(UserInfo item) {
        // The mobile number is preferred over the username for display. onDelete derives names
        // with the same rule, so the two strings can be compared directly.
        username = TextUtils.isEmpty(item.getMobile()) ? item.getUsername() : item.getMobile();
        token = item.token;
        String password = item.getPassword();//拿到当前选中的账号密码
        usernameText.setText(username);
        // accountPopup is non-null here because item clicks come only from the popup's own list.
        accountPopup.dismiss();
    }

    /**
     * 账号列表的某条记录被删除了，检查当前显示的账号是否是被删掉的账号，如果是，则更新
     */
    @Override
    public void onDelete(List<UserInfo> list, UserInfo deleteInfo) {
        // Example: an entry with an empty mobile and username "amy" yields "amy". The displayed
        // account changes only when it equals that name and at least one account remains.
        String deletedName = !TextUtils.isEmpty(deleteInfo.getMobile()) ? deleteInfo.getMobile() : deleteInfo.getUsername();
        if (username.equals(deletedName) && !list.isEmpty()) {
            // Falls back to the first remaining account and its token.
            UserInfo info = list.get(0);
            username = !TextUtils.isEmpty(info.getMobile()) ? info.getMobile() : info.getUsername();
            token = info.token;
            usernameText.setText(username);
        }
    }

    @Override
    public void onDataEmpty() {
        // Runs once the last account is deleted. Unlike the other navigations, this one finishes
        // the activity rather than hiding it.
        selectUserIcon.setVisibility(View.GONE);
        if (accountPopup != null) {
            accountPopup.dismiss();
        }

        //删除完最后一条，跳转到普通登录页面
        Intent intent = new Intent(LoginUseTokenActivity.this, LoginActivity.class);
        intent.putExtra("isGoOneKey", true);
        intent.putExtra("password", "");
        startActivity(intent);
        finish();
    }

    /**
     * 使用token登录，token为空时跳转到普通登录页面
     * @param username 当前显示的用户名
     * @param token    与用户名对应的token
     */
    public final void loginWithToken(final String username, String token) {
        // A null or empty token is treated as an expired session, and the user is sent to the
        // password login with the same name.
        if (TextUtils.isEmpty(token)) {
            showShortToast(ZenvoNoPaySDK.getStringResource("session_time_out"));
            loginWithUsername(username);
            return;
        }
        // The button is disabled when the request starts so repeat taps cannot send a second
        // login. Both result callbacks re-enable it.
        ClientApi.getAccountApi().tokenLogin(this, token, new UserResponse(this) {
            @Override
            public void beginOnNetWork() {
                loginButton.setClickable(false);
                if(LoginUseTokenActivity.this.activityIsAvailable()){
                    loadingDialog.show();
                }
                LogUtil.i(LoginUseTokenActivity.this.getTag(), "开始登录");
            }

            @Override
            public void succeedOnResponse(int code, String json) {

                if(LoginUseTokenActivity.this.activityIsAvailable()){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
                LogUtil.i(TAG, "touristLogin---登录成功");
                loginButton.setClickable(true);
                LogUtil.i(LoginUseTokenActivity.this.getTag(), "登录成功");
                // Code 1 means the server accepted the token. Any other code is treated as an
                // invalid token: the response text is shown as a toast and the user goes to
                // password login.
                if (code == 1) {
                    //成功请求到服务器，并登录成功
                    UserInfo userInfo = UserInfo.fromJson(json);
                    // If the body cannot be parsed into a user, this callback's own failedOnError
                    // runs, so the error is reported and the listener gets a failure.
                    if (userInfo != null) {
                        ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
                        StatisticaUtil.logRemovalLogin(userInfo);
                        // The user is saved before the cancellation check, so a cancelled login
                        // still updates the stored account.
                        UserDao.getInstance(LoginUseTokenActivity.this.getActivity()).saveUser(userInfo);
                        if (!loginCancelled && sdkListener != null) {
                            finishAll();
                            ZenvoNoPaySDK.getInstance().onStart();
                            StatisticaUtil.reportRegisterOrLogin(LoginUseTokenActivity.this, userInfo.getActionType(), userInfo.getUsername(), userInfo.getOpenid(), userInfo.getToken(), userInfo.getUid());
                            sdkListener.onLoginSuccess(userInfo.getOpenid(), userInfo.getToken());
                            // apply() writes the token and uid in the background. isWebActivity is
                            // reset to false on every successful login.
                            SharedPreferences sharedPreferences = LoginUseTokenActivity.this.getSharedPreferences("anfengws", MODE_PRIVATE);
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putBoolean("isWebActivity", false);
                            edit.putString("token", userInfo.getToken());
                            edit.putString("ucid", userInfo.getUid());
                            edit.apply();
                            // A socket service is started only when the server's socketConn flag
                            // equals 1.
                            if (userInfo.getSocketConn() == 1) {
                                Intent in = new Intent(LoginUseTokenActivity.this, JWebSocketClientService.class);
                                LoginUseTokenActivity.this.startService(in);
                            }
                        }
                    } else {
                        failedOnError(code, "json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
                    }
                } else {
                    //token失效请重新登录
                    LoginUseTokenActivity.this.showShortToast(json);
                    loginWithUsername(username);
                }
            }

            @Override
            public void failedOnError(final int code, String error) {
                if(LoginUseTokenActivity.this.activityIsAvailable()){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
                // The error report uses the token-login endpoint URL together with the code and
                // message it received.
                StatisticaUtil.reportError(LoginUseTokenActivity.this, code, ServerUrls.buildUrl("api/account/token/login"), error);
                loginButton.setClickable(true);
                LogUtil.i(LoginUseTokenActivity.this.getTag(), "登录失败");
                if (!loginCancelled && sdkListener != null) {
                    sdkListener.onLoginFailure(error);
                }
            }
        });
    }

    /**
     * Hides this screen instead of finishing it, so it stays on the back stack and onResume shows
     * it again later.
     */
    public final void loginWithUsername(String username) {
        Intent loginIntent = new Intent(LoginUseTokenActivity.this, LoginActivity.class);
        loginIntent.putExtra("username", username);
        loginIntent.putExtra("password", "");
        startActivity(loginIntent);
        setVisible(false);
    }
}
