/*
 * Lets the user view or submit real-name verification. onCreateView inflates the layout, wires the
 * views in initView and picks a starting state in initStatus. That state is 3 when the user taken
 * from the SDK at construction is already verified, and 1 otherwise. States 1 and 2 show an empty
 * editable form, while state 3 shows masked stored data read-only with an "anew" link that
 * switches to state 2. Submitting checks the name and id number locally and calls submitRealName.
 * On status 1 it updates the held UserInfo, returns result code 21 and finishes.
 */
package com.zenvono.pay.activity;

import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.pay.util.EditTextUtil;
import app.ui.widget.LoadingDialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.UserResponse;

public class RealNameActivity extends BaseActivity {

    public LoadingDialog loadingDialog;
    public View rootView;
    public EditText realNameInput;
    public EditText idNumberInput;
    public Button submitButton;
    public TextView conditionView;
    public TextView anewConditionView;
    /**
     * The reference is taken once, when the activity object is constructed. initStatus,
     * showState(3) and the success handler all use this same object.
     */
    public UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();

    /**
     * Last trimmed values from a submit click; submitRealName gets them as parameters.
     */
    public String realName;
    public String idNumber;

    @Override
    public String getAnfanTitle() {
        return getString("real_name");
    }

    public final void initView() {
        realNameInput = findViewByName(rootView, "et_real_name");
        idNumberInput = findViewByName(rootView, "et_id_number");
        submitButton = findViewByName(rootView, "btn_affirm");
        anewConditionView = findViewByName(rootView, "tv_anew_condition");
        conditionView = findViewByName(rootView, "tv_condition");

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(true);

        anewConditionView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * initView must come before initStatus, because showState writes to the views that initView
     * looks up.
     */
    @Override
    public View onCreateView() {
        rootView = inflateViewByXML("activity_real_name");
        initView();
        initStatus();
        return rootView;
    }

    @Override
    public void onMyClick(View view) {
        if (view == submitButton) {
            realName = realNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showShortToast(ZenvoNoPaySDK.getStringResource("af_input_name"));
                return;
            }
            // The checks run in order and the first failure stops with a toast. For example, a
            // trimmed name "A" has length 1 and is rejected here before the id number is even
            // read.
            if (realName.length() < 2) {
                showShortToast(ZenvoNoPaySDK.getStringResource("af_input_real_name"));
                return;
            }
            idNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(idNumber)) {
                showShortToast(ZenvoNoPaySDK.getStringResource("af_input_id_card"));
                return;
            }
            // An id number that is non-empty but fails AppUtil.isValidIdCard is rejected, so only
            // values that pass this check reach the server.
            if (!AppUtil.isValidIdCard(idNumber)) {
                showShortToast(ZenvoNoPaySDK.getStringResource("af_input_real_id_card"));
                return;
            }
            this.submitRealName(realName, idNumber);
        } else if (view == anewConditionView) {
            showState(2);
        }
    }

    public final void submitRealName(final String name, final String idNumber) {
        ClientApi.getAccountApi().submitRealName(this, name, idNumber, new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void failedOnError(int code, final String msg) {
                // The dialog is dismissed only if the activity is available and the dialog is
                // showing. The error message is toasted either way.
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showShortToast(msg);
            }

            @Override
            public void succeedOnResponse(final int status, final String msg) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    // Status 1 means accepted. The held UserInfo gets the submitted name, id
                    // number and verified flag, so any code sharing that object sees the new state
                    // without a fresh fetch.
                    if (status == 1) {
                        showShortToast(getString("commit_succeed"));
                        if (userInfo != null) {
                            userInfo.setRealName(name);
                            userInfo.setCardNo(idNumber);
                            userInfo.setIsRealName(true);
                        }

                        // The caller receives result code 21 before this page closes.
                        setResult(21);
                        finish();
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void initStatus() {
        //获取实名信息
        if (userInfo != null && userInfo.isRealName) {
            this.showState(3);
        } else {
            this.showState(1);
        }
    }

    /**
     * State 1 sets the "no_condition" text and then falls through into case 2. The state == 2
     * check stops case 2 from overwriting that text, so both states end in resetForm, each with
     * its own message. Any value other than 1, 2 or 3 changes nothing.
     */
    public final void showState(int state) {
        switch (state) {
            case 1:
                conditionView.setText(getString("no_condition"));
            case 2:
                if (state == 2) {
                    conditionView.setText(getString("anew_condition"));
                }
                this.resetForm();
                break;
            case 3:
                conditionView.setText(getString("already_condition"));
                conditionView.setTextColor(Color.parseColor("#31b960"));

                // The stored name is shown through maskNonAscii and the id number through
                // maskAccount. State 3 is reached only from initStatus, after userInfo has been
                // checked non-null.
                realNameInput.setText(AppUtil.maskNonAscii(userInfo.getRealName()));
                idNumberInput.setText(AppUtil.maskAccount(userInfo.getCardNo()));

                EditTextUtil.setEditTextEnabled(realNameInput, false);
                EditTextUtil.setEditTextEnabled(idNumberInput, false);

                submitButton.setVisibility(View.GONE);
                anewConditionView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void resetForm() {
        // Clears both fields, makes them editable again, shows the submit button and hides the
        // "anew" link. The condition text also gets a fixed colour that differs from state 3's.
        conditionView.setTextColor(Color.parseColor("#ff3600"));
        realNameInput.setText("");
        idNumberInput.setText("");
        EditTextUtil.setEditTextEnabled(idNumberInput, true);
        EditTextUtil.setEditTextEnabled(realNameInput, true);

        submitButton.setVisibility(View.VISIBLE);
        anewConditionView.setVisibility(View.GONE);
    }
}
