/*
 * Hands out named Log objects from a replaceable static factory, which produces no-op logs by
 * default.
 */
package app.log;

import app.log.support.NoOpLogFactory;

/**
 * 按名称取得日志对象
 */
public final class Logs {

    public static LogFactory factory = new NoOpLogFactory();

    public static Log getLog(String name) {
        return factory.getLog(name);
    }
}
