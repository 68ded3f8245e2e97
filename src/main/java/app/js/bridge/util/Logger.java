/*
 * Passes each bridge log line to LogUtil.d under the caller's tag.
 */
package app.js.bridge.util;

import com.zenvono.pay.utils.LogUtil;

/**
 * 网页桥的日志
 */
public class Logger {
    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
