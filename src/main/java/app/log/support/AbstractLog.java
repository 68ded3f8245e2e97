/*
 * Base log whose toString gives the runtime class name and the log name, e.g.
 * app.log.support.NoOpLog(NOP).
 */
package app.log.support;

import app.log.Log;

public abstract class AbstractLog extends NamedLog implements Log {

    private static final long serialVersionUID = 9044267456635152283L;

    @Override
    public String toString() {
        return this.getClass().getName() + "(" + this.getName() + ")";
    }
}
