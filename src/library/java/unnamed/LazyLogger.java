/*
 * Creates the java.util.logging Logger for a class name on the first request and caches it.
 * Concurrent callers share one instance through double-checked locking on a volatile field.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {
    public final LockObject lock = new LockObject();
    public final String loggerName;
    public volatile Logger logger;

    public LazyLogger(Class cls) {
        this.loggerName = cls.getName();
    }

    public final Logger getLogger() {
        Logger logger = this.logger;
        if (logger != null) {
            return logger;
        }
        synchronized (this.lock) {
            Logger current = this.logger;
            // Reads the field again under the lock, because another thread may have created the
            // logger after the unlocked check.
            if (current != null) {
                return current;
            }
            Logger created = Logger.getLogger(this.loggerName);
            this.logger = created;
            return created;
        }
    }
}
