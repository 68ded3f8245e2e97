/*
 * Asks for the permissions named in the "permissions" extra. Once the result for request code 100
 * arrives, it sets up device info and the SDK and then closes itself. Setup runs whether or not
 * anything was granted, because grantResults is never checked.
 */
package com.zenvono.pay.activity;

import app.util.DeviceInfo;

import android.app.Activity;
import android.os.Bundle;

import com.zenvono.pay.ZenvoNoPaySDK;

/**
 * 权限检测
 */
public class CheckPermissionActivity extends Activity {

    private String[] permissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissions = getIntent().getStringArrayExtra("permissions");

        // Request code 100 must match the check in onRequestPermissionsResult.
        requestPermissions(permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 100) {
            try {
                // Exceptions from setup are caught, so finish below still runs.
                DeviceInfo.initDeviceInfo(this);
                         /* SDK初始化相关 */
                ZenvoNoPaySDK sdk = ZenvoNoPaySDK.getInstance();
                // Reuses the listener already registered on the SDK singleton.
                sdk.initSdk(this, sdk.getListener());

            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

}
