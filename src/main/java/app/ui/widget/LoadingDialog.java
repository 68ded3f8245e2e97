/*
 * Builds in code a loading box with a spinner over an optional message line, on a rounded dark
 * translucent panel. The layout is fixed in the constructor. setMessage later fills the text and
 * shows the line only when there is text.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pay.util.DensityUtil;
import app.ui.dialog.BaseDialog;

/**
 * 加载中弹窗：转圈加一行提示文字
 */
public class LoadingDialog extends BaseDialog {

    public TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        int padding = DensityUtil.dpToPx(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xcc, about 80% opaque, behind white text.
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(DensityUtil.dpToPx(context, 8));
        layout.setBackground(background);

        // The default ProgressBar is the indeterminate spinning circle.
        layout.addView(new ProgressBar(context));

        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(0, DensityUtil.dpToPx(context, 10), 0, 0);
        // Hidden until setMessage gives non-empty text, so a bare dialog shows only the spinner.
        messageText.setVisibility(View.GONE);
        layout.addView(messageText);

        setContentView(layout);
    }

    public void setMessage(String message) {
        messageText.setText(message);
        // Null or "" hides the line, and GONE also drops its 10 dp top padding, so no blank gap
        // remains under the spinner.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
