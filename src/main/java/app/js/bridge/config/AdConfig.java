package app.js.bridge.config;

/**
 * 广告的配置
 */
public class AdConfig {
}
