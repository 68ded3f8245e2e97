// Stand-in for Adjust SDK 4.x (com.adjust.sdk): the SDK's logger.
package com.adjust.sdk;

public interface ILogger {

    void error(String message, Object... parameters);
}
