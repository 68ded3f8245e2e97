/*
 * Contract for a named logger with an enabled check, message logging with up to two format
 * arguments or a throwable, and report calls.
 */
package app.log;

public interface Log {

    public String getName();

    public boolean isEnabled();

    public void log(String msg);

    public void log(String format, Object arg);

    public void log(String format, Object arg1, Object arg2);

    public void log(String msg, Throwable t);

    public void report(String msg);

    public void report(String msg, Throwable t);
}
