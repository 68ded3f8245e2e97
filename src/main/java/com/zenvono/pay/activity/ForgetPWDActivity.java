/*
 * Changes an account's password in two network calls: a login that proves the current password,
 * then a reset that sends old and new passwords. The account typed in step 0 is kept in the
 * account field for the later confirm tap. A successful login makes the parsed user the SDK's
 * current user, saves it through UserDao, and moves to step 1. Each request disables its own
 * button from start until a response or error arrives, so a second tap cannot send a duplicate
 * request.
 */
package com.zenvono.pay.activity;

import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.ui.widget.LoadingDialog;
import app.userdb.UserDao;
import app.util.ServerUrls;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;

/**
 * Two-step screen. In step 0 the user logs in with the account and a password typed into the et_code
 * field. Once logged in, step 1 takes the new password twice and sends the reset.
 */
public class ForgetPWDActivity extends BaseActivity {

	public Button confirmButton, nextButton;
	public LinearLayout resettingLayout, codeLayout, accountNameLayout;
	public EditText accountField, oldPasswordField, passwordField, confirmPasswordField;
	public TextView accountNameView, findPassHintView;
	public ImageView backImage;
	/**
	 * One dialog is reused for both requests. It is shown or dismissed only while
	 * activityIsAvailable() holds.
	 */
	public LoadingDialog progressDialog;
	/**
	 * account holds the account from the last tap on next. The confirm step validates that stored
	 * value, not the current field text.
	 */
	public String account = "", userName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAnfanTitleVisibility(false);
		View view = inflateViewByXML("activity_forget_pwd");
		setContentView(view);
		if (getIntent().getExtras() != null) {
			// userName stays "" when the intent has no extras, so the account field starts empty.
			userName = getIntent().getExtras().getString("UserName");
		}
		initViews(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only 0 and 1 change anything; other values leave both layouts as they are. Entering step 1
	 * clears both new-password fields so earlier input is not carried over.
	 */
	public final void showStep(int step) {
		switch (step) {
		case 0:
			codeLayout.setVisibility(View.VISIBLE);
			resettingLayout.setVisibility(View.GONE);
			break;
		case 1:
			codeLayout.setVisibility(View.GONE);
			resettingLayout.setVisibility(View.VISIBLE);
			passwordField.setText("");
			confirmPasswordField.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast. For example,
	 * account "user01" (6 chars) with password "12345" (5 chars) passes the account check and
	 * fails with anfan_pwd_len.
	 */
	public final boolean validateReset(String account, String oldPassword, String password) {

		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			showShortToast(getString("need_username_and_password"));
			return false;
		}
		// 6-15个字符
		if (account.length() < 6 || account.length() > 15) {
			showShortToast(getString("username_len"));
			return false;
		}
		// 6-20个字符，至少六位
		if (password.length() < 6 || password.length() > 20) {
			showShortToast(getString("anfan_pwd_len"));
			return false;
		}

		return true;
	}

	/**
	 * Applied to the step-0 input before login. Its checks match validateReset's.
	 */
	public final boolean validateLogin(String account, String password) {

		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			showShortToast(getString("need_username_and_password"));
			return false;
		}
		// 6-15个字符
		if (account.length() < 6 || account.length() > 15) {
			showShortToast(getString("username_len"));
			return false;
		}
		// 6-20个字符，至少六位
		if (password.length() < 6 || password.length() > 20) {
			showShortToast(getString("anfan_pwd_len"));
			return false;
		}

		return true;
	}

	@Override
	public void onMyClick(View v) {
		// Both new-password fields must be non-empty and equal before anything is sent. For
		// example, "secret1" and "secret2" stop at the mismatch toast and no request is made.
		if (v == confirmButton) {
			String oldPassword = oldPasswordField.getText().toString().trim();
			final String newPassword = passwordField.getText().toString().trim();
			String confirmPassword = confirmPasswordField.getText().toString().trim();
			if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
				showShortToast(ZenvoNoPaySDK.getStringResource("af_new_passwd_empty_tip"));
				return;
			}
			if (!newPassword.equals(confirmPassword)) {
				showShortToast(ZenvoNoPaySDK.getStringResource("af_new_passwd_diff_tip"));
				return;
			}
			if (validateReset(account, oldPassword, newPassword)) {
				resetPassword(account, oldPassword, newPassword);
			}
		} else if (nextButton == v) {

			// The account text is not trimmed, unlike the passwords, so surrounding spaces count
			// toward the length check and are sent to login.
			account = accountField.getText().toString();
			String password = oldPasswordField.getText().toString().trim();

			if (validateLogin(account, password)) {
				accountNameView.setText(account);
				login(account, password);
			}

		} else if (findPassHintView == v) {
			// Copies the service contact from SDKConfig to the clipboard and confirms with a
			// toast.
			AppUtil.copyToClipboard(SDKConfig.getQqService(), getActivity());
			showShortToast(ZenvoNoPaySDK.getStringResource("af_service_qq_copy_tip"));
		} else if (backImage == v) {
			onBackPressed();
		}
	}

	public final void resetPassword(String account, String oldPassword, String newPassword) {

		// The confirm button stays unclickable from the start of the request until either the
		// success or the failure callback runs.
		UserResponse response = new UserResponse(this) {

			@Override
			public void beginOnNetWork() {
				if (activityIsAvailable()) {
					progressDialog.show();
				}
				confirmButton.setClickable(false);
			}

			@Override
			public void succeedOnResponse(int code, String msg) {
				confirmButton.setClickable(true);
				if (activityIsAvailable()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// Code 1 means success and closes the screen. Any other code shows the server
				// message and returns to step 0, where next is clickable again, so the account has
				// to be logged in again.
				if (code == 1) {
					ForgetPWDActivity.this.showShortToast(ZenvoNoPaySDK.getStringResource("af_passwd_reset_succ"));
					ForgetPWDActivity.this.setResult(2);
					ForgetPWDActivity.this.finish();
				} else {
					ForgetPWDActivity.this.showToast(msg);
					showStep(0);
					nextButton.setClickable(true);
				}
			}

			@Override
			public void failedOnError(int code, String errorMsg) {
				confirmButton.setClickable(true);
				if (activityIsAvailable()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		};

		ClientApi.getAccountApi().resetPasswordByOld(this, oldPassword, newPassword, response);

	}

	public final void login(String account, String password) {
		// Next is disabled when the request starts. It is clickable again on every path except a
		// successfully parsed user, which moves to step 1 instead.
		UserResponse response = new UserResponse(this) {

			@Override
			public void beginOnNetWork() {
				if (null != nextButton) {
					nextButton.setClickable(false);
				}
				if (activityIsAvailable()) {
					progressDialog.show();
				}
				LogUtil.i(ForgetPWDActivity.this.getTag(), "开始登录");
			}

			@Override
			public void succeedOnResponse(int code, String msg) {

				if (activityIsAvailable()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				LogUtil.e(ForgetPWDActivity.this.getTag(), "登录成功");

				if (code == 1) {
					// With code 1, msg carries the user JSON. If parsing yields null, the case is
					// routed through failedOnError, so it is reported like a network failure.
					UserInfo user = UserInfo.fromJson(msg);
					if (user != null) {
						ZenvoNoPaySDK.getInstance().setLoginUser(user);
						UserDao.getInstance(getActivity()).saveUser(user);
						showStep(1);
					} else {
						failedOnError(code, msg);
						if (null != nextButton) {
							nextButton.setClickable(true);
						}
					}
				} else {
					ForgetPWDActivity.this.showShortToast(msg);
					if (null != nextButton) {
						nextButton.setClickable(true);
					}
				}
			}

			@Override
			public void failedOnError(int code, String errorMsg) {

				if (activityIsAvailable()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// The error is reported together with its code, message and the login endpoint URL
				// built by ServerUrls.
				String reportPath = ServerUrls.buildUrl("api/account/login");
				StatisticaUtil.reportError(ForgetPWDActivity.this, code, reportPath, errorMsg);
				if (null != nextButton) {
					nextButton.setClickable(true);
				}
			}
		};
		// 请求网络
		ClientApi.getAccountApi().login(this, account, password, response);
	}

	/**
	 * Views are looked up by resource name. The account field is prefilled with userName from the
	 * intent, this activity listens for clicks on all four clickable views, and the screen starts
	 * at step 0.
	 */
	public final void initViews(View view) {

		resettingLayout = findViewByName(view, "ll_resetting_pwd");
		codeLayout = findViewByName(view, "ll_get_code");
		confirmButton = findViewByName(view, "anfan_btn_confirm");
		nextButton = findViewByName(view, "anfan_btn_next");
		accountField = findViewByName(view, "et_phone");
		accountField.setText(userName);
		oldPasswordField = findViewByName(view, "et_code");
		passwordField = findViewByName(view, "et_pwd");
		confirmPasswordField = findViewByName(view, "et_again_pwd");
		backImage = findViewByName(view, "back_img");
		accountNameLayout = findViewByName(view, "ll_account_name");
		accountNameView = findViewByName(view, "tv_account_name");
		accountNameLayout.setVisibility(View.VISIBLE);
		findPassHintView = findViewByName(view, "af_tv_find_pass_hint");
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
		progressDialog.setCanceledOnTouchOutside(true);

		confirmButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		findPassHintView.setOnClickListener(this);

		showStep(0);
	}

	@Override
	public String getAnfanTitle() {
		return "null";
	}

	@Override
	public View onCreateView() {
		return null;
	}
}
