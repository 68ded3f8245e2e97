/*
 * Clips the image view's drawing to a rounded rectangle the size of the view. The corner radius is
 * 8 dp, converted to pixels once in the constructor.
 */
package com.zenvono.commonapi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.pay.util.DensityUtil;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {

    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dpToPx(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds and path are rebuilt on every draw, so a size change needs no extra hook. The two
        // fields are reused, so onDraw allocates nothing.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip, so only the image drawn by super is rounded.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
