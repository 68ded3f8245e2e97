/*
 * Edit text that shows a clear icon on its right only while it has focus and holds text, and
 * empties itself when that icon is tapped. It is its own focus and text-change listener, and those
 * two callbacks share the hasFocus flag to decide visibility. A tap is matched against the icon's
 * column on the right, then the optional ClearTextListener is told. A static shake animation is
 * also provided.
 */
package com.zenvono.pay.view;

import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/** * 带清除文本框 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Mirrors the last focus callback; onTextChanged only toggles the icon while this is true.
     */
    private boolean hasFocus;
    public ClearTextListener listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Uses a right drawable from the layout if there is one, else a bundled icon; bounds are
        // set to its own size because setCompoundDrawables does not size drawables itself.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(ResourceUtil.getDrawableResource(context, "ic_edit_cannel"));
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        int defaultDis = DensityUtil.dipToPx(context,10);
        setPadding(getPaddingLeft(), getPaddingTop(), defaultDis, getPaddingBottom());

        setClearIconVisible(false);
        // Registering itself here means a later setOnFocusChangeListener call would replace this
        // one and stop the icon tracking focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /** * 设置右侧绘制的图标是否展示 */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon appears only if text is already there; on losing focus it
            // hides.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Moves 10 px right and back, with CycleInterpolator repeating cycleTimes times over 1000 ms.
     * With 5 cycles, each swing takes 200 ms.
     */
    public static Animation shakeAnimation(int cycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(cycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {//处理清空按钮点击事件
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the strip between the text area's right edge and the right
                // padding, that is, the icon plus its drawable padding. Example: width 300,
                // padding right 30, icon 48 and drawable padding 0 give getTotalPaddingRight 78,
                // so x must be above 222 and below 270.
                boolean touch = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touch) {
                    // Clearing the text fires onTextChanged, which hides the icon while focused;
                    // the event still goes on to super either way.
                    this.setText("");
                    if (listener != null) {
                        listener.onTextClear();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearTextListener(ClearTextListener listener) {
        this.listener = listener;
    }

    public interface ClearTextListener {
        void onTextClear();
    }

    public ClearTextListener getListener() {
        return listener;
    }
}
