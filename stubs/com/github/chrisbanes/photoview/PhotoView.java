// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview): an ImageView whose tap (click or touch up) calls
// OnPhotoTapListener with the tap point as a fraction of the view's size; no zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return tap(getWidth() / 2f, getHeight() / 2f) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            super.performClick();
            tap(event.getX(), event.getY());
        }
        return true;
    }

    private boolean tap(float x, float y) {
        if (onPhotoTapListener == null) {
            return false;
        }
        float fx = getWidth() > 0 ? x / getWidth() : 0.5f;
        float fy = getHeight() > 0 ? y / getHeight() : 0.5f;
        onPhotoTapListener.onPhotoTap(this, fx, fy);
        return true;
    }
}
