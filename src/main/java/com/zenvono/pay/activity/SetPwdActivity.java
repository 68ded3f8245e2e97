/*
 * Lets the signed-in user choose a new password. It shows the current account name, checks the two
 * entries, and sends a password reset based on the session token. On success it logs in again with
 * the new password so the stored session is replaced. currentUser is read once in onCreate. When
 * it is null, the account label stays unset and a successful reset only shows a toast and closes
 * the screen.
 */
package com.zenvono.pay.activity;

import app.util.ServerUrls;
import app.ui.widget.LoadingDialog;
import app.pay.model.UserInfo;
import app.userdb.UserDao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.StatisticaUtil;

public class SetPwdActivity extends BaseActivity {
    public ImageView backImg;
    public TextView tvAccount;
    public EditText etNewPWD;
    public EditText etAgainNewPwd;
    public TextView tvConfirm;
    public UserInfo currentUser;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflateViewByXML("activity_set_pwd"));
        // Must be read before initView, which uses it to fill the account label.
        currentUser = ZenvoNoPaySDK.getInstance().getUser();
        initView();
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    public final void initView() {
        backImg = findViewById(R.id.back_img);
        tvAccount = findViewById(R.id.tv_account);
        etNewPWD = findViewById(R.id.et_pwd);
        etAgainNewPwd = findViewById(R.id.et_again_pwd);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        backImg.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
        // Tapping outside can hide the dialog, but the confirm button is re-enabled only when the
        // reset response arrives.
        loadingDialog.setCanceledOnTouchOutside(true);

        if (currentUser != null) {
            // The "account_set" string is used as a format pattern, and the username fills its
            // placeholder.
            tvAccount.setText(String.format(getString("account_set"), currentUser.getUsername()));
        }
    }

    @Override
    public void onMyClick(View v) {
        if (backImg == v) {
            finish();

        } else if (tvConfirm == v) {
            validateAndSubmit();
        }
    }

    /**
     * Checks run in order: both fields non-empty, new password 6–20 characters after trimming,
     * both entries equal. For example, "abc123" and "abc124" pass the length check but fail the
     * match check.
     */
    public final void validateAndSubmit() {
        String pwd = etNewPWD.getText().toString().trim();
        String againPWD = etAgainNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(againPWD) || TextUtils.isEmpty(pwd)) {
            showShortToast(ZenvoNoPaySDK.getStringResource("af_new_passwd_empty_tip"));
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            showShortToast(getString("anfan_pwd_len"));
            return;
        }
        if (!pwd.equals(againPWD)) {
            showShortToast(ZenvoNoPaySDK.getStringResource("af_new_passwd_diff_tip"));
            return;
        }
        requestSetPassword(pwd);
    }

    public final void requestSetPassword(final String password) {
        ClientApi.getAccountApi().resetPasswordByToken(this, password, new UserResponse(this) {
            @Override
            public void succeedOnResponse(int code, String data) {
                tvConfirm.setClickable(true);
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Logging in again with the new password refreshes the stored user and token after
                // the reset.
                if (code == 1 && currentUser != null) {
                        loginWithPassword(currentUser.getUsername(), password);
                } else if (code == 1) {
                    // With no current user there is no account to log in again.
                    showShortToast(ZenvoNoPaySDK.getStringResource("af_modify_passwd_success"));
                    finish();
                } else {
                    showToast(data);
                }
            }

            @Override
            public void failedOnError(int code, String msg) {
                tvConfirm.setClickable(true);
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
                tvConfirm.setClickable(false);
            }
        });
    }

    /**
     * A failed login is only reported to statistics against the login URL, with no toast. For code
     * 1, the parsed user is stored when it is valid, and then the success toast is shown and the
     * screen closed. This happens even if parsing failed.
     */
    public final void loginWithPassword(String username, String password) {
        ClientApi.getAccountApi().login(this, username, password, new UserResponse(SetPwdActivity.this) {
            @Override
            public void failedOnError(int err_code, String reason) {
                StatisticaUtil.reportError(SetPwdActivity.this, err_code, ServerUrls.buildUrl("api/account/login"), reason);
            }

            @Override
            public void succeedOnResponse(int code, String data) {
                if (code == 1) {
                    UserInfo userInfo = UserInfo.fromJson(data);
                    if (userInfo == null) {
                        failedOnError(code, data);
                    } else {
                        ZenvoNoPaySDK.getInstance().setLoginUser(userInfo);
                        StatisticaUtil.logRemovalLogin(userInfo);
                        UserDao.getInstance(getActivity()).saveUser(userInfo);
                    }
                    showShortToast(ZenvoNoPaySDK.getStringResource("af_modify_passwd_success"));
                    finish();
                } else {
                    showShortToast(data);
                }
            }

            @Override
            public void beginOnNetWork() {
            }

        });
    }
}
