/*
 * Checks whether a package is installed by asking PackageManager for its info. An unknown package
 * makes the lookup throw NameNotFoundException, which is caught and printed, leaving null and so
 * false.
 */
package app.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtil {
    //判断某个包是否存在，存在即返回true
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
