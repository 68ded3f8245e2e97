/*
 * Read-only accessors for an ad's id, name, parameters and configuration.
 */
package app.js.bridge;

import app.js.bridge.config.AdConfig;

import java.util.Map;

/**
 * 创建广告所需的信息
 */
public interface AdData {
    String getId();

    String getName();

    Map<String, String> getParams();

    AdConfig getConfig();
}
