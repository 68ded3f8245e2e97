/*
 * Single predicate, judged per call from name, params and hash.
 */
package app.js.bridge;

/**
 * 决定网页的调用是直接转发还是包装成消息
 */
public interface MessageValidator {
    boolean shouldForward(String functionName, String params, String hash);
}
