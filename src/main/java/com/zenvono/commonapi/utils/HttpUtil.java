/*
 * Runs blocking HTTP calls with HttpURLConnection and returns {status, UTF-8 body}. Both request
 * forms share read, which applies the timeouts, drains the body and always disconnects. The form
 * POST merges the static app fields and the current login token into the caller's parameters.
 * Because these calls block and Android forbids network access on the main thread, callers must
 * run them on a worker thread. download instead starts its own thread and posts its results to the
 * main thread.
 */
package com.zenvono.commonapi.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account.AccountApi;
import app.pay.util.AppDirectories;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具：请求结果为 {状态码, 响应内容}，失败时响应内容为 null
 */
public class HttpUtil {

    /**
     * Set once by the app and shared by every call. appId and channelId fill form posts whenever
     * the caller leaves those keys out.
     */
    public static String appId;
    public static String appKey;
    public static String channelId;
    public static String pid;
    public static String rid;

    /**
     * 15 seconds, used for both connecting and reading.
     */
    private static final int TIMEOUT = 15000;

    public interface DownloadCallback {
        void onStart();

        void onSuccess(File file);

        void onFailure();

        void onProgress(int progress);
    }

    /**
     * A plain GET with no added parameters or headers. The connection is opened lazily, so read
     * can still set the timeouts.
     */
    public static String[] request(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    /**
     * 以表单提交参数，附带 app_id、channel_id 和登录后的 _token；headers 为 名称、值 交替排列
     */
    public static String[] request(String url, Map<String, String> params, int useCommon, String[] headers) throws Exception {
        // A copy, so the added defaults never change the caller's map. A null params map throws
        // here.
        Map<String, String> all = new HashMap<String, String>(params);
        // Caller values win: a default is added only when its key is missing and its value is
        // non-empty. A null or empty token is left out, as for anonymous calls.
        putIfAbsent(all, "app_id", appId);
        putIfAbsent(all, "channel_id", channelId);
        putIfAbsent(all, "_token", AccountApi.getInstance().getToken());
        StringBuilder body = new StringBuilder();
        // HashMap order is unspecified, so the field order in the body may vary; form decoding
        // does not depend on it.
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are form-encoded, so spaces become '+'. A null value is sent empty:
            // {a=null} gives "a=".
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Names and values alternate; a trailing odd name is skipped: {"X-A","1","X-B"} sets only
        // X-A.
        for (int i = 0; headers != null && i + 1 < headers.length; i += 2) {
            conn.setRequestProperty(headers[i], headers[i + 1]);
        }
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // getOutputStream opens the connection, which is why the timeouts are set just above it.
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (!params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static String[] read(HttpURLConnection conn) throws Exception {
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int status = conn.getResponseCode();
            // Any status outside 200–299 returns at once with a null body and no error text: 404
            // gives {"404", null}.
            if (status / 100 != 2) {
                return new String[]{String.valueOf(status), null};
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads the whole body into memory in 8 KB chunks.
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded only after all are read, so a multi-byte character split
            // across two chunks stays intact.
            return new String[]{String.valueOf(status), data.toString("UTF-8")};
        } finally {
            // Runs on every path, including the early non-2xx return and thrown exceptions; these
            // still reach the caller.
            conn.disconnect();
        }
    }

    /**
     * 在后台线程下载文件到缓存目录，回调在主线程执行
     */
    public static void download(final String url, final DownloadCallback callback) {
        // Bound to the main looper, so every callback after onStart is posted to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the caller's thread, before the worker starts.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // A non-2xx status becomes an exception so that it ends in onFailure.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new Exception("http " + conn.getResponseCode());
                    }
                    // -1 when the server sends no length; progress is then never reported, only
                    // success or failure.
                    long total = conn.getContentLength();
                    // Text after the last '/': ".../a/app.apk" gives "app.apk". A URL ending in
                    // '/' gives an empty name, hence the fallback name.
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    // FileOutputStream truncates, so an earlier file with the same name is
                    // overwritten.
                    final File file = new File(AppDirectories.downloadDir, TextUtils.isEmpty(name) ? "download.apk" : name);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Multiplying in long avoids int overflow on large files: 5 MB done of
                            // 20 MB gives 25. One event is posted per chunk, so the same percent
                            // can repeat.
                            final int progress = (int) (done * 100 / total);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }).start();
    }
}
