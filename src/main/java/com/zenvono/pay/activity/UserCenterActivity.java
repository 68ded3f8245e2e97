/*
 * User center menu whose views open account linking, a logout confirmation, password setting and
 * the support screen, or close the menu. The layout is set from onCreate through initLayout rather
 * than onCreateView, and onMyClick dispatches taps by comparing the view with each field.
 */
package com.zenvono.pay.activity;

import app.ui.dialog.CommonDialog;
import app.callback.DialogListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.utils.LogUtil;

public class UserCenterActivity extends BaseActivity {

    public ImageView closeImage;
    public TextView linkView;
    public TextView switchView;
    public TextView setPasswordView;
    public TextView supportView;

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    /**
     * Must run before clicks arrive, since initView assigns the fields that onMyClick compares
     * against.
     */
    public final void initLayout(){
        setContentView(inflateViewByXML("activity_user_center"));
        initView();
    }

    /**
     * Only affirming logs out through the SDK; both buttons dismiss the dialog, and nothing is
     * shown unless the activity reports itself available.
     */
    public void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity(), null, ZenvoNoPaySDK.getStringResource("af_cancel"), ZenvoNoPaySDK.getStringResource("af_affirm"));
        dialog.setMessage(getString("son_account_exit"));
        DialogListener mListener = new DialogListener() {
            @Override
            public void OnAffirmListener() {
                dialog.dismiss();
                ZenvoNoPaySDK.getInstance().logout(getActivity());
            }

            @Override
            public void OnCancelListener() {
                dialog.dismiss();
            }
        };
        dialog.setListener(mListener);
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }

    /**
     * Every view registers this activity as its click listener, so all taps reach onMyClick.
     */
    public final void initView() {
        closeImage = findViewById(R.id.close_img);
        closeImage.setOnClickListener(this);
        linkView = findViewById(R.id.link_tv);
        linkView.setOnClickListener(this);
        switchView = findViewById(R.id.switch_tv);
        switchView.setOnClickListener(this);
        setPasswordView = findViewById(R.id.set_password_tv);
        setPasswordView.setOnClickListener(this);
        supportView = findViewById(R.id.support_tv);
        supportView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("UserCenterActivity","onCreate");
        initLayout();
    }

    @Override
    public void onMyClick(View v) {
        if(linkView == v){
            startActivity(new Intent(this, LinkAccountActivity.class));
        } else if (switchView == v){
            // The switch entry opens the logout confirmation rather than a switch screen.
            showLogoutDialog();
        } else if (setPasswordView == v){
            startActivity(new Intent(this, SetPwdActivity.class));
        } else if (supportView == v){
            startActivity(new Intent(this, SupportActivity.class));
        } else if (closeImage == v){
            finish();
        }
    }
}
