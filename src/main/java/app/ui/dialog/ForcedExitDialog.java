/*
 * A dialog shown when the user is forced out, which neither the back key nor outside taps can
 * close. Showing it finishes all tracked activities, hides the float ball, stops the float ball
 * timer, dismisses every BaseDialog and marks the current user offline. Its single confirm button
 * dismisses it and calls the SDK's logout with the activity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.pay.model.UserInfo;
import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.activity.BaseActivity;

/**
 * 强制登出
 */

public class ForcedExitDialog extends Dialog implements View.OnClickListener {

    public Activity    activity;
    public Button      confirmButton;
    public TextView    messageView;
    public ViewGroup   rootView;
    public String      message;

    public  ForcedExitDialog(Context context, int msgId) {
        super(context);
        // The context is cast to Activity, because the message lookup, the view binding and logout
        // all go through it.
        this.activity = (Activity) context;
        // The resource id is resolved right away, so the message is fixed when the dialog is
        // constructed.
        this.message = activity.getString(msgId);
        initViews();
    }

    public ForcedExitDialog(Context context, String message) {
        super(context);
        this.activity = (Activity) context;
        this.message = message;
        initViews();

    }

    public final void initViews() {

        // Views are inflated and bound in the constructor so the message is set before onCreate,
        // which only installs rootView.
        rootView = (ViewGroup) getLayoutInflater()
                .inflate(ResourceUtil.getLayoutResource(getContext(), "dialog_forced_exit"), null);

        messageView = (TextView) ResourceUtil.findViewByName(activity, rootView, "tv_msg");
        confirmButton   = (Button) ResourceUtil.findViewByName(activity, rootView, "anfan_btn_confirm");
        confirmButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        ZenvoNoPaySDK.getInstance().logout(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fixes the window width at 287 dp, converted to pixels for the device's density.
        layoutParams.width = DensityUtil.dpToPx(activity.getBaseContext(), 287);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        //禁止点击返回键时关闭强制登出弹窗
    }

    /**
     * 关闭所有界面和弹窗,并修改当前用户的登录状态
     */
    @Override
    public void show() {
        // super.show runs before the cleanup. This class extends Dialog rather than BaseDialog, so
        // it is not in the list and BaseDialog.dismissAll below leaves it open.
        super.show();
        //关闭所有界面
        BaseActivity.finishAll();
        ZenvoNoPaySDK.getInstance().hideFloatBall();
        //取消计时
        FloatBallMgr.getInstance().stopTimer();
        //关闭弹窗
        BaseDialog.dismissAll();
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();
        if (userInfo != null) {
            //设置登录状态为不在线
            userInfo.setStatus(0);
        }
    }
}
