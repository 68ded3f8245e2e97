/*
 * Caches one DelegatingLog per name in a concurrent map, so repeated getLog calls for a name
 * return the same instance and its delegate can be changed in one place.
 */
package app.log.support;

import app.log.Log;
import app.log.LogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DelegatingLogFactory implements LogFactory {

    public final ConcurrentMap<String, DelegatingLog> logs = new ConcurrentHashMap<>();

    public DelegatingLogFactory() {
    }

    @Override
    public Log getLog(String name) {
        DelegatingLog log = this.logs.get(name);
        if (log == null) {
            log = new DelegatingLog(name);
            // If another thread stored a log for this name after the get above, putIfAbsent
            // returns that one and the local instance is dropped, so each name keeps a single
            // instance.
            DelegatingLog existing = this.logs.putIfAbsent(name, log);
            if (existing != null) {
                log = existing;
            }
        }

        return log;
    }

    public List<DelegatingLog> getLogs() {
        // Returns a copy, so later getLog or clear calls do not change the returned list.
        return new ArrayList<>(this.logs.values());
    }

    public void clear() {
        // Logs already handed out keep working, but the next getLog for the same name creates a
        // different instance.
        this.logs.clear();
    }
}
