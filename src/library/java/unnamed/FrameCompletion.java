/*
 * Receives one output result for a frame and completes the inherited deferred with either a
 * reference-held output or a status. If deferred was already completed, the new output is released
 * at once. Each call then decrements the shared pendingCounter. The call that brings it to zero
 * decrements the parent's pendingStreams, as long as the parent has no listeners. When that count
 * also reaches zero, the parent's state moves forward with a compare-and-set. Any listener found
 * on the parent is reported through Failures.onUnexpectedListener.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class FrameCompletion extends OutputSinkBase implements OutputResultCallback {
    public final FrameTracker parent;
    public final int index;
    public final int limit;
    public final AtomicCounter pendingCounter;

    public FrameCompletion(
            FrameTracker parent, int index, int limit, AtomicCounter pendingCounter) {
        super();
        this.parent = parent;
        this.index = index;
        this.limit = limit;
        this.pendingCounter = pendingCounter;
    }

    @Override
    public final void onResult(Object result) {

        boolean isStatus = result instanceof OutputStatus;
        // Any non-null result that is not an OutputStatus is treated as an output source. Null and
        // status results go to the status branch instead.
        OutputSource source = (OutputSource) (!isStatus && result != null ? result : null);

        if(source != null) {
            OutputHandle ref;

            if(source instanceof OutputHandle) {
                // A source that is already a handle is acquired again rather than wrapped a second
                // time.
                ref = ((OutputHandle) source).acquire();
            } else {
                // Looks for a handle wrapped inside the source before creating a new one.
                OutputHandle existing = (OutputHandle) source.unwrap(ClassKeys.of(OutputHandle.class));

                if(existing != null) {
                    ref = existing.acquire();
                } else {
                    SourceCloser closer = new SourceCloser(source);
                    // A fresh handle owns the source through a SourceCloser.
                    ref = new OutputHandle(source, closer);
                }
            }

            // The result was already set elsewhere, so this output is released
            if(!deferred.complete(new OutputResult(ref))) {
                if(ref instanceof AutoCloseable) {
                    ref.close();
                } else {
                    // Outputs that can't be closed are handed to an ExecutorService shutdown path.
                    // Any other kind is reported and the method returns without updating the
                    // counters.
                    if(!((Object) ref instanceof ExecutorService)) {
                        Failures.onUnclosable();
                        return;
                    }

                    ExecutorService executor = (ExecutorService) (Object) ref;

                    // The common ForkJoinPool is never shut down here.
                    if(executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();

                        if(!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;

                            // Waits in one-day steps until the executor terminates. The first
                            // interrupt escalates to shutdownNow, and later interrupts only keep
                            // the wait going.
                            while(!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                } catch(InterruptedException caughtException) {
                                    if(!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }

                            // Re-sets the thread's interrupt flag that was swallowed while
                            // waiting.
                            if(interrupted) Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        } else {
            // A null result becomes status code 2. An OutputStatus passes on its own code.
            deferred.complete(new OutputResult(new OutputStatus(!isStatus && result != null ? 1 : (result == null ? 2 : ((OutputStatus) result).code))));
        }

        // Advance the frame state once the last pending result has arrived
        AtomicIntegerFieldUpdater updater = AtomicCounter.updater;

        // Only the call that takes the count from 1 to 0 goes on to update the parent frame.
        if(updater.decrementAndGet(this.pendingCounter) == 0) {
            Iterator iterator = this.parent.listeners.iterator();

            if(!iterator.hasNext()) {
                if(updater.decrementAndGet(this.parent.pendingStreams) == 0) {
                    AtomicRef state = this.parent.state;
                    Object oldState;
                    FrameStage newState;

                    // Re-reads the state and retries if another thread changed it between the read
                    // and the compare-and-set. States other than the two handled ones throw.
                    do {
                        oldState = state.value;

                        switch((FrameStage) oldState) {
                            case STARTED: newState = FrameStage.STREAM_RESULTS_COMPLETE; break;
                            case FRAME_INFO_COMPLETE: newState = FrameStage.COMPLETE; break;
                            default: throw new IllegalStateException("Unexpected frame state for " + this.parent + "! State is " + oldState + " ");
                        }
                    } while(!state.compareAndSet(oldState, newState));

                    // A listener added while the state was changing is reported after the
                    // transition.
                    Iterator listenerIterator = this.parent.listeners.iterator();

                    if(listenerIterator.hasNext()) {
                        listenerIterator.next();
                        Failures.onUnexpectedListener();
                        return;
                    }

                    if(newState == FrameStage.COMPLETE) {
                        Iterator completeIterator = this.parent.listeners.iterator();

                        if(completeIterator.hasNext()) {
                            completeIterator.next();
                            Failures.onUnexpectedListener();
                        }
                    }
                }
            } else {
                iterator.next();
                Failures.onUnexpectedListener();
            }
        }
    }
}
