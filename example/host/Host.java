package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Accounts;
import backend.BackendServer;

import com.game.platform.Platform;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.ads.AdmobAds;
import app.ads.AdsUtil;
import app.ads.FacebookAdManager;
import app.ads.IronSourceAdManager;
import app.pay.util.ActivityHolder;
import app.pay.util.AppDirectories;
import app.userdb.UserDao;
import sdk.core.app.util.ObjectStore;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The host's part of a Cocos2d-x game (its Application and AppActivity) under Robolectric, against
 * the backend stand-in: runs script lines, one at a time, as GameHost and the tests give them.
 *
 * Lines: a Platform method and its arguments ("login 1"); "type <id> <text>" ("$code" in the text is
 * the code the server sent last); "tap <id|text>" (a list row's text taps the row);
 * "touch <id|text> [right]"; "open <Activity> key=value ..." ("data=<uri>" sets the intent's data,
 * "key[]=a,b" a string array);
 * "back" (closes a popup, a dialog or the screen); "wait <seconds>" (lets time pass); "pick <file>"
 * (picks the file in the gallery that a screen opened); "server <setting> <value>" (the server's
 * operator sets one of settings.json, a nested one by its path) or "server <part>.<method> <args>"
 * (does something else);
 * "agent <text>" (the server's customer-service agent writes to the logged-in player);
 * "js <method> <args>"; "upload"; "push key=value ..."; "ball tap|drag <dx> <dy>";
 * "sdk <ZenvoNoSDK method> <arguments>".
 */
public class Host {

    /** Framework tags whose log lines are not the SDK's. */
    private static final List<String> FRAMEWORK_TAGS = Arrays.asList("OverlayConfig", "PackageParser",
            "LifecycleMonitor", "ActivityThread", "AppCompatDelegate", "Choreographer", "WindowOnBackDispatcher");

    /** A screen that the host launched, and who started it for which request. */
    static class Screen {
        ActivityController<? extends Activity> controller;
        ShadowActivity.IntentForResult started;
        Activity starter;
        /** The last permission request that the host answered. */
        ShadowActivity.PermissionsRequest answered;
    }

    private final List<Screen> screens = new ArrayList<Screen>();
    /** Services that the SDK started, by class: one each, as the system keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();
    /** The last app that a screen asked for a result by an implicit intent (the gallery). */
    private Screen picker;
    private Application application;
    private int toasts;
    private String ball = "";
    private int notifications;

    public BackendServer backend;
    /** The intents started that no screen of this app answers (a chooser, a browser), in order. */
    public final List<Intent> intents = new ArrayList<Intent>();
    /** What the listeners and callbacks that the host hands to ZenvoNoSDK heard, and the exits asked for. */
    public final List<String> heard = new ArrayList<String>();
    /** Whether a line's error ends the run (the tests) rather than being printed (the example). */
    private boolean failOnError;

    /** The example's host: a line's error is printed, and the script goes on. */
    public static Host start() throws Exception {
        return start(false);
    }

    /** Starts the backend stand-in, then does what the game's Application and AppActivity do. */
    public static Host start(boolean failOnError) throws Exception {
        Host host = new Host();
        host.failOnError = failOnError;
        host.backend = BackendServer.start(0);
        // One connection a request: the JDK server may close an idle kept-alive connection under a request.
        System.setProperty("http.keepAlive", "false");
        System.setProperty("sdk.api.url", host.backend.url());
        System.setProperty("sdk.testapi.url", host.backend.url());
        System.setProperty("sdk.data.url", host.backend.url());
        System.setProperty("sdk.ws.url", host.backend.service.url());
        // A service that is only bound lives while it is bound, as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
        // A new application each run: the SDK's singletons start afresh.
        ZenvoNoPaySDK.instance = new ZenvoNoPaySDK();
        ZenvoNoPaySDK.initialized = false;
        UserDao.instance = null;
        UserDao.helper = null;
        AdsUtil.platform = 1;
        AdsUtil.callback = null;
        AdmobAds.instance = null;
        FacebookAdManager.instance = null;
        FacebookAdManager.rewardedVideoAd = null;
        FacebookAdManager.interstitialAd = null;
        FacebookAdManager.adView = null;
        IronSourceAdManager.instance = null;
        // The last run's process is gone, and its float ball's timer thread with it.
        if (FloatBallMgr.sInstance != null && FloatBallMgr.sInstance.timer != null) {
            FloatBallMgr.sInstance.timer.cancel();
        }
        FloatBallMgr.sInstance = null;
        ZenvoNoPaySDK.floatBallShown = false;
        ActivityHolder.instance = new ActivityHolder();
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        host.application = RuntimeEnvironment.getApplication();
        // A person uses the screens by touch.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // A device that has the Play Store, which the SDK's Play pay screen looks for.
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(host.application.getPackageManager()).installPackage(play);
        // The game's manifest: its activity is the launcher one; the device has storage.
        ComponentName launcher = new ComponentName(host.application, GameActivity.class);
        shadowOf(host.application.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.application.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // As the game's Application would.
        ZenvoNoSDK.init(host.application);
        AppDirectories.init();
        // As the Cocos2d-x AppActivity would.
        Screen game = new Screen();
        game.controller = Robolectric.buildActivity(GameActivity.class).setup();
        host.screens.add(game);
        Platform.initPlatform(game.controller.get());
        host.settle();
        host.show();
        return host;
    }

    /** Runs one line, lets everything settle, and prints what happened. */
    public void run(String line) throws Exception {
        System.out.println("> " + line);
        try {
            step(line);
        } catch (Throwable e) {
            error(line, e);
        }
        settle();
        show();
    }

    /** An error of a line (or of a screen that it opens): it ends a test, and the example prints it. */
    private void error(String what, Throwable e) {
        if (failOnError) {
            throw new AssertionError(what, e);
        }
        System.out.println("error: " + what + ": " + e);
    }

    public void stop() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        backend.stop();
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("type")) {
            // "$code" is the verification code that the server sent last.
            ((TextView) find(words[1])).setText(words.length > 2 ? words[2].replace("$code", backend.users.lastCode) : "");
        } else if (words[0].equals("tap")) {
            tap(find(line.substring(4)));
        } else if (words[0].equals("touch")) {
            // A finger on the view: at its middle, or at its right end ("touch <id|text> right").
            View view = find(words[1]);
            float x = words.length > 2 && words[2].equals("right") ? view.getWidth() - 1 : view.getWidth() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        } else if (words[0].equals("open")) {
            // A screen that nothing in the SDK starts, from its intent: "open <Activity> key=value ...".
            Intent intent = new Intent().setClassName(application, "com.zenvono.pay.activity." + words[1]);
            for (String extra : line.split("\\s+")) {
                if (extra.startsWith("data=")) {
                    intent.setData(Uri.parse(extra.substring(5)));
                } else if (extra.contains("[]=")) {
                    // A string array: "permissions[]=a,b".
                    intent.putExtra(extra.substring(0, extra.indexOf("[]=")), extra.substring(extra.indexOf("[]=") + 3).split(","));
                } else if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            if (intent.hasExtra(WebActivity.STORED_PAY_RESULT_OBJ)) {
                // The pay result that the page hands back, put in ObjectStore by whoever opens the page.
                intent.putExtra(WebActivity.STORED_PAY_RESULT_OBJ, ObjectStore.put(new WebActivity.WebPayResult() {
                    @Override
                    public void onPayResult(boolean flag, String msg, String data) {
                        System.out.println("web pay result: " + flag + " " + msg + " " + data);
                    }
                }));
            }
            top().startActivity(intent);
        } else if (words[0].equals("scroll")) {
            // A finger scrolls the list to its end.
            ListView list = (ListView) find(words[1]);
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        } else if (words[0].equals("js")) {
            js(line.split("\\s+"));
        } else if (words[0].equals("upload")) {
            // The page's file input is tapped: the page gets the chosen files back.
            WebView web = (WebView) find("webView");
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    System.out.println("page gets files: " + Arrays.toString(value));
                }
            }, null);
        } else if (words[0].equals("push")) {
            push(line.substring(4).trim());
        } else if (words[0].equals("ball")) {
            // A finger on the float ball, 10 px into it: a tap, or a drag by dx, dy (screen coordinates).
            FloatBallMgr mgr = FloatBallMgr.getInstance();
            float x = mgr.layoutParams.x + 10;
            float y = mgr.layoutParams.y + 10;
            float dx = words[1].equals("drag") ? Float.parseFloat(words[2].split("\\s+")[0]) : 0;
            float dy = words[1].equals("drag") ? Float.parseFloat(words[2].split("\\s+")[1]) : 0;
            int[] actions = dx == 0 && dy == 0 ? new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}
                    : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int action : actions) {
                MotionEvent event = MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? x : x + dx,
                        action == MotionEvent.ACTION_DOWN ? y : y + dy, 0);
                event.offsetLocation(-mgr.layoutParams.x, -mgr.layoutParams.y);
                mgr.floatBallView.dispatchTouchEvent(event);
            }
        } else if (words[0].equals("server") && words[1].contains(".") && !backend.settings.has(words[1].split("\\.")[0])) {
            // What the server's operator does: "server releases.publish 2.0.0 true".
            String[] call = line.split("\\s+");
            Object part = BackendServer.class.getField(call[1].split("\\.")[0]).get(backend);
            call(part.getClass(), part, call[1].split("\\.")[1], Arrays.copyOfRange(call, 1, call.length));
        } else if (words[0].equals("back")) {
            PopupWindow popup = shadowOf(application).getLatestPopupWindow();
            Dialog dialog = topDialog();
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            } else if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (words[0].equals("pick")) {
            shadowOf(picker.starter).receiveResult(picker.started.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())));
        } else if (words[0].equals("server")) {
            // A nested setting by its path ("server ad.platform 3"); a number, true, false or JSON as such.
            String[] path = words[1].split("\\.");
            JSONObject setting = backend.settings;
            for (int i = 0; i < path.length - 1; i++) {
                setting = setting.getJSONObject(path[i]);
            }
            setting.put(path[path.length - 1], words[2].matches("-?[0-9]+|true|false|[\\[{].*")
                    ? new JSONTokener(words[2]).nextValue() : words[2]);
        } else if (words[0].equals("agent")) {
            backend.service.say(ZenvoNoPaySDK.getInstance().getUser().getUid(), line.substring(6));
        } else if (words[0].equals("sdk")) {
            callSdk(line.split("\\s+"));
        } else if (words[0].equals("wait")) {
            Thread.sleep(Long.parseLong(words[1]) * 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
        } else {
            callPlatform(line.split("\\s+"));
        }
    }

    private void callPlatform(String[] words) throws Exception {
        call(Platform.class, null, words[0], words);
    }

    /**
     * A finger on a view that takes no taps falls through to the one around it that does; on a
     * list row, that is the list's item click.
     */
    private void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The page calls the SDK's JS object: "js login <json>"; an "api/..." argument is the server's answer there. */
    private void js(String[] words) throws Exception {
        if (words.length > 2 && words[2].startsWith("api/")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + words[2].replaceFirst("\\?.*", "")).openConnection();
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(words[2].replaceFirst("^[^?]*\\??", "").getBytes("UTF-8"));
            out.close();
            words[2] = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            System.out.println("page gets: " + words[2]);
        }
        Object sdk = shadowOf((WebView) find("webView")).getJavascriptInterface("sdk");
        call(sdk.getClass(), sdk, words[1], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A push message arrives ("title=... body=... type=1 msg=..."), or a new push token ("token=..."). */
    private void push(String pairs) {
        final Bundle bundle = new Bundle();
        for (String pair : pairs.split("\\s+(?=[\\w.]+=)")) {
            String key = pair.substring(0, pair.indexOf('='));
            bundle.putString(key.equals("title") || key.equals("body") ? "gcm.notification." + key : key,
                    pair.substring(pair.indexOf('=') + 1));
        }
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        if (bundle.containsKey("token")) {
            service.onNewToken(bundle.getString("token"));
        } else {
            service.onMessageReceived(new RemoteMessage(bundle));
        }
    }

    /** Calls the named method on the target, converting each word to its parameter's type. */
    private void call(Class<?> type, Object target, String name, String[] words) throws Exception {
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length > words.length - 1
                    || (types.length < words.length - 1 && (types.length == 0 || types[types.length - 1] != String.class))) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = i == types.length - 1
                        ? String.join(" ", Arrays.copyOfRange(words, i + 1, words.length)) : words[i + 1];
                if (word.equals("\"\"")) {
                    word = "";
                }
                if (types[i] == int.class) {
                    args[i] = Integer.parseInt(word);
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(word);
                } else if (Activity.class.isAssignableFrom(types[i])) {
                    args[i] = top();
                } else if (types[i] == Accounts.Account.class) {
                    args[i] = backend.accounts.account(word);
                } else {
                    args[i] = word;
                }
            }
            invoke(method, target, args);
            return;
        }
        throw new IllegalArgumentException("no method " + name + " for " + (words.length - 1) + " arguments");
    }

    /**
     * Calls the ZenvoNoSDK method of that name, as the game does in Java: an activity is the top
     * screen, a view group the game's screen, a listener or callback prints what it hears, and the
     * words give the rest.
     */
    private void callSdk(String[] words) throws Exception {
        for (Method method : ZenvoNoSDK.class.getMethods()) {
            if (!method.getName().equals(words[1])) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            List<Object> args = new ArrayList<Object>();
            int word = 2;
            for (Class<?> type : types) {
                if (Activity.class.isAssignableFrom(type)) {
                    args.add(top());
                } else if (ViewGroup.class.isAssignableFrom(type)) {
                    args.add(((ViewGroup) screens.get(0).controller.get().findViewById(android.R.id.content)).getChildAt(0));
                } else if (type.isInterface() && type.getName().startsWith("com.zenvono.")) {
                    args.add(listener(type));
                } else if (type == Application.class) {
                    args.add(application);
                } else if (type == Map.class || type == Bundle.class) {
                    // The key=value words that follow.
                    Map<String, Object> map = new HashMap<String, Object>();
                    Bundle bundle = new Bundle();
                    for (; word < words.length && words[word].contains("="); word++) {
                        String[] pair = words[word].split("=", 2);
                        map.put(pair[0], pair[1]);
                        bundle.putString(pair[0], pair[1]);
                    }
                    args.add(type == Map.class ? map : bundle);
                } else if (word < words.length) {
                    String value = words[word++];
                    args.add(type == boolean.class ? (Object) Boolean.parseBoolean(value)
                            : type == int.class ? (Object) Integer.parseInt(value) : value);
                }
            }
            if (args.size() == types.length && word == words.length) {
                invoke(method, null, args.toArray());
                return;
            }
        }
        throw new IllegalArgumentException("no ZenvoNoSDK method " + words[1] + " for " + (words.length - 2) + " arguments");
    }

    /** A listener of that type that prints and records each call it gets. */
    private Object listener(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
                }
                String call = type.getSimpleName() + "." + method.getName() + (args == null ? "" : " " + Arrays.toString(args));
                System.out.println("heard " + call);
                heard.add(call);
                return null;
            }
        });
    }

    /**
     * Invokes a call. Platform.destroyGame ends the process with System.exit: for it, the exit is
     * stopped, printed and recorded, and the host goes on.
     */
    private void invoke(Method method, Object target, Object[] args) throws Exception {
        boolean exits = method.getName().equals("destroyGame");
        if (exits) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        }
        try {
            method.setAccessible(true);
            Object result = method.invoke(target, args);
            if (method.getReturnType() != void.class) {
                System.out.println("returns: " + result);
            }
        } catch (InvocationTargetException e) {
            if (!exits || !(e.getCause() instanceof SecurityException)) {
                throw e;
            }
            System.out.println("stops the process's " + e.getCause().getMessage() + ": the host goes on");
            heard.add(e.getCause().getMessage());
        } finally {
            if (exits) {
                System.setSecurityManager(null);
            }
        }
    }

    /** Runs the main looper and waits for the network until nothing moves, launching and closing screens. */
    private void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        int frames = backend.received.size();
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = launchStarted() | startServices() | closeFinished() | answerPermissions()
                    | frames != backend.received.size();
            frames = backend.received.size();
            if (moved || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                quiet = 0;
            } else {
                quiet++;
            }
            Thread.sleep(25);
        }
    }

    private boolean launchStarted() {
        boolean moved = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(screens.get(0).controller.get()).getNextStartedActivityForResult()) != null) {
            shadowOf(application).getNextStartedActivity();
            moved = true;
            if (started.intent.getComponent() == null) {
                Intent inner = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("intent: " + started.intent + (inner != null ? " of " + inner.toUri(0) : ""));
                intents.add(started.intent);
                picker = new Screen();
                picker.started = started;
                picker.starter = top();
                continue;
            }
            Screen screen = new Screen();
            screen.started = started;
            screen.starter = top();
            try {
                Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screens.get(screens.size() - 1).controller.pause();
                screen.controller = Robolectric.buildActivity(type, started.intent).setup();
                screens.add(screen);
                System.out.println("opens " + type.getSimpleName());
            } catch (Throwable e) {
                screens.get(screens.size() - 1).controller.resume();
                error("opening " + started.intent.getComponent().getClassName(), e);
            }
        }
        return moved;
    }

    /** Answers the top screen's permission request as the system does when the person allows it. */
    private boolean answerPermissions() {
        Screen screen = screens.get(screens.size() - 1);
        ShadowActivity.PermissionsRequest request = shadowOf(screen.controller.get()).getLastRequestedPermission();
        if (request == null || request == screen.answered) {
            return false;
        }
        screen.answered = request;
        System.out.println("asks for permissions " + Arrays.toString(request.requestedPermissions) + ": granted");
        shadowOf(application).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        screen.controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Runs each service that the SDK started (Robolectric only records it) in one instance, which
     * screens that bind it then get. bindService records its intent there too, one a new connection.
     */
    private boolean startServices() throws Exception {
        int binds = 0;
        for (ServiceConnection connection : shadowOf(application).getBoundServiceConnections()) {
            if (!connections.contains(connection)) {
                connections.add(connection);
                binds++;
            }
        }
        boolean moved = false;
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            moved = true;
            if (binds-- > 0 || intent.getComponent() == null) {
                continue;
            }
            ComponentName name = intent.getComponent();
            ServiceController<? extends Service> service = services.get(name.getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
                services.put(name.getClassName(), service);
                shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent().setComponent(name), name, service.get().onBind(intent));
            }
            service.startCommand(0, services.size());
            System.out.println("starts " + service.get().getClass().getSimpleName());
        }
        return moved;
    }

    private boolean closeFinished() {
        boolean moved = false;
        for (int i = screens.size() - 1; i > 0; i--) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            moved = true;
            screens.remove(i);
            if (!activity.isDestroyed()) {
                screen.controller.pause().stop().destroy();
            }
            System.out.println("closes " + activity.getClass().getSimpleName());
            if (screen.started.requestCode >= 0 && !screen.starter.isDestroyed()) {
                shadowOf(screen.starter).receiveResult(screen.started.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (i == screens.size()) {
                screens.get(i - 1).controller.resume();
            }
        }
        return moved;
    }

    public Activity top() {
        return screens.get(screens.size() - 1).controller.get();
    }

    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !gone(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A dialog whose screen is destroyed has lost its window, as Android removes it. */
    private static boolean gone(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /** The windows on top, topmost first: a dialog, a popup, then the top screen. */
    private List<View> windows() {
        List<View> windows = new ArrayList<View>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            windows.add(popup.getContentView());
        }
        windows.add(top().getWindow().getDecorView());
        return windows;
    }

    private View find(String name) {
        int id = application.getResources().getIdentifier(name, "id", application.getPackageName());
        if (id == 0) {
            id = application.getResources().getIdentifier(name, "id", "android");
        }
        for (View window : windows()) {
            View view = find(window, id, name);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    /** The first shown view with that id, or (id 0) showing that text. */
    private View find(View view, int id, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Prints the SDK's log lines, new toasts and the visible texts of the top screen. */
    private void show() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!FRAMEWORK_TAGS.contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        ShadowLog.clear();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            System.out.println("notification: " + posted.get(notifications).extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + posted.get(notifications).extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("process killed");
            ShadowProcess.clearKilledProcesses();
        }
        String shown = ZenvoNoPaySDK.floatBallShown ? floatBall() : "";
        if (!shown.equals(ball)) {
            System.out.println(shown.isEmpty() ? "float ball: removed" : shown);
            ball = shown;
        }
        System.out.println(screen());
    }

    /** The top screen's name, with its dialog's, and its visible texts. */
    public String screen() {
        List<String> texts = new ArrayList<String>();
        texts(windows().get(0), texts);
        Dialog dialog = topDialog();
        return "screen " + top().getClass().getSimpleName()
                + (dialog != null ? " + " + dialog.getClass().getSimpleName() : "") + ": " + String.join(" | ", texts);
    }

    /** The float ball's place on the screen and its picture. */
    private String floatBall() {
        FloatBallMgr mgr = FloatBallMgr.getInstance();
        int picture = shadowOf(mgr.floatBallView.getDrawable()).getCreatedFromResId();
        return "float ball: at " + mgr.layoutParams.x + "," + mgr.layoutParams.y + " "
                + application.getResources().getResourceEntryName(picture)
                + (mgr.redPointView.getVisibility() == View.VISIBLE ? " with red point" : "");
    }

    private void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            // The page that the web view was given: its address, or its text.
            ShadowWebView web = shadowOf((WebView) view);
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl();
            texts.add("[page: " + (page == null ? "" : page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()) + "]");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ImageView && view.hasOnClickListeners() && view.getContentDescription() != null) {
            texts.add("<" + view.getContentDescription() + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
