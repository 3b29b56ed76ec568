/*
 * Packs several unrelated deferred callbacks into one Runnable. The int kind picks the branch that
 * run() executes, and payload and target are cast to whatever types that branch expects. Kinds 0
 * and 1 pass a finished future's value or failure to a progress callback or to a chained future's
 * resolver. Kind 2 queues a provider or adds its value to a collection, and kind 3 drains a task
 * queue on one worker. Kinds 4 to 6 deliver a message or apply connection and sign-in results to a
 * client record, and every other kind notifies callbacks under the target's lock.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class CallbackRunnable implements Runnable {
    /**
     * Selects the branch in run() and in toString(); 0 to 7 have their own cases in run(), and any
     * other value falls to the default callback dispatch.
     */
    public final int kind;
    /**
     * Not final because kind 3 replaces it with each task it polls, so this same instance can be
     * handed back to the dispatcher already holding the next task.
     */
    public Object payload;
    public final Object target;

    public CallbackRunnable(int n, Object obj, Object target) {
        this.kind = n;
        this.payload = obj;
        this.target = target;
    }

    /**
     * Sets the same three fields as the first constructor, taking the arguments in a different
     * order.
     */
    public CallbackRunnable(Object target, Object obj, int n, boolean bl) {
        this.kind = n;
        this.target = target;
        this.payload = obj;
    }

    /**
     * Runs onComplete while holding the target's lock, so it cannot overlap the default branch's
     * dispatch on the same holder.
     */
    private final void notifyComplete() {
        synchronized (((LockedHolder) this.target).lock) {
            ((CompletionCallback) ((LockedHolder) this.target).callbacks).onComplete((CompletionResult) this.payload);
            return;
        }
    }

    @Override
    public final void run() {
        try {
            int n = this.kind;
            int processed = 0;
            Throwable exception = null;
            AccountAccessor accountAccessor = null;
            switch (n) {
                case 0: {
                    Object value = ((PendingFuture) this.payload).value;
                    // A FailureResult with a non-null cause is reported at once without calling
                    // get(); a null cause falls through to the normal read below.
                    if (value instanceof FailureResult) {
                        exception = ((FailureResult) value).cause;
                    }
                    if (exception != null) {
                        ((ProgressCallback) this.target).fail(exception);
                        return;
                    }
                    Object result;
                    try {
                        BaseFuture future = (PendingFuture) this.payload;
                        // Any throwable from here on, this IllegalStateException included, is
                        // caught below and goes to fail() instead of escaping run().
                        if (!future.isDone()) {
                            throw new IllegalStateException(MessageFormatter.format("Future was expected to be done: %s", future));
                        }
                        // Wait for the value without giving up on interrupts; restore the flag afterwards.
                        boolean interrupted = false;
                        try {
                            while (true) {
                                try {
                                    result = future.get();
                                    break;
                                } catch (InterruptedException interruptedException) {
                                    interrupted = true;
                                }
                            }
                        } finally {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    } catch (ExecutionException executionException) {
                        ((ProgressCallback) this.target).fail(executionException.getCause());
                        return;
                    } catch (Throwable throwable) {
                        ((ProgressCallback) this.target).fail(throwable);
                        return;
                    }
                    ProgressCallback progressCallback = (ProgressCallback) this.target;
                    Float progress = (Float) result;
                    // Only a value of 1.0 or more is stored and announced; for example, 0.5 skips
                    // both and only clears busy below.
                    if (progress >= 1.0F) {
                        ProgressTracker tracker = progressCallback.tracker;
                        float floatValue = progress;
                        // The store and refresh happen under the tracker's lock, but
                        // notifyProgress is called after the lock is released.
                        synchronized (tracker.lock) {
                            tracker.progress = floatValue;
                            tracker.refresh(false);
                        }
                        progressCallback.tracker.notifyProgress(progressCallback.label, progressCallback.detail, progress, progressCallback.info);
                    }
                    // Cleared whether or not the value reached 1.0.
                    progressCallback.tracker.busy.set(false);
                    return;
                }
                // Waits for the payload future and sends its outcome to the target's reporter, if
                // one is set. A value goes to complete, the cause of an ExecutionException goes to
                // completeExceptionally, and a cancellation becomes cancel(false) on the target
                // itself. The finally clears chained on every exit, including an unexpected
                // throwable that the outer catch rethrows.
                case 1: {
                    try {
                        try {
                            FutureChain task = (ChainingListenableFuture) this.target;
                            Object result = FutureUtils.awaitResult((ListenableFuture) this.payload);
                            FutureResolver resolver = task.reporter;
                            if (resolver != null) {
                                resolver.complete(result);
                            }
                        } catch (CancellationException cancellationException) {
                            ((ChainingListenableFuture) this.target).cancel(false);
                        } catch (ExecutionException executionException) {
                            FutureChain task = (ChainingListenableFuture) this.target;
                            Throwable cause = executionException.getCause();
                            FutureResolver resolver = task.reporter;
                            if (resolver != null) {
                                resolver.completeExceptionally(cause);
                            }
                        }
                    } finally {
                        ((ChainingListenableFuture) this.target).chained = null;
                    }
                    return;
                }
                case 2: {
                    LazyCollection collection = (LazyCollection) this.payload;
                    ValueProvider provider = (ValueProvider) this.target;
                    // Under the collection's monitor, a provider is queued while values is still
                    // null; otherwise provider.get() is evaluated at once and its result is added.
                    synchronized (collection) {
                        if (collection.values == null) {
                            collection.providers.add(provider);
                        } else {
                            collection.values.add(provider.get());
                        }
                    }
                    return;
                }
                // Runs the payload task, then keeps polling the queue and running tasks on this
                // same thread until the queue is empty or the dispatcher wants the worker back.
                case 3: {
                    try {
                        while (true) {
                            try {
                                ((Runnable) this.payload).run();
                            } catch (Throwable throwable) {
                                // A failing task is logged and the loop moves on, so one bad task
                                // does not stop the queue.
                                ErrorLogger.log(EmptyContext.INSTANCE, throwable);
                            }
                            Runnable next = ((TaskQueue) this.target).pollTask();
                            // An empty queue ends the run normally, without touching the pending
                            // count.
                            if (next == null) {
                                return;
                            }
                            this.payload = next;
                            // After 16 tasks in a row, hand the worker back if the dispatcher asks for it.
                            if (++processed < 16) {
                                continue;
                            }
                            // processed is never reset. After 16 tasks the first check runs, and
                            // if no redispatch is needed the check repeats after every later task.
                            TaskQueue taskQueue = (TaskQueue) this.target;
                            Dispatcher dispatcher = taskQueue.dispatcher;
                            boolean needed;
                            try {
                                needed = dispatcher.needsDispatch(taskQueue);
                            } catch (Throwable throwable) {
                                // Wrapping the throwable in DispatchFailure sends it to the outer
                                // catch like any other throwable.
                                throw new DispatchFailure(throwable, dispatcher, taskQueue);
                            }
                            if (!needed) {
                                continue;
                            }
                            TaskQueue queue = (TaskQueue) this.target;
                            // Re-queues this runnable, whose payload already holds the polled
                            // task, so other work can run before draining resumes.
                            DispatchUtils.dispatch(queue.dispatcher, queue, this);
                            return;
                        }
                    } catch (Throwable throwable) {
                        // Any throwable escaping the loop, DispatchFailure included, decrements
                        // the queue's pending count under its lock before it is rethrown.
                        TaskQueue taskQueue = (TaskQueue) this.target;
                        synchronized (taskQueue.lock) {
                            TaskQueue.pending.decrementAndGet(taskQueue);
                        }
                        throw throwable;
                    }
                }
                case 4: {
                    ((Connection) this.target).deliver((Message) this.payload);
                    return;
                }
                // Nothing happens if the manager no longer maps record.key to a client state. A
                // zero status code marks the record connected. An enabled device then gets the
                // stored accessor and scopes if an accessor was set, while a disabled device is
                // applied with a null accessor and its own count.
                case 5: {
                    ConnectionStatus status = (ConnectionStatus) this.payload;
                    ClientRecord record = (ClientRecord) this.target;
                    Device device = record.device;
                    ClientState state = (ClientState) record.manager.clients.get(record.key);
                    if (state != null) {
                        if (status.code == 0) {
                            record.connected = true;
                            if (device.isEnabled()) {
                                if (record.connected) {
                                    AccountAccessor accessor = record.accessor;
                                    if (accessor != null) {
                                        device.apply(accessor, record.scopes);
                                    }
                                }
                            } else {
                                // A SecurityException from this call is logged, written as the
                                // device label and reported as a status with code 10.
                                try {
                                    device.apply(null, device.getCount());
                                } catch (SecurityException securityException) {
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);
                                    device.setLabel("Failed to get service from broker.");
                                    state.onConnectionFailed(new ConnectionStatus(10), null);
                                }
                            }
                        } else {
                            // A non-zero code is passed to the client state unchanged.
                            state.onConnectionFailed(status, null);
                        }
                    }
                    return;
                }
                // A non-zero sign-in result fails the record with that status. A zero result needs
                // a non-null resolve entry whose own status must also be zero, or the record fails
                // with that status.
                case 6: {
                    SignInHandler signInHandler = (SignInHandler) this.target;
                    SignInResponse signInResponse = (SignInResponse) this.payload;
                    ConnectionStatus connectionStatus = signInResponse.result;
                    if (connectionStatus.code == 0) {
                        ResolveResult resolveResult = signInResponse.resolve;
                        Checks.checkNotNull(resolveResult);
                        ConnectionStatus resolveStatus = resolveResult.result;
                        if (resolveStatus.code != 0) {
                            String description = String.valueOf(resolveStatus);
                            Exception trace = new Exception();
                            Log.wtf("SignInCoordinator",
                                    "Sign-in succeeded with resolve account failure: ".concat(description), trace);
                            signInHandler.record.fail(resolveStatus);
                            // holder is released on each return path of this branch, this early
                            // one included.
                            signInHandler.holder.release();
                            return;
                        }
                        ClientRecord record = signInHandler.record;
                        IBinder binder = resolveResult.binder;
                        if (binder != null) {
                            int versionCode = Version.code;
                            // queryLocalInterface yields the local implementation when the binder
                            // lives in this process; otherwise a proxy is built over the binder
                            // with the same descriptor.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof AccountAccessor) {
                                accountAccessor = (AccountAccessor) localInterface;
                            } else {
                                accountAccessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                            }
                        }
                        Set scopes = signInHandler.scopes;
                        // Accessor and scopes are stored even before a connection exists, so case
                        // 5 can apply them once the record connects; here they are applied only if
                        // it already has.
                        if (accountAccessor != null && scopes != null) {
                            record.accessor = accountAccessor;
                            record.scopes = scopes;
                            if (record.connected) {
                                record.device.apply(accountAccessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess",
                                    new Exception());
                            // A missing binder or missing scopes fails the record with status code
                            // 4.
                            record.fail(new ConnectionStatus(4));
                        }
                    } else {
                        signInHandler.record.fail(connectionStatus);
                    }
                    signInHandler.holder.release();
                    return;
                }
                case 7: {
                    this.notifyComplete();
                    return;
                }
                // Every kind outside 0 to 7 lands here and dispatches the result's value to the
                // callback list while holding the target's lock.
                default: {
                    synchronized (((LockedHolder) this.target).lock) {
                        ((CallbackList) ((LockedHolder) this.target).callbacks).dispatch(((CompletionResult) this.payload).getValue());
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // The throw keyword here only satisfies the compiler; sneakyThrow throws first.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String toString() {
        // Kind 0 prints the class name followed by one entry holding the progress callback, linked
        // in after printer.last; other kinds use Object's default.
        switch (this.kind) {
            case 0: {
                ObjectPrinter printer = new ObjectPrinter(CallbackRunnable.class.getSimpleName(), 8);
                ProgressCallback progressCallback = (ProgressCallback) this.target;
                PrinterEntry printerEntry = new PrinterEntry(25, false);
                ((PrinterEntry) printer.last).next = printerEntry;
                printer.last = printerEntry;
                printerEntry.value = progressCallback;
                return printer.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    // Rethrows any throwable from run() unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
