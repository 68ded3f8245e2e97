/*
 * Wraps HTTP requests in Android AsyncTasks. Each execute method checks its inputs, builds a
 * NormalAsyncTask with the full URL, parameters, headers and callback, and starts it on the thread
 * pool. The task calls beginOnNetWork first and fetches a status and body pair off the main
 * thread. It then calls either succeedOnResult with the raw body or a parsed entity, or
 * failedOnError with a numeric status. A true return only means the task was started, not that the
 * request succeeded.
 */
package com.zenvono.commonapi.net;

import app.util.AndroidVersion;
import app.pay.util.AppUtil;
import app.util.ServerUrls;
import app.util.AppLog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import java.util.Map;

/**
 * 实现网络请求的封装，并对外提供接口
 *
 */
public class GetDataTask {

    /**
     * 提交异步任务
     * @return 是否提交成功
     */
    public static boolean executePost(final Context context,
                                      final String baseUrl, final String api, final Map<String, String> params,
                                      final int useCommon, final RequestCallback callback,
                                      final String... headers) {
        // Returns false without calling callback when api is empty or when callback or context is
        // null.
        if (TextUtils.isEmpty(api) || callback == null || context == null)
            return false;
        // The URL is plain string concatenation, so baseUrl must already end with whatever
        // separator api needs; useCommon is passed through to HttpUtil.
        NormalAsyncTask task = new NormalAsyncTask(context, baseUrl + api, params
                , callback, useCommon);
        task.setHeaders(headers);
        AppLog.logError("GetDataTask", "excute4Post: " + baseUrl + api);
        // executeOnExecutor exists only from Honeycomb on, where plain execute would run tasks one
        // at a time; the pool lets requests run in parallel, and older versions fall back to
        // execute.
        if (AndroidVersion.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
        return true;
    }

    /**
     * 提交异步任务
     * @return 是否提交成功
     */
    public static boolean executeGet(final Context context, final String api, final Map<String,String> params,
                                     final RequestCallback callback, final String... headers) {
        if (TextUtils.isEmpty(api) || callback == null || context == null)
            return false;
        // ServerUrls.buildUrl builds the full URL here; useCommon stays 0 and isToast stays true.
        NormalAsyncTask task = new NormalAsyncTask(context, ServerUrls.buildUrl(api),
                params, callback);
        task.setHeaders(headers);
        if (AndroidVersion.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
        return true;
    }

    public static boolean executeGetWithToast(final Context context,
                                              final String api, final Map<String, String> params,
                                              final RequestCallback callback, final boolean isToast,
                                              final String... headers) {
        if (TextUtils.isEmpty(api) || callback == null || context == null)
            return false;
        // isToast only decides whether onPostExecute logs an extra error line; failedOnError is
        // called on failure either way.
        NormalAsyncTask request = new NormalAsyncTask(context, ServerUrls.buildUrl(api),
                params, callback, isToast);
        request.setHeaders(headers);
        if (AndroidVersion.isHoneycombOrLater()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
        return true;
    }

    // 请求网络数据的异步任务
    public static class NormalAsyncTask<T> extends AsyncTask<T, Void, String[]> {

        /**
         * T is both the execute parameter type, which is never read, and the entity type
         * HandleJson produces. When rawParams is null, the one-argument HttpUtil.request is used,
         * without params, useCommon or headers.
         */
        public Map<String, String> rawParams;          // 请求参数
        public String srcUrl;                          // 请求的服务器地址
        private Context context;
        private String[] headers;
        private RequestCallback callback;              // 回调接口
        private int useCommon;
        private HandleJson<T> handleJson;              // json解析
        private boolean isToast = true;                // 是否显示网络请求出错时的错误信息

        /**
         * Leaves rawParams null, so the request is sent without params or headers.
         */
        public NormalAsyncTask(Context context, String srcUrl, RequestCallback callback) {
            this.srcUrl = srcUrl;
            this.context = context;
            this.callback = callback;
        }

        public NormalAsyncTask(Context context, String srcUrl, Map<String, String> rawParams,
                               RequestCallback callback) {
            this.srcUrl = srcUrl;
            this.rawParams = rawParams;
            this.context = context;
            this.callback = callback;
        }

        public NormalAsyncTask(Context context, String srcUrl, Map<String, String> rawParams,
                               RequestCallback callback, int useCommon) {
            this(context, srcUrl, rawParams, callback);
            this.useCommon = useCommon;
        }

        public NormalAsyncTask(Context context, String srcUrl, Map<String, String> rawParams,
                               RequestCallback callback, boolean isToast) {

            this(context, srcUrl, rawParams, callback);
            this.isToast = isToast;
        }

        public NormalAsyncTask(Context context, String srcUrl, Map<String, String> rawParams,
                               RequestCallback callback, HandleJson<T> hj) {
            this(context, srcUrl, rawParams, callback);
            this.handleJson = hj;
        }

        public NormalAsyncTask(Context context, String srcUrl, Map<String, String> rawParams,
                               RequestCallback callback, HandleJson<T> hj, boolean isToast) {
            this(context, srcUrl, rawParams, callback, hj);
            this.isToast = isToast;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground. callback must be non-null; the
            // execute methods check this, but direct construction does not.
            callback.beginOnNetWork();
            super.onPreExecute();
        }

        /**
         * 设置请求头
         */
        public void setHeaders(String[] headers) {
            this.headers = headers;
        }

        @Override
        public String[] doInBackground(T... params) {
            // The execute parameters are ignored. A null return means no network or a failed
            // request, and onPostExecute turns it into status -1.
            String[] data = null;
            if (!AppUtil.isNetworkAvailable(context)) {
                LogUtil.e("GetDataTask", "网络不可用....");
                return data;
            }
            try {
                if (rawParams != null) {
                    data = HttpUtil.request(srcUrl, rawParams, useCommon, headers);// 这里通过网络请求数据
                } else {
                    data = HttpUtil.request(srcUrl);
                }

            } catch (Exception e) {
                // Any exception leaves data null, so it is reported later as a failure instead of
                // being thrown.
                LogUtil.e("GetDataTask",
                        "请求数据异常：srcUrl" + srcUrl + "  Exception " + e.getMessage());
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public void onPostExecute(String[] result) {
            // result must hold at least two entries: the status in result[0] and the body in
            // result[1]. A null body counts as failure even when a status is present.
            if (result != null && result[1] != null) {
                if (handleJson != null) {
                    try {
                        T entity = handleJson.handleJsonToEntity(result[1]);
                        callback.succeedOnResult(entity);
                    } catch (Exception e) {
                        // The catch also covers exceptions thrown from succeedOnResult itself.
                        // With a null context, no callback method is called on this path.
                        LogUtil.i("GetDataTask",
                                "转json异常：srcUrl" + srcUrl + "  Exception " + e.getMessage());
                        if (context != null) {
                            callback.failedOnError(0, ZenvoNoPaySDK.getStringResource("af_json_error"));
                        }
                    }
                } else {
                    callback.succeedOnResult(result[1]);
                }
            } else {
                if (isToast) {
                    if (!AppUtil.isNetworkAvailable(context)) {
                        LogUtil.e("GetDataTask", "网络不可用....");
                    } else {
                        LogUtil.e("GetDataTask", (result != null? result[0] + ":" : "")
                                + ZenvoNoPaySDK.getStringResource("server_exception"));
                    }
                }
                // With no result, for example when there is no network, status is -1 and
                // failedOnError(-1, ...) runs. Otherwise result[0] must be a decimal integer
                // string, since parseInt throws on anything else, including null.
                String status = result != null? result[0] :  "-1";
                LogUtil.e("GetDataTask", status);
                callback.failedOnError(Integer.parseInt(status), ZenvoNoPaySDK.getStringResource("af_msg_download_error"));
            }
        }
    }
}
