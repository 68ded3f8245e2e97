/*
 * Single-method source of a resource descriptor string.
 */
package app.net.http;

/**
 * 提供资源描述
 */
public interface DescriptorProvider {
    String provide();
}
