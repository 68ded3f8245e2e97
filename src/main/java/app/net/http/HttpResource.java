/*
 * Writable message that also provides a descriptor and lets it be set.
 */
package app.net.http;

/**
 * 给服务器提供资源
 */
public interface HttpResource extends WritableHttpMessage, DescriptorProvider {
    public void setDescriptor(String name);
}
