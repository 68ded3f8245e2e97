/*
 * Holds an ad's id, name, parameters and config in final fields. The params map is stored as
 * given, not copied, so its contents can still change.
 */
package app.js.bridge.model;

import app.js.bridge.config.AdConfig;

import java.util.Map;

/**
 * 一个已登记的广告
 */
public class AdItem {

    public final String id;
    public final String name;
    public final Map<String, String> params;
    public final AdConfig config;

    public AdItem(String id, String name, Map<String, String> params, AdConfig config) {
        this.id = id;
        this.name = name;
        this.params = params;
        this.config = config;
    }
}
