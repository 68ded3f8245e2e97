/*
 * Red dot view whose background is a red oval GradientDrawable 8 dp across. show and hide toggle
 * VISIBLE and GONE, and setTipLayoutParams moves the dot to a top corner according to the floating
 * ball's side.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.pay.util.DensityUtil;

import com.zenvono.pay.FloatBallMgr;

/**
 * 悬浮球上的未读红点
 */
public class RedPointView extends View {

    public RedPointView(Context context) {
        this(context, null);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtil.dpToPx(context, 8);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        // setSize gives the drawable an intrinsic size, so a wrap_content view takes the dot's 8
        // dp instead of collapsing to zero.
        dot.setSize(size, size);
        setBackground(dot);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The ball sits against (and later half-hides past) the screen edge it is on, so the dot goes
     * to the top corner away from that edge.
     */
    public void setTipLayoutParams(FloatBallMgr.FloatBallPosition position) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only a FrameLayout parent's params carry gravity. Under any other parent, or before the
        // view has params, nothing changes.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP
                    | (position == FloatBallMgr.FloatBallPosition.left ? Gravity.RIGHT : Gravity.LEFT);
            // Setting the params again requests a layout, so the new gravity takes effect.
            setLayoutParams(params);
        }
    }
}
