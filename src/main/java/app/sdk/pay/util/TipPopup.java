/*
 * Builds in code a text strip shown over the current window and reports its closing to an optional
 * listener. A caller creates it with an activity, may set a listener, then calls show with an
 * anchor view. Every dismissal, whether by a tap on the tip, the back key or an outside touch,
 * reaches the listener.
 */
package app.sdk.pay.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;

/**
 * 注册成功后的提示浮层：提醒玩家截屏保存账号和密码，关闭后继续登录
 */
public class TipPopup {

    /**
     * Told once per dismissal, whatever closed the popup.
     */
    public interface Listener {
        void onDismissed();
    }

    public Activity activity;
    public PopupWindow popupWindow;
    /**
     * Read at dismissal time, not at show, so it may be set or replaced after show.
     */
    public Listener listener;

    public TipPopup(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the tip along the bottom of the anchor's window, leaving the account and password
     * fields above it visible for the screenshot. A tap on the tip runs onClick and closes it; focusable lets
     * the back key close it, outsideTouchable a tap outside it.
     */
    public void show(View anchor, final Runnable onClick, boolean focusable, boolean outsideTouchable) {
        // 20 dp on every side, converted with the screen density.
        int padding = DensityUtil.dpToPx(activity, 20);
        TextView tipText = new TextView(activity);
        // The resource id is looked up by name and passed as an int, so setText resolves it to the
        // string.
        tipText.setText(ResourceUtil.getStringResource(activity, "register_screenshot_tip"));
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipText.setGravity(Gravity.CENTER);
        tipText.setPadding(padding, padding, padding, padding);
        // Black at alpha 0x99, roughly 60% opaque, so the screen behind stays visible.
        tipText.setBackgroundColor(Color.parseColor("#99000000"));

        // Full window width, height of the text. The last argument is focusable, which lets the
        // popup take the back key.
        popupWindow = new PopupWindow(tipText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // A background drawable, even a transparent one, is what lets older platform versions
        // close the popup on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
                // Dismissal follows the action, so the listener fires after onClick.
                popupWindow.dismiss();
            }
        });
        // Each call creates a new popup window, and the field keeps only the latest one.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
