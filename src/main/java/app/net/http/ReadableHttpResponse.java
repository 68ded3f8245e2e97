package app.net.http;

/**
 * 可读取的http response
 * 如果想读取response的内容，需要实现该接口
 */
public interface ReadableHttpResponse extends HttpMessage {
    /**
     * DefaultHttpResponse returns null until setReason is called.
     */
    String getReason();
}
