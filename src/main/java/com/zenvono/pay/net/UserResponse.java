/*
 * Unwraps the server's JSON envelope of code, msg and data before subclasses see it. Codes 101,
 * 102 and 110 are handled here with a dialog and then reported through failedOnError. Code 1
 * passes data to succeedOnResponse, and any other code passes msg. Parse errors, and exceptions
 * thrown by a subclass's succeedOnResponse, both end in failedOnError with code 0.
 */
package com.zenvono.pay.net;

import app.pay.util.ResourceUtil;
import app.ui.dialog.ForcedExitDialog;
import app.ui.dialog.RealNameGuideDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONObject;

public abstract class UserResponse implements RequestCallback<String> {
    /**
     * Uses the runtime class, so each subclass gets its own name; an anonymous subclass gets an
     * empty one.
     */
    public final String TAG = getClass().getSimpleName();

    private Context mContext;

    public UserResponse(Context context) {
        this.mContext = context;
    }

    @Override
    public abstract void beginOnNetWork();

    @Override
    public abstract void failedOnError(int errorCode, String errorMsg);

    public abstract void succeedOnResponse(int code, String data);

    @Override
    public void succeedOnResult(String jsonStr) {
        try {
            // All three keys must exist. A missing one throws into the catch, which reports code
            // 0.
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.getString("data");
            if (code == 101) {
                // The dialog goes over the SDK's current activity, not mContext, and is shown only
                // if that activity is alive. The failure is reported either way.
                Activity topActivity = ZenvoNoPaySDK.getInstance().getActivity();
                ForcedExitDialog dialog = new ForcedExitDialog(topActivity,
                        ResourceUtil.getStringResource(topActivity, "account_freeze"));
                if (topActivity != null && !topActivity.isFinishing()) {
                    dialog.show();
                }
                failedOnError(code, ZenvoNoPaySDK.getStringResource("af_account_frost"));
                return;
            }
            if (code == 102) {
                Activity topActivity = ZenvoNoPaySDK.getInstance().getActivity();
                // A non-empty msg becomes the dialog text, with a stored time-out string as the
                // fallback. failedOnError still gets the raw msg.
                ForcedExitDialog dialog = !TextUtils.isEmpty(msg)
                        ? new ForcedExitDialog(topActivity, msg)
                        : new ForcedExitDialog(topActivity, ResourceUtil.getStringResource(topActivity, "session_time_out"));
                if (topActivity != null && !topActivity.isFinishing()) {
                    dialog.show();
                }
                failedOnError(code, msg);
                return;
            }
            if (code == 110) {
                Dialog realNameDialog = new RealNameGuideDialog(mContext);
                // mContext must be an Activity here. Any other Context makes the cast throw, so
                // code 0 is reported instead of 110.
                Activity activity = (Activity) mContext;
                if (activity != null && !activity.isFinishing()) {
                    realNameDialog.show();
                }
                failedOnError(code, ZenvoNoPaySDK.getStringResource("pay_fail_real_name_tip"));
                return;
            }
            // Example: code 3 with msg "busy" calls succeedOnResponse(3, "busy").
            if (code == 1) {
                succeedOnResponse(code, data);
            } else {
                succeedOnResponse(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failedOnError(0, ZenvoNoPaySDK.getStringResource("af_json_error"));
        }
    }

    private boolean isTokenMismatch(String message) throws Exception {
        JSONObject jsonObject = new JSONObject(message);
        String returnedToken = jsonObject.getString("_token");
        LogUtil.e(TAG, "code=102");
        String serverToken = ClientApi.getAccountApi().getToken();
        return !returnedToken.equals(serverToken);
    }
}
