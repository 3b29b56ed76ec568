package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the executor, backend, event queue, scheduler and guard it is given, and builds none of
 * them. LOG is named after EventRuntime.
 */
public final class TransportHolder {
    public static final Logger LOG = Logger.getLogger(EventRuntime.class.getName());
    public final Executor executor;
    public final Backends backend;
    public final EventQueue eventStore;
    public final WorkScheduler uploader;
    public final SynchronizationGuard syncCalls;

    public TransportHolder(Executor executor, Backends backend, EventQueue eventStore, WorkScheduler uploader, SynchronizationGuard syncCalls) {
        this.executor = executor;
        this.backend = backend;
        this.eventStore = eventStore;
        this.uploader = uploader;
        this.syncCalls = syncCalls;
    }
}
