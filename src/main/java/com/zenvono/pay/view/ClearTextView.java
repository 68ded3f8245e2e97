/*
 * Text view with a right-hand icon that stays visible and reports each finger lift to one
 * listener, with a flag saying whether it landed on the icon area. Unlike ClearEditText it never
 * changes its own text; the listener decides what a tap means.
 */
package com.zenvono.pay.view;

import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/** * 带清除的文本框 */
public class ClearTextView extends TextView {

    private Drawable mClearDrawable;
    private Context mContext;

    public ClearTextView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.mContext = context;
    }

    /**
     * The other constructors chain here, so init runs once with mContext already set.
     */
    public ClearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(ResourceUtil.getDrawableResource(context, "ic_edit_cannel"));
        }

        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        int defaultDis = DensityUtil.dipToPx(context,10);
        setPadding(getPaddingLeft(), getPaddingTop(), defaultDis, getPaddingBottom());

        // The icon is attached once here and never hidden by this class.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearDrawable, getCompoundDrawables()[3]);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {//处理清空按钮点击事件
            if (getCompoundDrawables()[2] != null) {
                // Widens the icon strip by 15dp on each side. Example at 3x density: width 300,
                // padding right 30 and icon 48 give bounds 177 and 315, so a lift at x 200 reports
                // true and one at x 150 reports false.
                boolean touch = event.getX() > (getWidth() - getTotalPaddingRight() - DensityUtil.dipToPx(mContext, 15))
                        && (event.getX() < ((getWidth() - getPaddingRight()) + DensityUtil.dipToPx(mContext, 15)));
                // Taps are reported only when a listener is set and the right drawable is present;
                // the event still reaches super.
                if (mOnClearClickListener != null) {
                    if (touch) {
                        mOnClearClickListener.onClearClick(true);
                    } else {
                        mOnClearClickListener.onClearClick(false);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnClearTextViewClickListener {
        public void onClearClick(boolean clear);
    }

    public OnClearTextViewClickListener mOnClearClickListener;

    public void setOnClearClickListener(OnClearTextViewClickListener listener) {
        this.mOnClearClickListener = listener;
    }
}
