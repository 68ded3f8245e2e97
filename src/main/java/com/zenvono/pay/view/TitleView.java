/*
 * Builds a 48 dp title bar in code. A 48 dp square back icon is pinned left and vertically
 * centred. A bold 18 sp title is centred in the whole bar rather than in the space beside the
 * icon.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.util.DensityUtil;

/**
 * 弹窗标题栏：居中标题，左侧返回图标
 */
public class TitleView extends RelativeLayout {

    public ImageView ivBack;
    public TextView tvTitle;

    /**
     * This is the only constructor, so creating the view in code needs an attrs argument, which
     * may be null.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = DensityUtil.dpToPx(context, 48);

        ivBack = new ImageView(context);
        ivBack.setImageResource(android.R.drawable.ic_menu_revert);
        // CENTER keeps the system revert icon at its own size inside the 48 dp square.
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(ivBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        tvTitle.setGravity(android.view.Gravity.CENTER);
        addView(tvTitle, titleParams);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setIvBackGone(boolean gone) {
        // GONE rather than INVISIBLE. The title is centred in the parent, so its position stays
        // the same whether the icon is shown or hidden.
        ivBack.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
