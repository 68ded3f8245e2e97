/*
 * Response whose reason can be read and whose headers, status code and reason can be written.
 */
package app.net.http;

/**
 * 可写入的http response，
 * 如果想修改一个http response的内容，需要实现该接口
 */
public interface MutableHttpResponse extends WritableHttpMessage, ReadableHttpResponse {
    void setStatusCode(short statusCode);
    void setReason(String reason);
}
