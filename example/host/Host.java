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
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.game.platform.Platform;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;

import app.pay.util.AppDirectories;
import app.userdb.UserDao;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The host's part of a Cocos2d-x game (its Application and AppActivity) under Robolectric, against
 * the backend stand-in: runs script lines, one at a time, as GameHost and the tests give them.
 *
 * Lines: a Platform method and its arguments ("login 1"); "type <id> <text>" ("$code" in the text is
 * the code the server sent last); "tap <id|text>" (a list row's text taps the row);
 * "touch <id|text> [right]"; "open <Activity> key=value ..." ("data=<uri>" sets the intent's data);
 * "back" (closes a popup, a dialog or the screen); "wait <seconds>" (lets time pass); "pick <file>"
 * (picks the file in the gallery that a screen opened); "server <setting> <value>" (the server's
 * operator sets one of settings.json); "agent <text>" (the server's customer-service agent writes to
 * the logged-in player).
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
    /** Services that the SDK started, by class: one each, as the system keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();
    /** The last app that a screen asked for a result by an implicit intent (the gallery). */
    private Screen picker;
    private Application application;
    private int toasts;

    public BackendServer backend;
    /** The intents started that no screen of this app answers (a chooser, a browser), in order. */
    public final List<Intent> intents = new ArrayList<Intent>();

    /** Starts the backend stand-in, then does what the game's Application and AppActivity do. */
    public static Host start() throws Exception {
        Host host = new Host();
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
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        host.application = RuntimeEnvironment.getApplication();
        // A person uses the screens by touch.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // A device that has the Play Store, which the SDK's Play pay screen looks for.
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(host.application.getPackageManager()).installPackage(play);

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
            // A finger on a view that takes no taps falls through to the one around it that does;
            // on a list row, that is the list's item click.
            View view = find(line.substring(4));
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
                } else if (extra.contains("=")) {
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
        } else if (words[0].equals("pick")) {
            shadowOf(picker.starter).receiveResult(picker.started.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())));
        } else if (words[0].equals("server")) {
            backend.settings.put(words[1], words[2].matches("-?[0-9]+") ? (Object) Integer.valueOf(words[2]) : words[2]);
        } else if (words[0].equals("agent")) {
            backend.service.say(ZenvoNoPaySDK.getInstance().getUser().getUid(), line.substring(6));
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
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                System.out.println("returns: " + result);
            }
            return;
        }
        throw new IllegalArgumentException("no Platform method " + words[0] + " for " + (words.length - 1) + " arguments");
    }

    /** Runs the main looper and waits for the network until nothing moves, launching and closing screens. */
    private void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        int frames = backend.received.size();
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = launchStarted() | startServices() | closeFinished() | frames != backend.received.size();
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
                System.out.println("error: opening " + started.intent.getComponent().getClassName() + ": " + e);
                screens.get(screens.size() - 1).controller.resume();
            }
        }
        return moved;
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
