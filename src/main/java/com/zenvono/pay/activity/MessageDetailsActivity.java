package com.zenvono.pay.activity;

import app.pay.util.AppUtil;
import app.pay.util.StatusBarUtil;
import app.pay.util.ToastUtil;
import app.util.DeviceInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

public class MessageDetailsActivity extends BaseActivity{
    public WebView webView;
    public ProgressBar progressBar;
    public static final String LOG_TAG = MessageDetailsActivity.class.getSimpleName();
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WebActivity.GO_FUNCTION) {
                runMethodFromMessage(msg);
            }
        }
    };
    public TextView titleText;

    @Override
    public View onCreateView() {
        View view = inflateViewByXML("activity_message_details");
        progressBar = findViewByName(view, "progressBar_top");
        webView = findViewByName(view, "webView");
        titleText = findViewByName(view, "tv_content_title");
        titleText.setText(getIntent().getStringExtra("content_title"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // initWebView runs later and sets LOAD_NO_CACHE, which replaces this LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);//本地缓存打开
        //添加ua标识
        String userAgent = webView.getSettings().getUserAgentString();
        // The SDK marker and version name are appended straight onto the WebView's default user
        // agent, with no separator before the version.
        webView.getSettings().setUserAgentString(userAgent + "/zenvono_mobile_android_sdk" + DeviceInfo.versionName);
        //设置js的接口
        if (createJsInterface() != null) {
            webView.addJavascriptInterface(createJsInterface(), "sdk");
        }
        initWebView();
        // The HTML loads with a null base URL, so the page's relative links have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
        return view;
    }

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySDK.getStringResource("af_mag_detail");
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the screen only when no history is
        // left.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public JSCallJavaInterface createJsInterface() {
        return new MyJavaScript();
    }

    public final void initWebView() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            /*复写弹框的提示*/
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // The JavaScript alert appears as a toast. confirm() lets the page script
                // continue, and returning true suppresses the default dialog.
                ToastUtil.showToast(MessageDetailsActivity.this, message);
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e(LOG_TAG, "当前加载进度:" + newProgress);
                // At 100 the bar hides. Any lower value reveals it if hidden and sets its
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //加载页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面加载开始
                LogUtil.e(LOG_TAG, "页面加载开始:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                LogUtil.e(LOG_TAG, "页面加载完成");
                // The bar is hidden 500 ms after a page finishes loading, then the onWebPageLoaded
                // hook runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 500);
                onWebPageLoaded(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                LogUtil.e(LOG_TAG, "页面加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(LOG_TAG, "加载的url----》》" + url);
                if (url.startsWith("zy://")) {
                    progressBar.setVisibility(View.GONE);
                    String methodName = url.substring(url.lastIndexOf("/") + 1);
                    Message msg = Message.obtain();
                    msg.obj = methodName;
                    msg.what = WebActivity.GO_FUNCTION;
                    handler.sendMessage(msg);
                    return true;
                } else if (url.startsWith("mqqwpa://")) { // 打开qq
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    startActivity(sendIntent);
                    return true;
                } else {
                    view.loadUrl(url);
                    return false;
                }
            }
        });

    }

    /**
     * Empty hook that runs after every finished page load, for subclasses to override.
     */
    public void onWebPageLoaded(WebView view, String url) {

    }

    /**
     * The private constructor still lets the enclosing class build instances, as createJsInterface
     * does.
     */
    public class MyJavaScript implements JSCallJavaInterface {
        private MyJavaScript() {
        }

        /*下载接口
         * */
        @JavascriptInterface
        public void download(String url) {
            // Opens the URL passed in from the page's JavaScript through AppUtil.
            AppUtil.openUrl(MessageDetailsActivity.this, url);
        }

        @JavascriptInterface
        public void call(String tele) {
        }
    }

    /**
     * A marker type with no methods. The WebView exposes the annotated methods of the concrete
     * object it is given.
     */
    public interface JSCallJavaInterface {
    }

    /**
     * finish() runs first, so the screen closes even when the method lookup fails.
     * getDeclaredMethod finds only no-argument methods declared in the runtime class itself, not
     * inherited ones.
     */
    public void runMethodFromMessage(Message msg) {
        try {
            finish();
            String methodName = (String) msg.obj;
            getClass().getDeclaredMethod(methodName).invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //content区域背景色变为白色
        setContainerBackgroundWhite();
        StatusBarUtil.setStatusBarColor(this,webView);
        StatusBarUtil.setStatusBarTextColor(this,webView);
    }
}
