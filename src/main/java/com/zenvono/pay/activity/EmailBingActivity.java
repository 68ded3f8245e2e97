/*
 * Binds an email address to the account in two steps: send a verification code to the entered
 * address, then submit the address and code. The back, code and bind views register this activity
 * as their click listener, so their clicks reach onClick. Each request disables its button while
 * running and re-enables it on failure, a non-1 code or an unreadable response. A successful code
 * send starts the countdown on the code button, and a successful bind closes the screen. The
 * layout is set directly in onCreate, so the base class's view and title hooks return null.
 */
package com.zenvono.pay.activity;

import app.util.ServerUrls;
import app.pay.model.TokenResponse;
import app.pay.util.ResourceUtil;
import app.pay.util.CountdownTimer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.R;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;

public class EmailBingActivity extends BaseActivity {

    private EditText emailEdit, codeEdit;
    private Button codeButton, bindButton;
    private ImageView backImage;
    private CountdownTimer countDownTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than through onCreateView.
        setContentView(R.layout.activity_email_bing);
        initViews();

    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }


    private void initViews() {
        // The email field uses the layout's et_phone id.
        emailEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        codeButton = findViewById(R.id.anfan_btn_getcode);
        bindButton = findViewById(R.id.anfan_bound_phone_boundbtn);
        backImage = findViewById(R.id.back_img);
        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // The countdown timer is tied to the code button, which it receives here.
        countDownTimer = new CountdownTimer(this, codeButton);
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the checks below then match the view by
        // identity.
        super.onClick(view);
        if (view == backImage) {
            finish();
        } else if (view == codeButton) {
            sendEmailCode();

        } else if (view == bindButton) {
            //绑定邮箱
            bindEmail();

        }
    }

    private void bindEmail() {
        String email = emailEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Both fields must be non-empty; if either is empty, the same prompt shown by
        // sendEmailCode appears instead.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(code)) {
            ClientApi.getAccountApi().bindEmail(this, code, email, new RequestCallback<String>() {
                @Override
                public void beginOnNetWork() {
                    // Disabling the button while the request is in flight blocks repeated submits.
                    bindButton.setClickable(false);
                }

                @Override
                public void failedOnError(int errCode, String errorMsg) {
                    // A bind failure reuses the "code_get_fail" message.
                    showShortToast(getString("code_get_fail"));
                    bindButton.setClickable(true);
                }

                @Override
                public void succeedOnResult(String result) {
                    LogUtil.i("..........", "response:" + result);
                    TokenResponse response = TokenResponse.parse(result);
                    if (response != null) {
                        // Code 1 means bound; the button stays disabled because the screen is
                        // closing.
                        if (response.getCode() == 1) {
                            showShortToast(getString("af_bind_succ"));
                            bindButton.setClickable(false);
                            finish();
                        } else {
                            showShortToast(response.getMsg().toString());
                            bindButton.setClickable(true);
                        }
                    } else {
                        // A null parse result means the response could not be read; it is reported
                        // with code 9999 and the button is re-enabled for another try.
                        StatisticaUtil.reportError(EmailBingActivity.this, 9999, ServerUrls.buildUrl(""), "Json parsing failed");
                        bindButton.setClickable(true);
                    }
                }
            });
        } else {
            showToast(getString(ResourceUtil.getStringResource(this, "bind_need_email_code")));
        }

    }

    private void sendEmailCode() {
        String email = emailEdit.getText().toString();
        // With no address entered there is nowhere to send a code, so only the prompt is shown.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(ResourceUtil.getStringResource(this, "bind_need_email_code")));
        } else {
            ClientApi.getAccountApi().sendEmailCode(this, email, new RequestCallback<String>() {
                @Override
                public void beginOnNetWork() {
                    codeButton.setClickable(false);
                }

                @Override
                public void failedOnError(int errCode, String errorMsg) {
                    showShortToast(getString("code_get_fail"));
                    codeButton.setClickable(true);
                }

                @Override
                public void succeedOnResult(String result) {
                    LogUtil.i("..........", "response:" + result);
                    TokenResponse response = TokenResponse.parse(result);
                    if (response != null) {
                        if (response.getCode() == 1) {
                            showShortToast(getString("af_msg_input_code"));
                            // After a successful send the button stays disabled and the countdown
                            // bound to it starts.
                            codeButton.setClickable(false);
                            countDownTimer.start();
                        } else {
                            showShortToast(response.getMsg().toString());
                            codeButton.setClickable(true);
                        }
                    } else {
                        StatisticaUtil.reportError(EmailBingActivity.this, 9999, ServerUrls.buildUrl(""), "Json parsing failed");
                        codeButton.setClickable(true);
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countDownTimer is always set here, since initViews runs in onCreate.
        countDownTimer.onFinish();
    }


}
