/*
 * Holds thread-pool sizing for an le owner. maxThreads is processors minus 2, but at least 4, so 8
 * cores give 6 and 4 cores give 4.
 */
package unnamed;

public final class ThreadPoolConfig {
    public final le owner;
    public final int maxThreads;
    public final int corePoolSize;
    public final int keepAliveSeconds;
    public final int taskTimeout;

    public ThreadPoolConfig(le owner) {
        owner.getClass();
        this.owner = owner;
        this.maxThreads = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);
        this.corePoolSize = 4;
        this.keepAliveSeconds = -3;
        this.taskTimeout = -1;
    }
}
