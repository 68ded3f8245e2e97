/*
 * Reports whether the running Android release is Honeycomb or newer.
 */
package app.util;

import android.os.Build;

/**
 * 系统版本号辅助方法
 */
public class AndroidVersion {
	
	/**
	 * 返回是否为蜂窝版本或以上版本
	 */
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
