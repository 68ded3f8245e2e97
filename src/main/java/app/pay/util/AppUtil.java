/*
 * Static helpers for date formatting, regex-based validation and masking of user strings, and
 * launching browser or APK-installer intents. It also covers clipboard and connectivity queries,
 * reading a length-prefixed string from the end of the installed APK, and sizing dialogs. The
 * regex checks go through matchesRegex, which answers false for empty input or a bad pattern.
 * maskAccount goes through replaceRegex. User-facing failures are shown with ToastUtil, using
 * strings looked up by name through ZenvoNoPaySDK.
 */
package app.pay.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {


    /**
     * 时间戳转日期 1482892024   --------2016-12-28
     */
    public static String formatUnixTime(long secondsFrom1970) {
        // Converts seconds to the milliseconds Date expects; the pattern is applied in the
        // device's default time zone, so the same timestamp can print a different day elsewhere.
        long timestamp = secondsFrom1970 * 1000;

        Date date = new Date(timestamp);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(new Date());
    }


    /**
     * 验证身份证是否有效
     */
    public static boolean isValidIdCard(String id) {
        // id must not be null, since length() is called before any check. Only 18-character
        // strings reach the pattern, which wants six digits not starting with 0, a four-digit year
        // not starting with 0, a two-digit month and day checked by range patterns, three more
        // digits and a final digit or X.
        if (id.length() == 18) {
            return matchesRegex(id,"^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$");
        } else {
            return false;
        }
    }

    /**
     * 验证身份证是否成年
     */

    public static boolean isAdultFromIdCard(String id) {
        try {
            // Characters 7 to 10 are the birth year and 11 to 14 the month and day. The year plus
            // 18 is added as an int before concatenation: year 1990 and "0515" give "20080515",
            // the 18th birthday. Only ParseException is caught, so a short or non-numeric id
            // throws out of the method.
            int birthYear = Integer.parseInt(id.substring(6, 10));
            LogUtil.e("AppUtil", "出身年" + birthYear);
            Date birthDay = new SimpleDateFormat("yyyyMMdd").parse(birthYear + 18 + id.substring(10, 14));
            LogUtil.e("AppUtil", "该用户成年的日期：" + birthDay.toString());
            // True from just after local midnight starting the 18th birthday.
            return new Date().after(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    // 是否为空
    public static boolean isNotEmpty(String content) {
        return !TextUtils.isEmpty(content);
    }

    // 账号
    public static String maskAccount(String content) {
        if (TextUtils.isEmpty(content)) return null;
        // Each word character with at least three word characters before it and four after becomes
        // '*', so "abcdefghijk" gives "abc****hijk" and strings of seven characters or fewer come
        // back unchanged. Empty input gives null, unlike the other masks, which give an empty
        // string.
        return replaceRegex(content,"(?<=\\w{3})\\w(?=\\w{4})");
    }

    public static String maskLastThree(String content) {
        if (TextUtils.isEmpty(content)) return "";
        // "abcdef" becomes "abc***"; three characters or fewer give an empty string rather than a
        // fully masked one.
        if (content.length() <= 3) return "";
        return content.substring(0, content.length() - 3) + "***";
    }

    public static String maskNonAscii(String name) {
        if (TextUtils.isEmpty(name)) return "";
        // The first character is kept as is; each later character matching the pattern becomes
        // '*'.
        return name.charAt(0) + name.substring(1).replaceAll("[^x00-xff]|\\w", "*");
    }




    /**
     * 判断字符串是否为 '{}' 或者 '[]'
     *
     * @param content 字符串
     * @return 是返回true，不是返回false
     */
    public static boolean isEmptyJson(String content) {
        // Null and empty count as empty JSON too; a spaced form such as "{ }" does not.
        if (TextUtils.isEmpty(content)) return true;
        else return content.equals("{}") || content.equals("[]");
    }

    /**
     * 判断字符串是否是整数
     *
     * @param value 字符串
     * @return 是数字返回true, 否则返回false
     */
    public static boolean isNumeric(String value) {
        // Empty input is false through matchesRegex even though the pattern allows zero digits;
        // "0012" passes, and there is no sign or length limit.
        return matchesRegex(value, "^[0-9]*$");
    }

    /**
     * 判断字符串是否是6位数字
     *
     * @param value 字符串
     * @return 是 true, 否则 false
     */
    public static boolean isSixDigitCode(String value) {
        return matchesRegex(value, "^\\d{6}$");
    }


    /**
     * 判断字符串是否匹配正则
     *
     * @param value 字符串
     * @param regex 正则
     */
    public static boolean matchesRegex(String value, String regex) {
        // Null and empty values are rejected before compiling. An invalid regex throws
        // PatternSyntaxException, caught here as false. matches() requires the whole string to
        // match, not a part of it.
        if (TextUtils.isEmpty(value)) return false;
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return matcher.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 正则匹配替换
     *
     * @param content 字符串
     * @param regex   正则
     */
    public static String replaceRegex(String content, String regex) {
        // content must not be null. Each match is replaced by a single '*', so one star stands for
        // one character only when the pattern matches one character at a time.
        return content.replaceAll(regex, "*");
    }

    /**
     * 打开外部网页
     */
    public static final void openUrl(Context context, String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the browser. When no app
            // handles the VIEW intent, startActivity throws and the catch shows a toast instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, ZenvoNoPaySDK.getStringResource("af_app_not_find_browser"));// 手机未安装浏览器
        }
    }


    /**
     * 拷贝到剪贴板
     */
    public static void copyToClipboard(String str, Context context) {
        // Before Honeycomb only the older text ClipboardManager exists. On newer releases,
        // failures from setPrimaryClip are swallowed, so the copy can silently not happen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                ClipData clipData = ClipData.newPlainText("label", str);
                clip.setPrimaryClip(clipData);
            } catch (Exception e) {
            }
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(str);
        }
    }


    /**
     * 安装apk
     *
     * @param context 上下文
     * @param file    APK包文件
     * @return 文件存在并已发起安装返回true
     */
    public static final boolean installApk(Context context, File file) {
        boolean exists = false;
        // file must not be null. The result only says the file existed; an exception from
        // startActivity propagates instead of returning.
        if (file.exists() && file.isFile()) {
            exists = true;
            Intent intent = new Intent();

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // From API 24 a file:// URI may not leave the app: FileProvider hands out a content:// one
            // and the installer is granted to read it.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            // On N and later, getUriForFile throws unless a FileProvider with authority
            // "<package>.fileprovider" is declared and covers the file's directory; this grant
            // then lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, ZenvoNoPaySDK.getStringResource("af_app_not_find"));// APP安装包未找到
        }
        return exists;
    }


    public static boolean isSdCardMounted() {
        // True only for the fully mounted, writable state; read-only media report a different
        // state.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断当前手机是否有可用网络
     */
    public final static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;

        // Any network type counts, and the first one reported CONNECTED ends the scan with true; a
        // null manager or null list gives false.
        NetworkInfo[] infos = manager.getAllNetworkInfo();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    LogUtil.i("AppUtil", "有可用网络");
                    return true;
                }
            }
        }
        return false;
    }




    /***
     * 从APK文件末尾1024字节中读取附加的字符串（前置两字节长度）
     */
    public static String readChannelFromApk(Activity context) {
        try {
            // Reads the installed APK file itself. Files shorter than 0x400 bytes give an empty
            // string, as does any exception, which is printed.
            RandomAccessFile randomAccessFile = new RandomAccessFile(context.getPackageCodePath(), "r");
            int fileLength = (int) randomAccessFile.length();
            if (fileLength < 0x400) {
                return "";
            }

            int readStart = fileLength - 0x400;
            randomAccessFile.seek(readStart);

            byte[] trailer = new byte[0x400];
            randomAccessFile.read(trailer, 0, 0x400);
            randomAccessFile.close();

            // Scans backwards for a two-byte little-endian length L that sits exactly L+2 bytes
            // from the end, so the string is the last L bytes of the file. Example: L = 5 is found
            // at i = 6, where tmpLeft is 1017, the length bytes are 1017 and 1018 and the payload
            // is 1019 to 1023. The match nearest the end wins, and new String decodes it with the
            // platform charset.
            for (int i = 1; i < 0x3FF; i++) {


                int tmpLeft = 0x400 - i - 1;

                int length = trailer[tmpLeft] + trailer[tmpLeft + 1] * 0x100;
                if (i == length + 1) {
                    byte[] tmpByte = new byte[length];
                    System.arraycopy(trailer, tmpLeft + 2, tmpByte, 0, length);
                    return new String(tmpByte);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    public static boolean isAppOnForeground(Context context, String activityName) {
        LogUtil.e("AppUtil", "in isAppOnForeground() activityName is " + activityName);
        String topActivityName = "";
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; activityName must be a fully qualified class name to
        // match, and a null name throws.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
            LogUtil.e("AppUtil", "topActivity is " + topActivityName);
            if (activityName.equals(topActivityName)) {
                return true;
            }
        }
        return false;
    }

    public static void setDialogWidth(Context context, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is given in dp and converted to pixels by DensityUtil.dp2px; the dialog must
        // already have a window, as getWindow is used without a null check.
        lp.width = DensityUtil.dp2px(context, 287.0F);
        dialogWindow.setAttributes(lp);
    }

    public static String getInputCodeMessage() {
        // Looks the text up by resource name through ZenvoNoPaySDK rather than by id.
        return ZenvoNoPaySDK.getStringResource("af_msg_input_code");
    }
}
