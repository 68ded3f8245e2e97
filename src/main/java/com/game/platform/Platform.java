/*
 * Gives Lua code one entry point per SDK feature: login, account switch, payment, role reporting,
 * account binding, sharing, invites, rewarded ads, product lookup, tracking events and in-app
 * rating. Most request methods first store a Lua callback handle in a single shared slot, then
 * start the SDK call. Results come back either from the listener registered in initPlatform or
 * from a per-call callback. Either way they reach that handle as short strings such as "success",
 * "fail" or "cancel", and each handle is released after use. Events not tied to a request, such as
 * an account switch or a broadcast, go to named global Lua functions instead. initPlatform has to
 * run first, since it sets the activity that every other method posts through.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * A static bridge between Cocos2d-x Lua and the ZenvoNo SDK. Lua calls come in, SDK work is posted
 * to the UI thread with runOnUiThread, and results go back to the GL thread through queueEvent.
 * All state is shared: one activity, one pending handler and one receiver.
 */
public class Platform {
    /**
     * Set only by doRegisterReceiver, which initPlatform calls after sdkInit returns; onDestroy
     * reads it together with receiverActivity.
     */
    private static MyReceiver myReceiver;
    /** The activity that registered myReceiver, which onDestroy unregisters it from. */
    private static Activity receiverActivity;
    private static final String TAG = "JNI_GameSdk";
    /**
     * Every entry point dereferences this, so initPlatform or setCurrentActivity must run before
     * any other call. setCurrentActivity may later swap it for another activity.
     */
    private static Activity _gameActivity = null;

    /**
     * A single slot for the pending request's Lua handle. A newer request overwrites it, so an
     * older request still waiting for a result loses its handler. It starts at 0 until setLuaFunc
     * runs.
     */
    private static int _luaFunc = 0;

    /**
     * Called from the UI-thread runnables just before each SDK request, so the handle is in place
     * before any SDK callback can fire.
     */
    public static void setLuaFunc(int luaFunc){
        Log.e(TAG,"setLuaFunc calling...luaFunc="+luaFunc);
        _luaFunc = luaFunc;
    }
    /**
     * Reads _luaFunc here, on the calling thread, and hands the value to the runnable. A
     * setLuaFunc that happens after this call but before the GL thread runs the event therefore
     * does not redirect this result.
     */
    public static void recallLua(String data){

        class LuaRunnable implements Runnable{

            public LuaRunnable(int luaFunc,String data){
                this.luaFunc = luaFunc;
                this.data = data;
            }

            public int luaFunc;
            public String data;

            @Override
            public void run() {
                try{
                    Log.e(TAG,"recallLua calling...luaFunc="+luaFunc+";data="+data);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
                    // The handle is released right after its one call, so each request must supply
                    // a fresh handle through setLuaFunc.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                }
                catch (Exception e){
                    // Errors thrown while calling into Lua are logged and swallowed so the GL
                    // thread's event loop keeps running.
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        };

        LuaRunnable runnable = new LuaRunnable(_luaFunc,data);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
    }

    /**
     * Targets a Lua global by name instead of a stored handle, so nothing is released and it works
     * even when no request is pending.
     */
    public static void javaCallLuaFunc(final String luaFunctionName, final String value){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.e(TAG,"javaCallLuaFunc calling...;luaFunctionName="+luaFunctionName+";value="+value);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName,value);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static void changeAccountTip(){
        // The dialog is built and shown directly, without runOnUiThread, so the caller must
        // already be on the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
        builder.setMessage("请重新登录游戏！");
        //调用这个builder对象的setPositiveButton()方法来设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                javaCallLuaFunc("floatChangeAccount","");
                return;
            }
        });
        // With cancel disabled, back and outside touches cannot dismiss the dialog. The button is
        // the only way out, and it triggers the same Lua account-switch function that onChangeUser
        // uses.
        builder.setCancelable(false);
        builder.show();
    }

    public static void destroyGame(){
        _gameActivity.finish();
        // System.exit ends the process right after finish is requested, so lifecycle callbacks
        // that finish would trigger may not get to run.
        System.exit(0);
    }

    public static Activity getGameActivity() {
        return _gameActivity;
    }

    public static void initPlatform(Activity activity) {
        // Stored before sdkInit because the listener callbacks and doRegisterReceiver both go
        // through _gameActivity.
        _gameActivity = activity;
        try {
            /**
             * SDK初始化接口
             */
            ZenvoNoSDK.sdkInit(activity, new ZenvoNoSDKListener() {
                @Override
                public void onInitSuccess() {
                  Log.e(TAG,"初始化成功");
                  // Goes through doUpQtymInfo, so the event is posted to the UI thread of the
                  // activity stored just above.
                  doUpQtymInfo("c74");
                }

                @Override
                public void onInitFailure(String result) {
                  Log.e(TAG,"初始化失败");
                }

                /**
                 * 安枫sdk登录回调，回传给lua的值为 success|userId|token
                 */
                @Override
                public void onLoginSuccess(String userId, String token) {
                    // For userId "42" and token "abc", the pending Lua handler receives
                    // "success|42|abc".
                    String data = "success|"+userId+"|"+token;
                    recallLua(data);
                }

                @Override
                public void onLoginFailure(String message) {
                    // The SDK's failure message is dropped; Lua only gets the fixed word.
                    recallLua("faild");
                }

                /**
                 * 取消登录回调
                 */
                @Override
                public void onLoginCancel() {
                    recallLua("cancel");
                }

                /**
                 * 切换账号回调
                 */
                @Override
                public void onChangeUser() {
                  Log.e(TAG,"切换账号");
                  // Sent to the global floatChangeAccount rather than the pending handler, so it
                  // works even if no login request is active.
                  javaCallLuaFunc("floatChangeAccount","");
                }

                @Override
                public void onBindAccountSuccess(String result) {
                  Log.e(TAG,"绑定第三方账号回调");
                  // Forwards the SDK's result string unchanged to whichever handler was stored
                  // most recently.
                  recallLua(result);
                }

                //用户完成实名认证回调
                @Override
                public void onRealNameRegister(String result) {
                  Log.e(TAG,"firebasetoken:..."+result);
                }

                @Override
                public void onLogout() {
                }

                /**
                 * 支付成功回调
                 */
                @Override
                public void onPaySuccess(String orderId, String productId) {

                    Log.e(TAG,"支付结果回传5");

                    // Neither orderId nor productId is forwarded; Lua only learns the outcome of
                    // the payment that recharge started.
                    recallLua("success");
                }

                /**
                 * 支付失败回调
                 */
                @Override
                public void onPayFailure(String orderId,String errorMessage) {

                    Log.e(TAG,"支付结果回传6,支付失败:"+errorMessage);

                    recallLua("faild");
                }

                /**
                 * 支付取消回调
                 */
                @Override
                public void onPayCancel() {

                    Log.e(TAG,"支付结果回传10,取消支付");

                    recallLua("cancel");
                }

                /**
                 * 支付请求已发出
                 */
                @Override
                public void onPayUnderway(String info) {
                    Log.e(TAG,"支付进行中");
                }
            });
            // Reached only if sdkInit returns without throwing; otherwise no receiver is
            // registered and myReceiver stays unset.
            doRegisterReceiver();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void setCurrentActivity(Activity target) {
        Log.e(TAG,"setCurrentActivity calling...");
        // Changes the activity used by later calls but not receiverActivity, so onDestroy still
        // unregisters from the activity that registered the receiver.
        _gameActivity = target;
    }

    public static void login(final int luaFunc) {
        Log.e(TAG,"login calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e(TAG,"login run calling...");
                    // The handle is stored on the UI thread just before Login. The result arrives
                    // through one of the onLogin* listener methods.
                    setLuaFunc(luaFunc);

                    // On the UI thread runOnUiThread executes its action immediately, so this
                    // tracking event is sent before the SDK login starts.
                    doUpQtymInfo("c82");

                    ZenvoNoSDK.Login(_gameActivity);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static void changeAccount() {
        Log.e(TAG,"changeAccount calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e(TAG,"changeAccount run calling...");
                    ZenvoNoSDK.changeAccount(_gameActivity);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Results come back through the listener's onPaySuccess, onPayFailure and onPayCancel, each of
     * which calls recallLua.
     */
    public static void recharge(final int luaFunc,
                            final String orderId,
                            final String productId,
                            final String payurl) {
        Log.e(TAG,"pay calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e(TAG,"pay run calling..."+productId);
                    setLuaFunc(luaFunc);

                    // The order carries only the ids given by Lua; payurl is passed to pay
                    // separately.
                    OrderInfo order = new OrderInfo();
                    order.setOrderId(orderId);
                    order.setProductId(productId);
                    ZenvoNoSDK.pay(_gameActivity, order,payurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }


    /**
     * action 来判断提交的角色等级是否有变化
     * levelUp :角色等级提升，需要把角色提交到安峰服务器
     */
    public static void submitLoginInfo(final String action,
                                    final String roleId,
                                    final String roleName,
                                    final int roleLevel,
                                    final String serverId,
                                    final String serverName) {
        Log.e(TAG,"submitLoginInfo calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // When action is "levelUp", the new level is reported first; role data is then
                    // set in every case. A null action throws inside the try, so neither SDK call
                    // is made.
                    if(action.equals("levelUp")){
                        ZenvoNoSDK.roleUpgrade(_gameActivity, roleLevel, "levelUp");
                    }
                    ZenvoNoSDK.setRoleData(_gameActivity, roleId, roleName, roleLevel, serverId, serverName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static void bindGameCenter(final int luaFunc){
        Log.e(TAG,"bindGameCenter calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Stores the handle, but only a listener callback that calls recallLua can
                    // answer it.
                    setLuaFunc(luaFunc);
                    ZenvoNoSDK.showUserCenter(_gameActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static void bindOther(final int luaFunc){
        Log.e(TAG,"bindOther calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    setLuaFunc(luaFunc);
                    ZenvoNoSDK.showBindAccount(_gameActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Replies directly from its own callback instead of through the SDK listener: "fail" on error,
     * or "success|" followed by the result's toString.
     */
    public static void getBindList(final int luaFunc){
        Log.e(TAG,"bindOther calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    setLuaFunc(luaFunc);
                    // This callback is raw, so result is an Object, and its string form is
                    // whatever that object's toString produces.
                    ZenvoNoSDK.showBindInviteRequest(_gameActivity, new RequestCallback() {
                        @Override
                        public void beginOnNetWork() {

                        }

                        @Override
                        public void failedOnError(int code, String message) {
                            //failed
                            recallLua("fail");
                        }

                        @Override
                        public void succeedOnResult(Object result) {
                            //success
                            Log.e(TAG,result.toString());
                            recallLua("success|"+result.toString());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static void contactUs(final String redState) {
        Log.e(TAG,"contactUs calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only an exact "showRed" opens the customer-service screen; any other value
                    // opens the customer center. A null redState throws and is logged.
                    if (redState.equals("showRed"))
                    {
                        ZenvoNoSDK.showCustomerService(_gameActivity);
                    }else {
                        ZenvoNoSDK.showCustomerCenter(_gameActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static  void doRegisterReceiver(){
      // A new receiver is created on each call and replaces the one stored before.
      myReceiver = new MyReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.xch.service.message");
      // Keeping the registering activity lets onDestroy unregister through the same context.
      receiverActivity = _gameActivity;
      receiverActivity.registerReceiver(myReceiver, filter);
    }

    static class MyReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
        // If the extra is missing, nothing is sent. If it is "isMessage", Lua's broadcastReceiver
        // gets "hide"; any other value sends "show".
        String msg = intent.getStringExtra("isMessage");
        if(msg != null){
          if(msg.equals("isMessage"))
          {
            javaCallLuaFunc("broadcastReceiver","hide");
          }else
          {
            javaCallLuaFunc("broadcastReceiver","show");
          }
        }
      }
    }

    public static void share(final String url){
        Log.e(TAG,"share calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Uri.parse does not validate the text, so a malformed url reaches the SDK as
                    // is. A null url throws inside the try and is only logged.
                    Uri uri = Uri.parse(url);

                    ZenvoNoSDK.showFacebookShare(_gameActivity, uri, "");

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Like getBindList, this answers from its own callback rather than from the SDK listener.
     */
    public static void getInviteInfo(final int luaFunc,final String roleid){
        Log.e(TAG,"getInviteInfo calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    setLuaFunc(luaFunc);
                    ZenvoNoSDK.showShareInviteRequest(_gameActivity, roleid, new RequestCallback<List<ShareInviteBean>>() {
                        @Override
                        public void beginOnNetWork() {

                        }

                        @Override
                        public void failedOnError(int code, String message) {
                            recallLua("fail");
                        }

                        @Override
                        public void succeedOnResult(List<ShareInviteBean> result) {
                            // Only the count is sent: a list of three entries yields "success|3",
                            // and an empty list yields "success|0".
                            recallLua("success|"+result.size());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Stores the handle, then shows a rewarded video. Lua hears "close", "success" or "fail"; the
     * opened event is only logged.
     */
    public static void showAd(final int luaFunc) {
        Log.e(TAG,"showAd calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    setLuaFunc(luaFunc);
                    ZenvoNoSDK.showRewardedVideo(_gameActivity, new NRewardedVideoAdListener() {
                        /** 广告打开回调 */
                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.d(TAG,"onRewardedVideoAdOpened");
                        }

                        /** 广告关闭回调 */
                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.d(TAG,"onRewardedVideoAdClosed");
                            recallLua("close");

                        }

                        /** 广告播放达到激励条件回调 */
                        @Override
                        public void onRewardedVideoAdRewarded() {
                            Log.d(TAG,"onRewardedVideoAdRewarded");
                            recallLua("success");
                        }

                        /** 视频加载失败回调 errorCode广告加载失败码 */
                        @Override
                        public void onRewardedVideoAdShowFailed(int errorCode) {
                            Log.d(TAG,"errorCode....."+errorCode);
                            recallLua("fail");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    //上传埋点相关
    public static void doUpQtymInfo(final String info){
        // Sends the event name with a null second argument and true. From the UI thread it runs at
        // once; from other threads it is queued.
        Log.e(TAG,"doUpQtymInfo calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    ZenvoNoSDK.CPEvent(info,null,true);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    public static void getLocalProducts(final int luaFunc,final String products){
        Log.e(TAG,"getLocalProducts calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    setLuaFunc(luaFunc);
                    List<String> skuList = new ArrayList<String> ();
                    // The pattern escapes the pipe, which is otherwise a regex alternation. For
                    // example, "a|b|c" gives three ids. Trailing empty pieces are dropped, so
                    // "a|b|" gives two, while "" gives one empty id.
                    String[] arr = products.split("\\|");

                    for(int i=0;i<arr.length;++i){
                        String p1 = arr[i];
                        skuList.add (p1);
                    }

                    // Queries the "inapp" product type. On success the result's toString follows
                    // "success|"; on error only "fail" is sent.
                    ZenvoNoSDK.GamePayBilling(_gameActivity, "inapp", skuList, new RequestCallback() {
                        @Override
                        public void beginOnNetWork() {
                            Log.e(TAG,"response......:"+"start");
                        }

                        @Override
                        public void failedOnError(int code, String message) {
                            //failed
                            Log.e(TAG,"response......:"+message.toString());

                            recallLua("fail");
                        }

                        @Override
                        public void succeedOnResult(Object result) {
                            //success
                            Log.e(TAG,"response......:"+result.toString());
                            recallLua("success|"+result.toString());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Sets no handler and reports nothing back to Lua.
     */
    public static void rateStar(){
        Log.e(TAG,"rateStar calling...");
        _gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    ZenvoNoSDK.showGPInAppEvaluation(_gameActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(),e);
                }
            }
        });
    }

    /**
     * Empty lifecycle hook; it has no effect.
     */
    public static void onResume() {

    }

    /**
     * Empty lifecycle hook; it has no effect.
     */
    public static void onPause() {

    }

    public static void onDestroy() {
        // This removes the receiver through the activity that registered it, even if
        // setCurrentActivity has since replaced that activity.
        receiverActivity.unregisterReceiver(myReceiver);
    }
}
