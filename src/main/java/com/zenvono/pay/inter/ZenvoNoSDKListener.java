/*
 * Callbacks from the SDK to the integrating game for init, login, account changes, binding,
 * real-name registration and payment results. Login success carries an openId and token; payment
 * results carry an order id.
 */
package com.zenvono.pay.inter;

/**
 * 游戏接入方的SDK回调
 */
public interface ZenvoNoSDKListener {

    void onInitSuccess();

    void onInitFailure(String msg);

    void onLoginSuccess(String openId, String token);

    void onLoginFailure(String msg);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onBindAccountSuccess(String type);

    void onRealNameRegister(String token);

    void onPaySuccess(String orderId, String productId);

    void onPayFailure(String orderId, String msg);

    void onPayCancel();

    void onPayUnderway(String msg);
}
