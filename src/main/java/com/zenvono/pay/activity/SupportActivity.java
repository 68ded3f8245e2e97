/*
 * Support screen with three tappable views: open a chat in the com.facebook.orca app, open the
 * problem screen, or go back. It sets its own layout from onCreate through initLayout instead of
 * onCreateView, and onMyClick routes taps by view identity.
 */
package com.zenvono.pay.activity;

import app.pay.util.PackageUtil;
import app.pay.util.ResourceUtil;
import app.pay.util.ToastUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.R;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.utils.LogUtil;

public class SupportActivity extends BaseActivity {


    public ImageView backImage;
    public TextView messengerView;
    public TextView problemView;

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    /**
     * Must run before any click can arrive, since initView assigns the fields onMyClick compares
     * against.
     */
    public final void initLayout(){
        setContentView(inflateViewByXML("activity_support"));
        initView();
    }

    public final void initView() {
        backImage = findViewById(R.id.back_img);
        messengerView = findViewById(R.id.fl_rg);
        problemView = findViewById(R.id.fl_ss);
        messengerView.setOnClickListener(this);
        problemView.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("SupportActivity","onCreate");
        initLayout();
    }

    @Override
    public void onMyClick(View v) {
        if(messengerView == v){
            // Both the package and a non-empty Facebook id are required; otherwise a toast asks
            // the user to install the app.
            if(PackageUtil.isPackageInstalled(this,"com.facebook.orca") && !TextUtils.isEmpty(SDKConfig.getFacebookId())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The URI is the fb-messenger user path built from the configured id.
                intent.setData(Uri.parse("fb-messenger://user/" + SDKConfig.getFacebookId() + "/"));
                // Restricting the intent to that package keeps other apps from handling the view
                // action.
                intent.setPackage("com.facebook.orca");
                startActivity(intent);
            } else {
                ToastUtil.showToast(this,getString(ResourceUtil.getStringResource(this,"please_install_message")));
            }
        } else if (problemView == v){
            startActivity(new Intent(this, ProblemFirstActivity.class));
        } else if (backImage == v){
            finish();
        }

    }

}
