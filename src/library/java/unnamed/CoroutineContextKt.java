/*
 * Helpers that build and adjust coroutine contexts. combineContexts merges two contexts: it takes
 * a fold-based path when either context reports the FoldOp(2) flag and a plain plus otherwise.
 * newCoroutineContext applies it to a continuation's context and a given one, then may add a
 * default dispatcher. updateUndispatchedCompletion walks a continuation's callers to find a
 * ThreadContextElement and updates it.
 */
package unnamed;

public abstract class CoroutineContextKt {
    public static final CoroutineContext combineContexts(CoroutineContext originalContext, CoroutineContext appendContext, boolean isNewContext) {
        Boolean initial = Boolean.FALSE;
        // Both flags are folded from false with FoldOp(2); when both stay false, the contexts are
        // simply added.
        boolean hasElementsLeft = ((Boolean) originalContext.fold(initial, new FoldOp(2))).booleanValue();
        boolean hasElementsRight = ((Boolean) appendContext.fold(initial, new FoldOp(2))).booleanValue();
        if (hasElementsLeft || hasElementsRight) {
            FoldOp block = new FoldOp(3);
            EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
            CoroutineContext folded = (CoroutineContext) originalContext.fold(emptyCoroutineContext, block);
            // The appended context is refolded with FoldOp(4) only when its own flag was set;
            // otherwise it is added as it is.
            return folded.plus(hasElementsRight ? (CoroutineContext) appendContext.fold(emptyCoroutineContext, new FoldOp(4)) : appendContext);
        }
        return originalContext.plus(appendContext);
    }

    public static final CoroutineContext newCoroutineContext(Continuation continuation, CoroutineContext coroutineContext) {
        CoroutineContext parentContext = continuation.getContext();
        CoroutineContext combined = combineContexts(parentContext, coroutineContext, true);
        DefaultScheduler defaultScheduler = Dispatchers.DEFAULT;
        // Adds Dispatchers.DEFAULT unless the combined context already is that scheduler or holds
        // an element under Job.KEY.
        return (combined == defaultScheduler || combined.get(Job.KEY) != null) ? combined : combined.plus(defaultScheduler);
    }

    public static final ThreadContextElement updateUndispatchedCompletion(ContinuationBase continuationBase, CoroutineContext coroutineContext, Object obj) {
        ThreadContextElement threadContextElement = null;
        // Only a ContinuationImpl whose context holds a ThreadContextKey element is searched; any
        // other input yields null.
        if (!(continuationBase instanceof ContinuationImpl) || coroutineContext.get(ThreadContextKey.KEY) == null) {
            return null;
        }
        ContinuationImpl continuationImpl = (ContinuationImpl) continuationBase;
        // The search starts at the caller, not at the continuation itself. It returns null if it
        // reaches a BoundaryContinuation or the end of the chain first.
        while (!(continuationImpl instanceof BoundaryContinuation)) {
            continuationImpl = continuationImpl.getCaller();
            if (continuationImpl == null) {
                break;
            }
            if (continuationImpl instanceof ThreadContextElement) {
                threadContextElement = (ThreadContextElement) continuationImpl;
                break;
            }
        }
        if (threadContextElement != null) {
            threadContextElement.updateThreadContext(coroutineContext, obj);
        }
        return threadContextElement;
    }
}
