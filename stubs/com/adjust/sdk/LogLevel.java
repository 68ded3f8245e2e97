// Stand-in for Adjust SDK 4.x (com.adjust.sdk): log level of the SDK.
package com.adjust.sdk;

public enum LogLevel {
    INFO
}
