/*
 * Three stages of a request: started, failed with code and message, succeeded with typed result.
 */
package com.zenvono.commonapi.net;

/**
 * 网络请求回调：请求开始、失败、成功
 */
public interface RequestCallback<T> {

    void beginOnNetWork();

    void failedOnError(int code, String msg);

    void succeedOnResult(T result);
}
