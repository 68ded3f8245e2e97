/*
 * Factory that ignores the requested name and always returns the shared NoOpLog instance.
 */
package app.log.support;

import app.log.Log;
import app.log.LogFactory;

public class NoOpLogFactory implements LogFactory {

    public NoOpLogFactory() {
    }

    @Override
    public Log getLog(String name) {
        return NoOpLog.INSTANCE;
    }
}
