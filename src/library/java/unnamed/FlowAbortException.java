/*
 * Cancellation exception that carries the aborted flow owner and stores an empty stack trace
 * instead of capturing the real one.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient FlowOwner flow;

    public FlowAbortException(FlowOwner flow) {
        super("Flow was aborted, no more elements needed");
        this.flow = flow;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
