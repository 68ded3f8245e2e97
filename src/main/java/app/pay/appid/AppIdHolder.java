/*
 * Resolves the payment app id once: with no CP info on the SDK it reads the integer AF_APPID
 * manifest meta-data as text, otherwise it takes the CP info's app id.
 */
package app.pay.appid;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

public class AppIdHolder {
    /**
     * Set during class initialisation, so the SDK context and CP info must be ready before this
     * class is first used; later changes are not seen.
     */
    public static final String appId = loadAppId();

    public static String loadAppId() {
        // Without CP info, read the app id from the AF_APPID manifest meta-data
        if(ZenvoNoPaySDK.getInstance().getCpInfo() == null)
        {
            try {
                PackageManager packageManager = ZenvoNoPaySDK.getContext().getPackageManager();
                ApplicationInfo appInfo =  packageManager.getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                LogUtil.i("appId.....CPInfo:", String.valueOf(bundle.getInt("AF_APPID")));
                return String.valueOf(bundle.getInt("AF_APPID"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ZenvoNoPaySDK.getInstance().getCpInfo().getAppId();
    }
}
