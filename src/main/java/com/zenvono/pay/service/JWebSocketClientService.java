/*
 * Keeps one WebSocket connection to a chat server open and turns what arrives into broadcasts.
 * onStartCommand and each binding call reconnect, which loads stored credentials on a short-lived
 * thread and opens the socket through connect. onOpen then sends a type 1 handshake, followed by
 * message requests. A Handler-posted heartbeat sends "#" while the socket is open and reconnects
 * when it is closed or missing. Every request is a JSON object {t: type, v: {...}} sent through
 * sendText.
 */
package com.zenvono.pay.service;

import app.account.AccountApi;
import app.util.DeviceInfo;
import app.util.MediaUtil;
import app.pay.model.ChatMessageResponse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import com.zenvono.pay.help.JWebSocketClient;
import com.zenvono.pay.utils.LogUtil;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class JWebSocketClientService extends Service {

    /**
     * Reconnects since the last successful open. onOpen and onStartCommand reset it to 0, and at 5
     * the heartbeat stops.
     */
    public int reconnectCount = 0;
    public JWebSocketClient webSocketClient;
    public SharedPreferences preferences;
    public ExecutorService executor;
    public String token;
    public String userCenterId;
    public String appId;

    public final JWebSocketClientService.LocalBinder binder = new JWebSocketClientService.LocalBinder();

    /**
     * Becomes 1 after the first start schedules the heartbeat, so later starts don't queue a
     * second heartbeat chain.
     */
    public int started = 0;
    /**
     * Set false when a client binds. onOpen sets it back to true once it has sent the list and
     * status requests on the chat page, so that follow-up runs once per binding.
     */
    public boolean inBackground = true;
    /**
     * Seconds between heartbeats. onOpen overwrites it from preferences, and each heartbeat run
     * reads it again when reposting.
     */
    public int heartbeatInterval = 60;
    public final long heartbeatPeriod = heartbeatInterval * 1000;
    public final Handler handler = new Handler();
    public final Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            LogUtil.e("JWebSocketClientService", "...............#");
            // Five attempts without an open end the chain, because the task returns without
            // reposting. Example: at count 4 a closed socket triggers reconnect, the count becomes
            // 5, and the next run stops.
            if (reconnectCount >= 5) {
                return;
            } else if (webSocketClient != null) {
                if (webSocketClient.isClosed()) {
                    reconnect();
                    reconnectCount++;
                } else {
                    sendText("#");
                }
            } else {
                reconnect();
                reconnectCount++;
            }
            handler.postDelayed(this, heartbeatInterval * 1000L);
        }//每隔60秒进行一次对长连接的心跳检测
    };

    public class LocalBinder extends Binder {
        /**
         * Besides returning the service, every call broadcasts a message-notice intent and sets
         * inBackground to false. It then either opens a fresh connection or, when one is already
         * open, asks for the message list and status.
         */
        public JWebSocketClientService getService() {
            LogUtil.i("JWebSocketClientService", "用于Activity和service通讯");
            Intent intent = new Intent();
            intent.setAction("com.xch.service.message");
            intent.putExtra("isMessage", "isMessage");
            sendBroadcast(intent);
            inBackground = false;
            if (webSocketClient != null) {
                if (webSocketClient.isClosed()) {
                    webSocketClient = null;
                    reconnect();
                } else {
                    requestMessageList();
                    sendStatusRequest();
                }
            } else {
                reconnect();
            }
            return JWebSocketClientService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Stops the heartbeat first, so it can't reopen the socket after the close.
        this.handler.removeCallbacks(this.heartbeatTask);
        closeSocket();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("JWebSocketClientService", "初始化websocket");
        this.reconnectCount = 0;
        if (this.started == 0) {
            this.handler.postDelayed(this.heartbeatTask, this.heartbeatInterval * 1000L);//初始化成功后，就准备发送心跳包
            this.started = 1;
        }
        reconnect();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks for one item from the top, with user_type "2". Like every sender here, it sends nothing
     * unless the socket is open.
     */
    public void sendQuery(String type) {
        loadCredentials();
        try {
            JSONObject m = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", userCenterId);
            v.put("token", token);
            v.put("appid", appId);
            v.put("top_id", "0");
            v.put("user_type", "2");
            v.put("limit", "1");
            m.put("t", type);
            m.put("v", v);

            String message = m.toString();
            LogUtil.i("JWebSocketClientService", "send t=" + type);
            sendText(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when all three values are cached; otherwise it reloads token and ucid from
     * private preferences, defaulting to empty strings. The app id is the AF_APPID meta-data int,
     * which Bundle.getInt turns into 0 when that key is absent. Preferences are used for it only
     * when the app has no meta-data at all, and a failed package lookup leaves appId unchanged.
     */
    public void loadCredentials() {
        if (token != null && userCenterId != null && appId != null)
            return;
        preferences = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        userCenterId = preferences.getString("ucid", "");
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                appId = String.valueOf(bundle.getInt("AF_APPID"));
            } else {
                appId = preferences.getString("appid", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * websocket 消息列表
     */
    public final void requestMessageList() {
        // Same envelope as sendQuery, but with type 2, a limit of 35 and no user_type.
        loadCredentials();
        try {
            JSONObject m = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", userCenterId);
            v.put("token", token);
            v.put("appid", appId);
            v.put("top_id", "0");
            v.put("limit", "35");
            m.put("t", "2");
            m.put("v", v);

            String message = m.toString();
            LogUtil.i("JWebSocketClientService", "send t=2");
            sendText(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void connect(String chatPath) {
        // The sdk.ws.url system property overrides the default base. The path, e.g.
        // "/ws?token=abc", is appended unescaped, so characters that are illegal in a URI make
        // URI.create throw.
        String baseUrl = System.getProperty("sdk.ws.url", "ws://service.example:6391");
        String url = baseUrl + chatPath;
        URI uri = URI.create(url);
        // Keeps only one client at a time. The heartbeat sees null until the new client is
        // assigned.
        closeSocket();
        webSocketClient = new JWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LogUtil.i("JWebSocketClientService", "WebSocket连接成功");
                reconnectCount = 0;
                sendHandshake("1");
                preferences = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
                boolean isWebActivity = preferences.getBoolean("isWebActivity", false);//当前activity是否是客服页
                heartbeatInterval = preferences.getInt("isHeartbeatTime", 60);//心跳包时间
                // On the chat page, the list and status are requested only if a client has bound
                // since the last open. Elsewhere, a single-item type 2 query is sent instead.
                if (isWebActivity) {
                    if (!inBackground) {
                        requestMessageList();
                        inBackground = true;
                        sendStatusRequest();
                    }
                } else {
                    //message list request for chat initializing
                    sendQuery("2");
                }
            }

            @Override
            public void onMessage(String message) {
                LogUtil.e("JWebSocketClientService", "收到的消息：" + message);
                preferences = getSharedPreferences("anfengws", Context.MODE_PRIVATE);
                boolean isWebActivity = preferences.getBoolean("isWebActivity", false);//当前activity是否是客服页
                String userType = preferences.getString("userType", "");
                // On the chat page the raw text is broadcast unparsed under its own action.
                // Elsewhere it is parsed into a message-notice broadcast.
                if (isWebActivity) {
                    Intent intent = new Intent();
                    intent.setAction("com.af.socket");
                    intent.putExtra("message", message);
                    sendBroadcast(intent);
                } else {
                    ChatMessageResponse chatMessageResponse = ChatMessageResponse.parse(message);
                    String id = chatMessageResponse.getValue().getId() + "";
                    LogUtil.i("JWebSocketClientService", "userType:" + userType + "  id:" + id + "  isWebActivity:" + isWebActivity);
                    Intent intent = new Intent();
                    // Compares the message value's id, as text, with the stored userType. For
                    // example, id 7 with userType "7" sends only the flag, while any mismatch puts
                    // the message text in the extra.
                    if (id.equals(userType))
                    {
                        intent.setAction("com.xch.service.message");
                        intent.putExtra("isMessage", "isMessage");
                    }
                    else
                    {
                        LogUtil.i("JWebSocketClientService", "发送通知");
                        intent.setAction("com.xch.service.message");
                        intent.putExtra("isMessage", chatMessageResponse.getValue().getMsg());
                    }

                    sendBroadcast(intent);
                }
            }
        };
        try {
            // Blocks the reconnect thread until the handshake succeeds or fails. An interrupt, or
            // reuse of an already-started client, is only logged.
            webSocketClient.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启重连
     */
    public void reconnect() {
        // Each call gets its own single-thread executor. Calling shutdown after execute still runs
        // the queued task, then lets that thread end.
        executor = null;
        // Clearing ucid makes loadCredentials reread preferences, so a token saved since the last
        // connect is used.
        userCenterId = null;
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                loadCredentials();
                // With no stored token, the device IMEI serves as the path token. If the account
                // API, the IMEI or its text is missing, no connection is attempted.
                if (token == null || token.isEmpty()) {
                    if (AccountApi.getInstance() != null) {
                        if (AccountApi.getInstance().getDeviceImei() != null) {
                            String imei = AccountApi.getInstance().getDeviceImei();
                            if (!imei.isEmpty()) {
                                String chatPath = "/ws?token=" + imei;
                                connect(chatPath);
                            }
                        }

                    }
                } else {
                    String chatPath = "/ws?token=" + token;
                    connect(chatPath);
                }

            }
        });
        executor.shutdown();
    }

    public void sendText(String message) {
        // Drops the message without error when there is no open client.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            try {
                webSocketClient.send(message);
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 断开连接
     */
    public final void closeSocket() {
        try {
            if (null != webSocketClient) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocketClient = null;
        }
    }

    public void sendHandshake(String type) {
        loadCredentials();
        try {
            JSONObject m = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", userCenterId);
            v.put("appid", appId);
            v.put("token", token);
            v.put("time", System.currentTimeMillis() + "");
            v.put("locale", MediaUtil.getLocaleTag(this));
            v.put("version", "5.8.1" + ".0");
            v.put("os", "0");
            v.put("time_zone", MediaUtil.getTimeOffset());
            v.put("app_version", getAppVersionName(this));
            String systemVersion = DeviceInfo.getDeviceModelInfo();
            v.put("system_version", systemVersion);
            m.put("t", type);
            m.put("v", v);

            String message = String.valueOf(m);
            LogUtil.i("JWebSocketClientService", "send t=" + type);
            sendText(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public final void sendStatusRequest() {
        loadCredentials();
        try {
            JSONObject m = new JSONObject();
            JSONObject v = new JSONObject();
            v.put("ucid", userCenterId);
            v.put("token", token);
            v.put("appid", appId);
            m.put("t", "4");
            m.put("v", v);

            String message = m.toString();
            LogUtil.i("JWebSocketClientService", "send t=4");
            sendText(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When started, it posts a foreground notification with id 1001, removes it at once with
     * stopForeground(true) and stops itself. It lives only for the length of this call.
     */
    public static class GrayInnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Before Android 8 a bare Notification is used; from 8 on, one is built on a
            // minimum-importance channel.
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8 and later refuse a foreground notification without a channel.
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("socket", getApplicationInfo().loadLabel(getPackageManager()),
                                NotificationManager.IMPORTANCE_MIN));
                notification = new Notification.Builder(this, "socket").build();
            }
            startForeground(1001, notification);
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
