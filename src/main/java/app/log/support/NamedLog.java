/*
 * Serializable base for logs that carry a name. When one is deserialized, it is replaced by the
 * log that Logs.getLog returns for that name.
 */
package app.log.support;

import app.log.Log;
import app.log.Logs;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class NamedLog implements Log, Serializable {

    private static final long serialVersionUID = 7535258609338176893L;
    public String name;

    @Override
    public String getName() {
        return this.name;
    }

    // 反序列化时按名称重新取得日志对象
    public Object readResolve() throws ObjectStreamException {
        // Uses getName, so a subclass that overrides it, such as NoOpLog returning NOP, resolves
        // by that value.
        return Logs.getLog(this.getName());
    }
}
