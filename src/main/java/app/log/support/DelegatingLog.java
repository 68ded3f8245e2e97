/*
 * Forwards every Log call to a replaceable target log, and falls back to NoOpLog.INSTANCE while
 * none is set. A caller can keep one instance and have its output switched later through
 * setDelegate. Identity depends on the name alone.
 */
package app.log.support;

import app.log.Log;

public class DelegatingLog implements Log {

    /**
     * Volatile so that a delegate set on one thread is seen by logging calls on other threads
     * without locking.
     */
    public volatile Log delegate;
    public final String name;

    public DelegatingLog(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    // 未设置委托时使用空实现
    public Log getDelegate() {
        return this.delegate != null ? this.delegate : NoOpLog.INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        return this.getDelegate().isEnabled();
    }

    @Override
    public void log(String msg) {
        this.getDelegate().log(msg);
    }

    @Override
    public void log(String format, Object arg) {
        this.getDelegate().log(format, arg);
    }

    @Override
    public void log(String format, Object arg1, Object arg2) {
        this.getDelegate().log(format, arg1, arg2);
    }

    @Override
    public void log(String msg, Throwable t) {
        this.getDelegate().log(msg, t);
    }

    @Override
    public void report(String msg) {
        this.getDelegate().report(msg);
    }

    @Override
    public void report(String msg, Throwable t) {
        this.getDelegate().report(msg, t);
    }

    /**
     * Equal only to an instance of exactly the same class with an equal name; the delegate is
     * ignored, so two logs pointing at different targets still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            DelegatingLog other = (DelegatingLog) obj;
            if (!this.name.equals(other.name)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the name to stay consistent with equals; name must be non-null for both
        // equals and hashCode.
        return this.name.hashCode();
    }

    /**
     * Passing null brings back the no-op fallback.
     */
    public void setDelegate(Log delegate) {
        this.delegate = delegate;
    }
}
