/*
 * Adds header writing to the read-only HttpMessage view.
 */
package app.net.http;

public interface WritableHttpMessage extends HttpMessage {

    void putHeader(String name, String value);
}
