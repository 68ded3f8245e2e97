package com.zenvono.pay.dialog;

import app.ui.dialog.BaseDialog;
import app.pay.model.Notice;
import app.pay.util.DensityUtil;
import app.sdk.pay.util.PageNavigator;
import app.pay.util.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * A type of {@link BaseDialog} showing a notice.
 * A "zy://" button url calls the public method of this dialog named by its last path segment.
 */
public class NoticeDialog extends BaseDialog implements View.OnClickListener {

    public WebView contentWebView;
    public Activity activity;
    public Button confirmButton;
    public RelativeLayout closeLayout;
    public TextView titleView;
    public Notice notice;

    public NoticeDialog(Context context, Notice notice) {
        super(context);
        // The context must be an Activity; it is used for navigation, for starting WebActivity and
        // for the resource id lookups.
        activity = (Activity) context;
        this.notice = notice;
    }

    public void go_coupon() {
        PageNavigator.openCoupon(activity);
    }

    public void go_finish() {
        // This ends the app's own process at once, so nothing after the reflective call is certain
        // to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void go_message() {
        PageNavigator.openMessage(activity);
    }

    @Override
    public void onBackPressed() {
        if (!"zy://go_finish".equals(notice.getButtonUrl())) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        if (confirmButton == v) {
            // Both null and empty become "", so the single check below covers both.
            String url = TextUtils.isEmpty(notice.getButtonUrl()) ? "" : notice.getButtonUrl();
            if (TextUtils.isEmpty(url)) {
                dismiss();
            } else {
                if (url.startsWith("zy://")) {
                    String methodName = url.substring(url.lastIndexOf("/") + 1);
                    LogUtil.e(WebActivity.TAG, "使用反射方法名：" + methodName);
                    try {
                        // getMethod finds only public methods without parameters, including public
                        // ones the dialog inherits; a name that matches none throws
                        // NoSuchMethodException, which is caught below.
                        Method method = getClass().getMethod(methodName);
                        method.invoke(this);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(WebActivity.TAG, "异常情况不能启动的方法名" + e.getMessage());
                        dismiss();
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Only http: and https: open the web page; a URL with any other scheme matches
                    // no branch, so the dialog stays open and nothing happens.
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    dismiss();
                }
            }

        } else if (closeLayout == v) {
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup root = (ViewGroup) inflater
                .inflate(ResourceUtil.getLayoutResource(getContext(), "dialog_notice"), null);

        // 再显示布局之前将布局的背景颜色设置为透明
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(root);

        contentWebView = findViewById(ResourceUtil.getIdResource(activity, "webView_content"));
        contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The notice content is loaded as an HTML string with a null base URL, using UTF-8.
        contentWebView.loadDataWithBaseURL(null, notice.getContent(), "text/html", "utf-8", null);

        confirmButton = findViewById(ResourceUtil.getIdResource(activity, "anfan_btn_confirm"));
        closeLayout = findViewById(ResourceUtil.getIdResource(activity, "rl_notice_close"));
        confirmButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        // When the notice gives no button text, the label defined in the layout is kept; the title
        // below follows the same rule.
        if (!TextUtils.isEmpty(notice.getButtonContent())) {
            confirmButton.setText(notice.getButtonContent());
        }

        titleView = findViewById(ResourceUtil.getIdResource(activity, "tv_notice_title"));
        if (!TextUtils.isEmpty(notice.getTitle())) {
            titleView.setText(notice.getTitle());
        }

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is fixed at 287dp converted to pixels, and the height keeps the window's
        // default.
        int dialogW = DensityUtil.dp2px(activity.getBaseContext(), 287.0F);
        lp.width = dialogW;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);

        // This hides the close control, so together with the back handling the confirm button
        // becomes the only way to leave this notice.
        if ("zy://go_finish".equals(notice.getButtonUrl())) {
            closeLayout.setVisibility(View.GONE);
        }
    }
}
