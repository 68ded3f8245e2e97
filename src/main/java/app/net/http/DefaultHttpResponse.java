/*
 * Writable response that stores a reason phrase alongside headers and body; the status code setter
 * discards its argument.
 */
package app.net.http;

public class DefaultHttpResponse extends BaseHttpMessage implements MutableHttpResponse {

    /**
     * Null until setReason is called.
     */
    public String reason;

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void setStatusCode(short statusCode) {
        // 不记录状态码
    }
}
