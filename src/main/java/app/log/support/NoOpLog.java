/*
 * Log that always reports itself disabled and discards every call. Its shared INSTANCE is the
 * fallback in DelegatingLog and the result of NoOpLogFactory.
 */
package app.log.support;

public class NoOpLog extends AbstractLog {

    private static final long serialVersionUID = -517220405410904473L;
    public static final NoOpLog INSTANCE = new NoOpLog();

    @Override
    public String getName() {
        // A fixed name that ignores the inherited name field; it is also the key readResolve looks
        // up.
        return "NOP";
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void log(String msg) {
    }

    @Override
    public final void log(String format, Object arg) {
    }

    @Override
    public final void log(String format, Object arg1, Object arg2) {
    }

    @Override
    public final void log(String msg, Throwable t) {
    }

    @Override
    public final void report(String msg) {
    }

    @Override
    public final void report(String msg, Throwable t) {
    }
}
