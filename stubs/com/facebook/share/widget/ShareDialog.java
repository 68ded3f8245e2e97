// Stand-in for the Facebook SDK share (com.facebook.share.widget): logs the content and reports it shared.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }

    /**
     * Unlike the SDK's dialog, nothing is shown or posted and the mode is ignored: the content is
     * only logged, and the share callback later reports success.
     */
    public void show(ShareContent content, Mode mode) {
        Log.i("FacebookShare", mode + " " + content);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), CallbackManagerImpl.SHARE_REQUEST_CODE);
    }

    public enum Mode {
        AUTOMATIC
    }
}
