/*
 * Rejects taps that arrive within one second of the previous accepted tap, using one static
 * timestamp shared by all callers.
 */
package app.pay.util;

public class ClickUtil {

        public static long lastClickTime;

    /**
     * 是否快速点击,1秒内不能连续点击
     */
        public static boolean isFastClick() {
            long time = System.currentTimeMillis();
            long elapsed = time - lastClickTime;
            // Only accepted taps update lastClickTime, so taps at 5000, 5600 and 6100 ms give
            // false, true, false. A zero or negative gap, for example after a clock change, is
            // accepted.
            if ( 0 < elapsed && elapsed < 1000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
}
