package sdk.core.app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenvono.pay.activity.WebActivity;

/**
 * 打开 WebActivity 启动时传入的页面
 */
public class WebViewUtil {

    /**
     * WebActivity's own onCreateView has already set up the settings and clients; this only
     * lets the page's content use focus and the keyboard.
     */
    public static void initWebView(Activity activity, WebView webView) {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
    }

    /**
     * Loads the "url" extra, or the "html" extra when no url was given.
     */
    public static void loadPage(Activity activity, WebView webView) {
        Intent intent = activity.getIntent();
        String url = intent.getStringExtra(WebActivity.URL);
        String html = intent.getStringExtra(WebActivity.HTML);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
