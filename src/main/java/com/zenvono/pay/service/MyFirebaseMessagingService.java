/*
 * Receives Firebase Cloud Messaging callbacks for the SDK. When a message carries a notification
 * payload, onMessageReceived reads a numeric type and a text, first from the intent extras and
 * then from a JSON string under gcm.notification.data. It posts a system notification through
 * showNotification when ActivityHolder holds no activity, and opens a dialog through showDialog
 * when the type is 1. onNewToken passes each refreshed token to the SDK listener and to
 * StatisticaUtil. The dialog and the notification read their activity or context from the
 * ZenvoNoPaySDK singleton at the moment they are used.
 */
package com.zenvono.pay.service;

import app.pay.util.ActivityHolder;
import app.pay.sdk.util.NotificationHelper;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Read once when the service instance is created, so a listener registered with the SDK
     * afterwards is not seen by this instance. It may be null, which onNewToken checks.
     */
    public ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getListener();

    public final void showDialog(String message) {
        // Only null is rejected. The empty default msg from onMessageReceived still opens a
        // dialog, so type 1 with no text shows a dialog with no message.
        if (message == null) {
            return;
        }
        // The dialog is built on the SDK activity's UI thread, because Firebase calls
        // onMessageReceived on a background thread.
        ZenvoNoPaySDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancelable, so back or an outside tap leaves it open. Only the
                // confirm button, labelled from the anfan_confirm string resource, dismisses it.
                new AlertDialog.Builder(ZenvoNoPaySDK.getInstance().getActivity()).
                        setMessage(message).
                        setCancelable(false).
                        setPositiveButton(ZenvoNoPaySDK.getStringResource("anfan_confirm"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // These defaults hold when neither the extras nor the JSON payload supply a value.
            // Type 0 never opens a dialog.
            int type = 0;
            String msg = "";
            RemoteMessage.Notification message = remoteMessage.getNotification();
            Intent intent = remoteMessage.toIntent();
            Bundle bundle = intent.getExtras();
            LogUtil.d("MyFirebaseMsgService", "data:" + bundle.getString("gcm.notification.data"));
            if (!TextUtils.isEmpty(bundle.getString("type"))) {
                // A non-numeric type string makes parseInt throw NumberFormatException. The
                // exception leaves this method before any notification or dialog is requested.
                type = Integer.parseInt(bundle.getString("type"));
            }
            if (!TextUtils.isEmpty(bundle.getString("msg"))) {
                msg = bundle.getString("msg");
            }

            // A JSON data payload overrides the plain "type" and "msg" extras
            String data = bundle.getString("gcm.notification.data");
            if (!TextUtils.isEmpty(data)) {

                // Fields are read in order, so a partial payload mixes sources. For {"type":1},
                // getInt sets type to 1, then getString("msg") throws, and msg keeps the value
                // taken from the extras.
                try {
                    JSONObject object = new JSONObject(data);
                    type = object.getInt("type");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The notification check and the dialog check are independent. With no held activity
            // and type 1, both a system notification and a dialog are requested.
            if(ActivityHolder.getInstance().getActivity() == null) {
                showNotification(message);
            }
            if (type == 1) {
                showDialog(msg);
            }
            LogUtil.d("MyFirebaseMsgService", "From--type:-- " + type);
            LogUtil.d("MyFirebaseMsgService", "From--msg--: " + msg);
        }

    }

    @Override
    public void onNewToken(String token) {
        LogUtil.d("MyFirebaseMsgService", "Refreshed token: " + token);
        // The upload below runs whether or not a listener exists.
        if (sdkListener != null) {
            sdkListener.onRealNameRegister(token);
        }
        StatisticaUtil.uploadFirePushKey(getApplicationContext(), token);
    }

    public final void showNotification(RemoteMessage.Notification message) {
        PackageManager packageManager = ZenvoNoPaySDK.getContext().getPackageManager();
        // The launch intent targets this app's own launcher activity. FLAG_ACTIVITY_CLEAR_TOP
        // closes the activities above a running instance of it instead of stacking a new copy.
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and each new one replaces its intent extras. Android 12 and later ask for
        // FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper notificationHelper = new NotificationHelper(ZenvoNoPaySDK.getContext());
        // Title and body are passed on exactly as the payload gives them, including null when the
        // payload omits them.
        notificationHelper.show(message.getTitle(), message.getBody(), pendingIntent);
    }
}
