/*
 * Supplies an SSLEngine, the object that drives a TLS handshake.
 */
package app.net.tls;

import javax.net.ssl.SSLEngine;

/**
 * sslengine才权得了tls的启动握手
 *
 */
public interface SslEngineProvider {

    SSLEngine provide();
}
