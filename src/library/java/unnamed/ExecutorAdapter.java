/*
 * Adapts a WorkQueue to the Executor interface by wrapping each submitted task together with the
 * queue and passing it to the queue's own executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorAdapter implements Executor {
    public final WorkQueue inner;

    public ExecutorAdapter(final WorkQueue inner) {
        this.inner = inner;
    }

    @Override
    public final void execute(final Runnable runnable) {
        final WorkQueue inner = this.inner;
        inner.executor.execute(new QueuedRunnable(13, inner, runnable));
    }
}
