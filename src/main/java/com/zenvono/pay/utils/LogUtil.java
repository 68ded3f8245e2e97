/*
 * Wraps android.util.Log with a global on/off switch and a tag prefix. Each d, v, i, w and e
 * overload first checks the static logEnabled flag. Only when the flag is set does it prefix the
 * tag and pass the text through buildMessage, which adds the calling thread's id and the caller's
 * class and method from the stack trace. Logging starts off, and setLogEnabled can turn it on
 * under only one system locale, so every call does nothing until then.
 */
package com.zenvono.pay.utils;

import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class LogUtil {

    /**
     * The prefix is joined to each tag by plain concatenation, so the trailing space in the
     * default is the only separator. For example, tag "Pay" becomes "Log** Pay".
     */
    private static String prefix = "Log** ";

    /**
     * Off by default, and only setLogEnabled changes it.
     */
    private static boolean logEnabled = false;

    @SuppressWarnings("ConstantConditions")
    private static String buildMessage(String msg) {
        String callerClazzName = "";
        String callerMethodName = "";
        // The stack is captured inside buildMessage, so index 0 is buildMessage and index 1 is the
        // public overload. The scan starts at 2, the code that called the overload.
        final StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        // If the stack has fewer than three frames, the loop does not run and the caller text is
        // just "#".
        for (int i = 2; i < stackTrace.length; i++) {
            if (!stackTrace[i].getClass().equals(LogUtil.class)) {
                callerClazzName = stackTrace[i].getClassName();
                callerMethodName = stackTrace[i].getMethodName();
                break;
            }
        }
        String caller = callerClazzName + "#" + callerMethodName;
        // For example, thread 12 calling LogUtil.d from a.b.Foo.bar with "hi" gives "call thread
        // id:[12] ,call method:a.b.Foo#bar: hi". Locale.US keeps the id in ASCII digits.
        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", Thread
                .currentThread().getId(), caller, msg);
    }

    public static void d(String tag, String msg) {
        // The flag is tested before buildMessage is called, so the stack capture costs nothing
        // while logging is off.
        if (logEnabled) {
            Log.d(LogUtil.prefix + tag, buildMessage(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (logEnabled) {
            Log.v(LogUtil.prefix + tag, buildMessage(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(LogUtil.prefix + tag, buildMessage(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (logEnabled) {
            Log.w(LogUtil.prefix + tag, buildMessage(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(LogUtil.prefix + tag, buildMessage(msg));
        }
    }

    public static String getPrefix() {
        return LogUtil.prefix;
    }

    public static boolean isLogEnabled() {
        return LogUtil.logEnabled;
    }

    // Logging can only be turned on when the system locale is zh-CN
    public static void setLogEnabled(boolean logEnabled) {
        // Reads the device's system locale rather than any locale set for the app, and joins
        // language and country with a dash. Only "zh-CN" honours the argument. Values such as
        // "zh-TW", "en-US" or "zh-" with no country all set the flag to false, whatever argument
        // is passed.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        String result = locale.getLanguage() + "-" + locale.getCountry();
        if (result.equals("zh-CN")) {
            LogUtil.logEnabled = logEnabled;
        } else if (result.contains("zh")) {
            LogUtil.logEnabled = false;
        } else if (result.contains("en")) {
            LogUtil.logEnabled = false;
        } else {
            LogUtil.logEnabled = false;
        }
    }

    /**
     * A null prefix is concatenated as the text null, which gives tags such as "nullPay".
     */
    public static void setPrefix(String prefix) {
        LogUtil.prefix = prefix;
    }

    /**
     * The Throwable-only overloads pass an empty message, so the logged text ends in ": " and the
     * stack trace carries the detail.
     */
    public static void i(String tag, Throwable tr) {
        if (logEnabled) {
            Log.i(LogUtil.prefix + tag, buildMessage(""), tr);
        }
    }

    public static void v(String tag, Throwable tr) {
        if (logEnabled) {
            Log.v(LogUtil.prefix + tag, buildMessage(""), tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (logEnabled) {
            Log.w(LogUtil.prefix + tag, buildMessage(""), tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (logEnabled) {
            Log.e(LogUtil.prefix + tag, buildMessage(""), tr);
        }
    }

    public static void d(String tag, Throwable tr) {
        if (logEnabled) {
            Log.d(LogUtil.prefix + tag, buildMessage(""), tr);
        }
    }

    /**
     * The three-argument forms log the formatted message together with the throwable's stack trace
     * at the chosen level.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.i(LogUtil.prefix + tag, buildMessage(msg), tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.v(LogUtil.prefix + tag, buildMessage(msg), tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.w(LogUtil.prefix + tag, buildMessage(msg), tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(LogUtil.prefix + tag, buildMessage(msg), tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.d(LogUtil.prefix + tag, buildMessage(msg), tr);
        }
    }
}
