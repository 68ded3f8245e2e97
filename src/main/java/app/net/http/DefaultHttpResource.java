/*
 * Writable HTTP message carrying a descriptor string that provide returns; it defaults to * and
 * can never be set to null.
 */
package app.net.http;

/**
 * 表示一个可写的资源
 */
public class DefaultHttpResource extends BaseHttpMessage implements HttpResource {

    public String descriptor = "*";

    @Override
    public String provide() {
        return descriptor;
    }

    @Override
    public void setDescriptor(String descriptor) {
        if (descriptor == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }
        this.descriptor = descriptor;
    }
}
