package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the executor, backend, event queue and two task runners it is given, and builds none of
 * them. LOG is named after EventRuntime.
 */
public final class TransportHolder {
    public static final Logger LOG = Logger.getLogger(EventRuntime.class.getName());
    public final Executor executor;
    public final Backends backend;
    public final EventQueue eventStore;
    public final TaskRunner uploader;
    public final TaskRunner syncCalls;

    public TransportHolder(Executor executor, Backends backend, EventQueue eventStore, TaskRunner uploader, TaskRunner syncCalls) {
        this.executor = executor;
        this.backend = backend;
        this.eventStore = eventStore;
        this.uploader = uploader;
        this.syncCalls = syncCalls;
    }
}
