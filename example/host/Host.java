package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.game.platform.Platform;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;

import app.ads.AdmobAds;
import app.ads.AdsUtil;
import app.ads.FacebookAdManager;
import app.ads.IronSourceAdManager;
import app.pay.util.AppDirectories;
import app.userdb.UserDao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The host's part of a Cocos2d-x game (its Application and AppActivity) under Robolectric, against
 * the backend stand-in: runs script lines, one at a time, as GameHost and the tests give them.
 *
 * Lines: a Platform method and its arguments ("login 1"); "type <id> <text>"; "tap <id|text>";
 * "touch <id|text> [right]"; "open <Activity> key=value ..."; "back" (closes a popup, a dialog or
 * the screen); "wait <seconds>" (lets time pass); "sdk <ZenvoNoSDK method> <arguments>".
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
    }

    private final List<Screen> screens = new ArrayList<Screen>();
    private Application application;
    private int toasts;

    public BackendServer backend;
    /** What the listeners and callbacks that the host hands to ZenvoNoSDK heard, and the exits asked for. */
    public final List<String> heard = new ArrayList<String>();

    /** Starts the backend stand-in, then does what the game's Application and AppActivity do. */
    public static Host start() throws Exception {
        Host host = new Host();
        host.backend = BackendServer.start(0);
        System.setProperty("sdk.api.url", host.backend.url());
        System.setProperty("sdk.testapi.url", host.backend.url());
        System.setProperty("sdk.data.url", host.backend.url());
        System.setProperty("sdk.ws.url", host.backend.url().replace("http:", "ws:").replaceAll("/$", ""));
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
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        host.application = RuntimeEnvironment.getApplication();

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
            System.out.println("error: " + e);
        }
        settle();
        show();
    }

    public void stop() {
        backend.stop();
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        if (words[0].equals("type")) {
            ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("tap")) {
            find(line.substring(4)).performClick();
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
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            top().startActivity(intent);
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
        } else if (words[0].equals("sdk")) {
            callSdk(line.split("\\s+"));
        } else if (words[0].equals("wait")) {
            Thread.sleep(Long.parseLong(words[1]) * 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
        } else {
            callPlatform(line.split("\\s+"));
        }
    }

    /** Calls the Platform method of that name, converting each word to its parameter's type. */
    private void callPlatform(String[] words) throws Exception {
        for (Method method : Platform.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length > words.length - 1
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
                } else {
                    args[i] = word;
                }
            }
            invoke(method, args);
            return;
        }
        throw new IllegalArgumentException("no Platform method " + words[0] + " for " + (words.length - 1) + " arguments");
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
                } else if (word < words.length) {
                    String value = words[word++];
                    args.add(type == boolean.class ? (Object) Boolean.parseBoolean(value)
                            : type == int.class ? (Object) Integer.parseInt(value) : value);
                }
            }
            if (args.size() == types.length && word == words.length) {
                invoke(method, args.toArray());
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
    private void invoke(Method method, Object[] args) throws Exception {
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
            Object result = method.invoke(null, args);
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
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = launchStarted() | closeFinished();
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
                System.out.println("intent: " + started.intent);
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
                System.out.println("error: opening " + started.intent.getComponent().getClassName() + ": " + e);
                screens.get(screens.size() - 1).controller.resume();
            }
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
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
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
            View view = id != 0 ? window.findViewById(id) : withText(window, name);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    /** The shown view whose text is the given one. */
    private View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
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

    private void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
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
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
