/*
 * Binds a phone number to the current user through a two-step SMS flow. The user picks an area,
 * which defaults to the first SDKConfig.areaList entry and can be changed through
 * ChoiceAreaCodeActivity. sendCodeButton asks for a code, and confirmButton then submits the
 * number and code. Both requests send the area digits glued in front of the number. On success the
 * combined number is saved to the local user record, result 155 is set and the screen closes.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.userdb.UserDao;
import app.pay.model.AreaCode;
import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.pay.util.CountdownTimer;
import app.pay.util.ToastUtil;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.view.ClearEditText;

public class BoundPhoneActivity extends BaseActivity {
  public AreaCode areaCode;
  
  public RelativeLayout areaLayout;
  
  public TextView areaText;
  
  public Button confirmButton;
  
  public CountdownTimer countdownTimer;
  
  public EditText codeInput;
  
  public TextView hintText;
  
  public ClearEditText phoneInput;
  
  public Button sendCodeButton;
  
  /**
   * Read once when the activity object is constructed, so a user change after that is not seen
   * here.
   */
  public UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();
  
  public final void bindPhone(final String phoneNumber, String verifyCode) {
    // The number sent is the area plus the digits with no separator, e.g. area 86 and 123456 give
    // 86123456.
    ClientApi.getAccountApi().bindPhone(this, this.areaCode.getArea() + phoneNumber, verifyCode, new UserResponse(this) {
          @Override
          public void beginOnNetWork() {
            BoundPhoneActivity.this.showLoading();
            // Turning the button off while the request runs prevents a second submit; both result
            // paths turn it back on.
            BoundPhoneActivity.this.confirmButton.setClickable(false);
          }
          
          @Override
          public void failedOnError(int code, String msg) {
            BoundPhoneActivity.this.dismissLoading();
            BoundPhoneActivity.this.confirmButton.setClickable(true);
          }
          
          @Override
          public void succeedOnResponse(int code, String msg) {
            BoundPhoneActivity.this.dismissLoading();
            BoundPhoneActivity.this.confirmButton.setClickable(true);
            if (code == 1) {
              BoundPhoneActivity.this.showShortToast(ZenvoNoPaySDK.getStringResource("af_bind_succ"));
              // Stores the same combined string that was sent, then persists it so later reads of
              // the user see the new number.
              BoundPhoneActivity.this.userInfo.setMobile(BoundPhoneActivity.this.areaCode.getArea() + phoneNumber);
              UserDao.getInstance(BoundPhoneActivity.this.getActivity()).saveUser(BoundPhoneActivity.this.userInfo);
              BoundPhoneActivity.this.setResult(155);
              BoundPhoneActivity.this.finish();
            } else {
              BoundPhoneActivity.this.showShortToast(msg);
            } 
          }
        });
  }
  
  /**
   * Only emptiness is checked here; the number's format is not validated before a code is
   * requested.
   */
  public final void requestBindCode() {
    String phone = this.phoneInput.getText().toString().trim();
    if (!AppUtil.isNotEmpty(phone)) {
      showShortToast(getString("need_input_phone"));
      return;
    } 
    sendVerifyCode(phone);
  }
  
  public final void sendVerifyCode(final String phoneNumber) {
    ClientApi.getAccountApi().bindPhoneBySms(this, this.areaCode.getArea() + phoneNumber, new UserResponse(getActivity()) {
          @Override
          public void beginOnNetWork() {
            BoundPhoneActivity.this.showLoading();
            BoundPhoneActivity.this.sendCodeButton.setClickable(false);
          }
          
          @Override
          public void failedOnError(int code, String msg) {
            BoundPhoneActivity.this.dismissLoading();
            // A transport failure shows a fixed message, while a refusal from the server shows the
            // server's own msg.
            BoundPhoneActivity.this.showShortToast(BoundPhoneActivity.this.getString("code_get_fail"));
            BoundPhoneActivity.this.sendCodeButton.setClickable(true);
          }
          
          @Override
          public void succeedOnResponse(int code, String msg) {
            BoundPhoneActivity.this.dismissLoading();
            BoundPhoneActivity.this.sendCodeButton.setClickable(true);
            try {
              if (code == 1) {
                ToastUtil.showMessage(BoundPhoneActivity.this.getActivity(), AppUtil.getInputCodeMessage());
                // The countdown starts only after the server has accepted the request.
                BoundPhoneActivity.this.countdownTimer.start();
              } else {
                BoundPhoneActivity.this.showShortToast(msg);
              } 
            } catch (Exception exception) {
              exception.printStackTrace();
              // An exception here is handled like a transport failure.
              failedOnError(0, "");
            } 
          }
        });
  }
  
  /**
   * Checks run in order, phone first and then the six-digit code, and stop at the first failure
   * with a toast.
   */
  public final void submitBind() {
    String phone = this.phoneInput.getText().toString().trim();
    String code = this.codeInput.getText().toString().trim();
    if (!AppUtil.isNotEmpty(phone)) {
      showShortToast(getString("need_input_phone"));
      return;
    } 
    if (!AppUtil.isSixDigitCode(code)) {
      showShortToast(getString("need_input_correct_code"));
      return;
    } 
    bindPhone(phone, code);
  }
  
  @Override
  public void bindListener() {
    super.bindListener();
    // Runs from BaseActivity.onCreate after the layout is in place, so the lookups below succeed.
    this.areaLayout = (RelativeLayout)findViewByName("rl_area");
    this.phoneInput = (ClearEditText)findViewByName("et_phone");
    this.codeInput = (EditText)findViewByName("et_code");
    this.sendCodeButton = (Button)findViewByName("btn_code");
    this.confirmButton = (Button)findViewByName("btn_affirm");
    this.areaText = (TextView)findViewByName("tv_area");
    this.hintText = (TextView)findViewByName("tv_hint");
    bindViewListener(this.areaLayout, this.sendCodeButton, this.confirmButton);
    // Needs at least one area code already loaded by SDKConfig.init or loadAreaList.
    this.areaCode = SDKConfig.areaList.get(0);
    this.areaText.setText("+" + this.areaCode.getArea());
    this.countdownTimer = new CountdownTimer(this, this.sendCodeButton);
    UserInfo userInfo = this.userInfo;
    // When a number is already bound, the screen acts as a change: it shows the old number masked
    // by AppUtil.maskLastThree and swaps the title.
    if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
      this.hintText.setText(String.format(getString("old_bind_phone_hint"), AppUtil.maskLastThree(this.userInfo.mobile)));
      this.hintText.setVisibility(View.VISIBLE);
      setTitleText(getString("change_bind_phone"));
    } 
  }
  
  @Override
  public String getAnfanTitle() {
    return ZenvoNoPaySDK.getStringResource("bind_phone");
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10000 is the request code that onMyClick uses for the area picker; only result 10010 with a
    // non-null get_area extra changes the area.
    if (requestCode == 10000 && resultCode == 10010) {
      AreaCode areaCode = (AreaCode)data.getSerializableExtra("get_area");
      if (areaCode != null) {
        this.areaCode = areaCode;
        this.areaText.setText("+" + this.areaCode.getArea());
      } 
    } 
  }
  
  @Override
  public View onCreateView() {
    return inflateViewByXML("activity_bound_phone");
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    this.countdownTimer.onFinish();
  }
  
  @Override
  public void onMyClick(View view) {
    if (view == this.confirmButton) {
      submitBind();
    } else if (view == this.sendCodeButton) {
      requestBindCode();
    } else if (view == this.areaLayout) {
      startActivityForResult(new Intent(this, ChoiceAreaCodeActivity.class), 10000);
    } 
  }
}
