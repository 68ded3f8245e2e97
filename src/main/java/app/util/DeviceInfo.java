/*
 * Gathers device and app values into static fields. initDeviceInfo stores a device ID in
 * preferences on first use, so uuid keeps the same value on later runs. getDeviceId builds that ID
 * from ANDROID_ID plus the build serial, passed through Md5Util.
 */
package app.util;

import app.pay.util.PrefsUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceInfo {


    public static String uuid = "";

    public static String versionName = "";

    public static String tag = "PhoneUtil";

    /**
     * dp转像素 px
     */
    public static int dpToPx(Context context, int dp) {

        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        // densityDpi/160 gives the scale, and the +0.5 rounds before truncation: 10 dp at 480 dpi
        // is 10*3.0+0.5 = 30.5, giving 30; at 240 dpi it is 16.0, giving 16.
        double v = dp * (densityDpi / 160) + 0.5;

        return (int) v;
    }


    /**
     * 获取应用版本名versionName
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Returns "" if the package manager cannot find this app.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void initDeviceInfo(Context context) {
        //获取当前的屏幕分辨率
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Once stored, the saved ID is used even if ANDROID_ID or the serial later changes.
        String savedUuid = PrefsUtil.getString(context, "uuid", "");
        if (TextUtils.isEmpty(savedUuid)) {
            uuid = getDeviceId(context);
            PrefsUtil.putString(context, "uuid", uuid);
        } else {
            uuid = savedUuid;
        }

        AppLog.logError(tag, "imei:" + uuid);

        versionName = getVersionName(context);
    }

    /**
     * 检测包名是否安装
     * 若已安装则返回true
     * 若未安装则返回false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception, not only NameNotFoundException, leaves this null and so yields false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo != null;
    }


    /**
     * 由ANDROID_ID与序列号生成设备标识
     *
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String serial = androidId + Build.SERIAL;

        try {
            // Lower-cased; if Md5Util throws, the unhashed concatenation is returned instead.
            return Md5Util.encode(serial).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }


    /**
     * 获取设备信息
     *
     */
    public static String getDeviceModelInfo() {
        // Reports model, numeric SDK level and release string under fixed Chinese labels.
        return "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK_INT + ",系统版本:" + Build.VERSION.RELEASE;
    }


}
