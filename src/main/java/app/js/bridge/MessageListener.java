/*
 * Receives page messages and named function calls; the latter may throw.
 */
package app.js.bridge;

/**
 * 接收网页发来的消息
 */
public interface MessageListener {
    void onMessage(String message);

    void onFunctionCall(String functionName, String params) throws Exception;
}
