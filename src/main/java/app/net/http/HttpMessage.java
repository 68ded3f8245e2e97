/*
 * Read-only view of an HTTP message's headers and body.
 */
package app.net.http;

import java.util.Iterator;

/**
 * http消息
 */
public interface HttpMessage {

    boolean hasHeader(String name);

    Iterator<String> headerNames();

    String getHeader(String name);

    byte[] getBody();
}
