/*
 * Holds HTTP headers in a case-insensitive sorted map, plus a raw body array, as the shared store
 * for resource and response messages.
 */
package app.net.http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 实现http协议的消息内体
 *
 */
public class BaseHttpMessage implements WritableHttpMessage {

    // 头名称不区分大小写
    public TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public byte[] body;

    @Override
    public void putHeader(String name, String value) {
        // A later name that differs only in case replaces the value but keeps the first spelling
        // of the key.
        headers.put(name, value);
    }

    @Override
    public Iterator<String> headerNames() {
        // Names come in case-insensitive order, and the iterator's remove is unsupported.
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public String getHeader(String name) {
        String value = headers.get(name);
        // An absent header reads as an empty string; use hasHeader to tell it apart from a header
        // set to empty.
        return value == null ? "" : value;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public boolean hasHeader(String name) {
        return headers.containsKey(name);
    }
}
