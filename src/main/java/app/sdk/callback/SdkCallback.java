/*
 * Declares the operations an SDK integration must supply: initialisation with a listener, login,
 * role reporting, payment from a ParamMap of string pairs, logout, and hooking into the
 * Application.
 */
package app.sdk.callback;

import android.app.Activity;
import android.app.Application;

import com.zenvono.pay.inter.ZenvoNoSDKListener;

public interface SdkCallback {

    void login(Activity activity);
    void init(Activity activity, ZenvoNoSDKListener listener);
    void reportRole(Activity activity, String roleId,String roleName,int roleLevel,String zoneId,String zoneName);
    void pay(Activity activity,ParamMap paramMap);
    void logout(Activity activity);
    void attachApplication(Application application);

}
