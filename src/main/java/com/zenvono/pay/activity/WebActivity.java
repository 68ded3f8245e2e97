/*
 * Hosts a WebView page for pay and login flows and links it to the SDK through a JavaScript object
 * named "sdk". onCreate reads the intent extras, gets the pay-result callback from ObjectStore and
 * loads the page. The page's calls into MyJavaScript report pay results and login JSON, and can
 * read the user token only while pageUrl is on the server host. File-chooser requests from the
 * page are held as callbacks, and handler message 2 opens a camera/gallery dialog.
 * onActivityResult then returns one Uri through deliverUploadResult. The handler also runs the
 * login-success path (message 120) on the main thread.
 */
package com.zenvono.pay.activity;

import app.util.DeviceInfo;
import app.userdb.UserDao;
import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.pay.util.AppDirectories;
import app.pay.util.ImageFileUtil;
import sdk.core.app.util.ObjectStore;
import app.pay.util.ToastUtil;
import app.util.ServerUrls;
import sdk.core.app.util.WebViewUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载网页
 * 对应JavaScript中的sdk：sdk.xxx()
 */

public class WebActivity extends BaseActivity {
    public static final String TAG = WebActivity.class.getSimpleName();

    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Single-Uri callback set by the openFileChooser overloads. deliverUploadResult serves it
     * before the array callback and clears it after one use.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Array callback set by onShowFileChooser. It is answered with null on cancel, or a
     * one-element array when there is a result.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;//接收拍照和相册返回结果
    //拍摄照片的存放地址路径
    public String cameraImagePath;

    /**
     * Message code whose msg.obj is a method name. invokeNamedMethod finishes this activity and
     * then calls that no-argument method.
     */
    public static final int GO_FUNCTION = 255;
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String USER = "user";
    public static final String FINISH_ONE = "finish_one";
    public static final String HTML = "html";
    /**
     * Added to the WebView's existing user agent, followed by DeviceInfo.versionName. With an
     * original agent "UA" and version "V", the result is "UA/zenvono_mobile_android_sdkV".
     */
    public static final String USER_AGENT = "/zenvono_mobile_android_sdk";//浏览器标识
    /**
     * 存储支付结果回调对象的键值
     */
    public static final String STORED_PAY_RESULT_OBJ = "store_pay_result_obj";
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Read from ObjectStore in onCreate. When it is null and the page is not an invite,
     * onBackPressed reports a pay cancel to payListener.
     */
    public WebPayResult payResult;//支付结果通知
    /**
     * Both listeners come from the same SDK singleton getter when the activity object is built, so
     * later changes to that listener are not seen here.
     */
    public ZenvoNoSDKListener loginListener = ZenvoNoPaySDK.getInstance().getListener();
    public static final String INVITE = "INVITE";
    public boolean isInvite = false;
    public AlertDialog dialog;
    public ZenvoNoSDKListener payListener = ZenvoNoPaySDK.getInstance().getListener();
    /**
     * Captured once at construction. requestToken hands its token only to pages that pass
     * isServerPage.
     */
    public UserInfo user = ZenvoNoPaySDK.getInstance().getUser();
    /**
     * Volatile because onPageStarted writes it on the UI thread, while requestToken reads it on
     * the WebView's JavaScript bridge thread.
     */
    public volatile String pageUrl;//当前页面的地址，只有SDK服务器上的页面能取到令牌

    /**
     * Brings work onto the thread that created the activity, the main thread, so it can touch
     * views and SDK callbacks.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_FUNCTION:
                    invokeNamedMethod(msg);
                    break;
                // Sent by the file-chooser callbacks below, so the dialog is built on the main
                // thread.
                case 2:
                    showUploadDialog();
                    break;

                // Posted by parseLoginUser. Other activities are closed and the SDK is restarted
                // before onLoginSuccess gets the openid and token.
                case 120:
                    UserInfo loginUser = (UserInfo) msg.getData().getSerializable("user");
                    if (loginUser != null) {
                        finishAll();
                        ZenvoNoPaySDK.getInstance().onStart();
                        loginListener.onLoginSuccess(loginUser.getOpenid(),loginUser.getToken());
                        LogUtil.e("HttpUtil","登录成功");
                    }
                    break;
            }
        }
    };
    /**
     * SDCard是否存在
     */
    public boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    @Override
    public View onCreateView() {
        // Inflates the layout and sets up the WebView: JavaScript, cache under
        // AppDirectories.cacheDir, DOM storage and the SDK user agent. It then registers the
        // bridge and the clients.
        View view = inflateViewByXML("activity_webview");

        progressBar = findViewByName(view, "progressBar_top");
        webView = findViewByName(view, "webView");
        webView.getSettings().setJavaScriptEnabled(true);
        // Enable Javascript

        webView.getSettings().setAppCacheEnabled(true);// 打开缓存功能
        webView.getSettings().setAppCachePath(AppDirectories.cacheDir.getPath());// 设置缓存路径
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String oldUserAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldUserAgent + USER_AGENT + DeviceInfo.versionName);
        LogUtil.e(TAG, "当前浏览器的ua：" + oldUserAgent + USER_AGENT + DeviceInfo.versionName);
        // getJsCallJavaInterface builds a new MyJavaScript on each call, so the object registered
        // is the second one. An override that returns null leaves the page without the "sdk"
        // object.
        if (getJsCallJavaInterface() != null) {
            webView.addJavascriptInterface(getJsCallJavaInterface(), "sdk");
        }
        // Downloads are not saved in-app. The URL is handed to whatever app handles ACTION_VIEW
        // for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        setupWebViewClients();
        return view;
    }

    /**
     * Every path must end with the pending chooser callback answered. With no mounted storage it
     * gets null at once. If the dialog is dismissed without a choice, the dismiss listener sends
     * null.
     */
    public void showUploadDialog() {
        //判断SDCard是否已经挂载
        if (!sdCardMounted) {
            ToastUtil.showToast(this, "SDcard_no_exit");
            deliverUploadResult(null);
            return;
        }
        //格式化当前照片路径
        cameraImagePath = AppDirectories.imageDir.getPath()+"/"+System.currentTimeMillis()+".jpg";

        // cameraImagePath, set just above from the current time in milliseconds, serves the
        // gallery path as well. A decoded gallery bitmap is also saved to that file.
        String[] items = new String[]{ZenvoNoPaySDK.getStringResource("af_open_camera"), ZenvoNoPaySDK.getStringResource("af_select_gallery")};
        dialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(ZenvoNoPaySDK.getStringResource("af_upload_pic"))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 and 1 follow the order of items: the camera entry first, then
                        // the gallery entry.
                        switch (which) {
                            case 0:
                                //拍照
                                openCamera();
                                break;
                            case 1:
                                //从相册中选择
                                openGallery();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.e(TAG, "onDismiss");
                if (uploadMessage != null) uploadMessage.onReceiveValue(null);
                if (uploadMessageAboveL != null) uploadMessageAboveL.onReceiveValue(null);
            }
        });
        if (activityIsAvailable()) {
            dialog.show();
        }
    }

    /**
     * Clears the dismiss listener first. Otherwise closing the dialog would send null to the
     * callback that onActivityResult must answer later. The camera writes to the file Uri given as
     * EXTRA_OUTPUT, and request code 2 marks the result.
     */
    public final void openCamera() {
        //去除dialog消失回调
        dialog.setOnDismissListener(null);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(cameraImagePath);
        if (!out.exists()) {
            out.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 请求码 2：拍照
        startActivityForResult(openCameraIntent, 2);
    }

    /**
     * Same listener removal as openCamera. Request code 3 tells onActivityResult to read the
     * picked Uri from the returned intent.
     */
    public final void openGallery() {
        //去除dialog消失回调
        dialog.setOnDismissListener(null);
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        //设置数据类型
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 请求码 3：相册
        startActivityForResult(openAlbumIntent, 3);
    }

    @Override
    public String getAnfanTitle() {
        // The TITLE extra drives the header. The agreement title hides the back-to-game control,
        // and the recommend title gives an empty header, which lets onReceivedTitle stay out since
        // TITLE is still set.
        String title = getIntent().getStringExtra(TITLE);
        if (getString("user_agreement_title").equals(title)) {
            setAnfanBackGameVisibility(false);
        } else if (getString("user_recommend").equals(title)) {
            title = "";
        }
        return title;
    }


    public final void setupWebViewClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.e(TAG, "页面加载完成");
                // Hides the bar 500 ms after the page finishes, in case the last progress update
                // did not reach 100.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 500);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.e(TAG, "页面加载开始:" + url);
                // Updated on every page start, redirects included, so the token check follows the
                // page actually shown and not only the intent URL.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                LogUtil.e(TAG, "页面加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(TAG, "加载的url----》》" + url);
                Uri uri = Uri.parse(url);
                // http and https stay inside the WebView (false). Any other scheme, such as tel:
                // or market:, goes to an external app. If none can open it, the error is printed
                // and the link is still consumed (true).
                switch (uri.getScheme()) {
                    case "http":
                    case "https":
                        return false;
                    default:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.e(TAG, "onJsAlert:" + message);
                ToastUtil.showToast(WebActivity.this, message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.e(TAG, "onJsConfirm:" + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e(TAG, "当前加载进度10:" + newProgress);
                // Any value below 100 shows the bar again if it was hidden. So a new navigation
                // after a finished page brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.e(TAG, "该网页的标题：" + title);
                // The page's own title is used only when the intent gave no TITLE and the page
                // title is not empty.
                if (TextUtils.isEmpty(getIntent().getStringExtra(TITLE)) && !TextUtils.isEmpty(title))
                    setTitleText(title);
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API,
            // which is why they carry no @Override. Older WebView releases look them up by name.
            // All of them funnel into the two-argument version.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                openFileChooser(uploadMsg, acceptType);
                Log.e(getTag(), "openFileChooser3");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
                Log.e(getTag(), "openFileChooser2");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true takes ownership of valueCallback. It must later get exactly one
                // onReceiveValue call, from the dismiss listener or from deliverUploadResult.
                uploadMessageAboveL = valueCallback;
                handler.sendEmptyMessage(2);
                Log.e(getTag(), "openFileChooser4");
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.e(getTag(), "openFileChooser1");
                // Stores the callback before posting message 2, so the dialog and onActivityResult
                // can find it.
                uploadMessage = uploadMsg;
                handler.sendEmptyMessage(2);
                Log.e(getTag(), "openFileChooser1");
            }


        });
    }

    public final void setupCloseButton() {
        // Only when FINISH_ONE is true does the close control finish just this activity. Otherwise
        // it keeps the behaviour set up elsewhere.
        if (getIntent().getBooleanExtra(FINISH_ONE, false)) {
            getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null. A missing STORED_PAY_RESULT_OBJ reads as 0 and a missing
        // INVITE reads as false.
        int id = getIntent().getExtras().getInt(STORED_PAY_RESULT_OBJ);
        isInvite = getIntent().getExtras().getBoolean(INVITE);
        payResult = (WebPayResult) ObjectStore.get(id);
        setContainerBackgroundWhite();
        // Color int 0 is fully transparent, so the white container set just above shows through
        // the page.
        webView.setBackgroundColor(0); // 设置背景色
        WebViewUtil.initWebView(this, webView);
        // Set from the intent before loading, so requestToken has a URL to check even before
        // onPageStarted fires.
        pageUrl = getIntent().getStringExtra(URL);
        WebViewUtil.loadPage(this, webView);
        setupCloseButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(getTag(), "onResume");

    }


    @Override
    public void onBackPressed() {
        String url = getIntent().getStringExtra(URL);
        // For the login URL from SDKConfig, back closes the screen at once. It skips page history
        // and sends no pay cancel.
        if (url.contains(SDKConfig.getQqLoginUrl())) {
            super.onBackPressed();
            return;
        } else {
            // Back first walks the WebView history. Only at its start does the activity close,
            // reporting a pay cancel when no payResult callback exists and this is not an invite
            // page.
            if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (!isInvite && payResult == null && payListener != null) {
                    LogUtil.e(TAG, "web 支付取消2");
                    payListener.onPayCancel();
                }
                super.onBackPressed();
            }
        }


    }

    //结束进程
    public void go_finish() {
        // Ends the whole app process, so every activity and pending callback is dropped without
        // lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Does nothing unless a chooser callback is pending. So results for other request codes
        // pass through untouched when no upload was asked for.
        if (null == uploadMessage && null == uploadMessageAboveL) {
            return;
        }
        Uri result = null;
        Bitmap bitmap = null;
        // Code 2 is the camera. The file at cameraImagePath is added to the media store, a media
        // scan is broadcast, and the file is decoded to check it.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                //将拍摄的图片登记到媒体库
                addImageToGallery();
                File file = new File(cameraImagePath);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    LogUtil.e(getTag(), "result1:" + result);
                    LogUtil.e(getTag(), "path1:" + cameraImagePath);
                    bitmap = getBitmapFromUri(result, this);
                }
            }
        }

        if (requestCode == 3) {

            if (resultCode == Activity.RESULT_OK) {
                // Code 3 is the gallery. A cancelled pick, or a result with no intent, leaves
                // result null.
                result = intent == null ? null : intent.getData();
                LogUtil.e(getTag(), "result2:" + result);
                bitmap = getBitmapFromUri(result, this);
            }
        }

        // A decoded bitmap from either source is saved again to cameraImagePath, and the Uri of
        // that saved file is delivered. If nothing decoded, the raw result, possibly null, goes
        // straight back.
        if (bitmap != null) {
            //获取到图片，保存后再回传
            ImageFileUtil.saveBitmap(this, cameraImagePath, bitmap, new ImageFileUtil.FinishCallback() {
                @Override
                public void onFinish() {
                    Uri result = Uri.fromFile(new File(cameraImagePath));
                    LogUtil.e(getTag(), "result::" + result);
                    deliverUploadResult(result);
                }
            });

        } else {
            deliverUploadResult(result);
        }
    }

    /**
     * Returns null on any failure, such as a null or unreadable Uri, so callers fall back to the
     * raw result.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the camera file in the external image table by its file path, so gallery apps can
     * list it.
     */
    public final void addImageToGallery() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, cameraImagePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Hook for the object exposed to the page as "sdk". Callers get a fresh instance each time.
     */
    public JSCallJavaInterface getJsCallJavaInterface() {
        return new MyJavaScript();
    }

    /**
     * finish() runs before the lookup, so the activity closes even if the name is unknown.
     * getDeclaredMethod sees only methods declared on the runtime class, not inherited ones. Any
     * failure, including a non-String msg.obj, is printed and dropped.
     */
    public void invokeNamedMethod(Message msg) {
        try {
            finish();
            String methodCall = (String) msg.obj;
            Method method = getClass().getDeclaredMethod(methodCall);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the JavaScript bridge thread. The user is stored in the SDK and in UserDao, and
     * success goes through message 120 to reach the main thread. A null parse calls onLoginFailure
     * directly on the calling thread. Exceptions propagate to login.
     */
    public final void parseLoginUser(String json) {
        UserInfo loginUser = UserInfo.fromJson(json);
        if (loginUser != null) {
            ZenvoNoPaySDK.getInstance().setLoginUser(loginUser);
            UserDao.getInstance(getActivity()).saveUser(loginUser);
            if (loginListener != null) {
                Message msg = new Message();
                msg.what = 120;
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", loginUser);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } else {
            LogUtil.e(TAG, "登录失败");
            if (loginListener != null) {
                loginListener.onLoginFailure("user:json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
            }
        }
    }

    //将选择结果回传给网页
    public final void deliverUploadResult(Uri result) {
        // WebView callbacks must be answered once, so each field is cleared after use. Only one of
        // the two is served per call.
        if (uploadMessage != null) {
            LogUtil.e(getTag(), "mUploadMessage:" + uploadMessage);
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            LogUtil.e(getTag(), "mUploadMessage_2:" + uploadMessageAboveL);
            Uri[] results = null;
            if (result != null) results = new Uri[]{result};
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Gets the flag, message and data strings that the page passes to sdk.payResult.
     */
    public interface WebPayResult {
        void onPayResult(boolean flag, String msg, String data);
    }

    public interface JSCallJavaInterface {

    }

    /**
     * 用于JS调用SDK的接口
     */

    public class MyJavaScript implements JSCallJavaInterface {
        /**
         * Private, so instances come only from getJsCallJavaInterface in the outer activity.
         */
        private MyJavaScript() {
        }

        @JavascriptInterface
        public void payResult(final boolean isSuccessful, final String msg/*描述*/, final String data) {
            // Bridge methods run off the main thread, so the callback and finish() are moved to
            // it. The activity closes even when no payResult callback is set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "payResult" + data);
                    LogUtil.e(TAG, "msg" + msg);
                    LogUtil.e(TAG, "isSuccessful" + isSuccessful);
                    if (payResult != null) {
                        LogUtil.e(TAG, "支付结果回传");
                        payResult.onPayResult(isSuccessful, msg, data);
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public String getGameId() {
            // Returns the app id held in HttpUtil, read at call time.
            return HttpUtil.appId;
        }

        @JavascriptInterface
        public void login(String jsonResponse) {
            // Logs just the length, 0 for null, and not the content, which holds the user's token.
            LogUtil.e(TAG, "第三方登录返回的字符串：" + (jsonResponse == null ? 0 : jsonResponse.length()));
            String userJson = "";
            try {
                int code;
                String msg;
                JSONObject object = new JSONObject(jsonResponse);
                code = object.getInt("code");
                msg = object.getString("msg");
                userJson = object.getString("data");
                if (code == 1) {
                    try {
                        parseLoginUser(userJson);
                    } catch (Exception e) {
                        // 失败后重试一次
                        e.printStackTrace();
                        // Retries parseLoginUser once with the same string. If the retry throws
                        // too, the outer generic catch swallows it.
                        parseLoginUser(userJson);
                    }
                } else {
                    showShortToast(msg);
                    return;
                }

            } catch (JSONException e) {
                // Guarded because getMessage() may be null. Then toString() would throw, and the
                // failure callback below must still run.
                try {
                    e.printStackTrace();
                    LogUtil.e(getTag(), e.getMessage().toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (loginListener != null) {
                    loginListener.onLoginFailure("json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }

        @JavascriptInterface
        public String requestToken() {
            // Returns an empty string when no user is known or the current page fails
            // isServerPage. So a page that has left the server cannot read the token.
            if (user == null || !isServerPage(pageUrl)) {
                return "";
            }
            return user.getToken();
        }

        @JavascriptInterface
        public void download(String url) {
            // Opens the URL through AppUtil, as the WebView download listener does with
            // ACTION_VIEW.
            LogUtil.e(getTag(), "下载地址为" + url);
            AppUtil.openUrl(WebActivity.this, url);
        }
    }

    /**
     * 页面是否在SDK自己的服务器上：与ServerUrls的地址同协议、同主机、同端口
     */
    public static boolean isServerPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri server = Uri.parse(ServerUrls.buildUrl(""));
        return TextUtils.equals(server.getScheme(), page.getScheme()) && server.getHost() != null
                && server.getHost().equalsIgnoreCase(page.getHost()) && server.getPort() == page.getPort();
    }

}
