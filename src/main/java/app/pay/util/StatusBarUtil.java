package app.pay.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * 状态栏颜色与状态栏文字颜色
 */
public class StatusBarUtil {

    /**
     * The status bar takes the background colour of the given view, white if it has none.
     */
    public static void setStatusBarColor(Activity activity, WebView webView) {
        int color = Color.WHITE;
        Drawable background = webView.getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark status bar text, for the light page shown in the given view.
     */
    public static void setStatusBarTextColor(Activity activity, WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
