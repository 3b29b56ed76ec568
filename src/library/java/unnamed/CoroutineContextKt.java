package unnamed;

public abstract class CoroutineContextKt {
    /**
     * The plain plus is used only when neither context's FoldOp(2) fold yields true; otherwise the
     * left side is rebuilt by folding from an empty context before joining.
     */
    public static final CoroutineContext combineContexts(CoroutineContext coroutineContext, CoroutineContext coroutineContext2, boolean isNewContext) {
        Boolean valueOf = Boolean.FALSE;
        boolean firstValue = ((Boolean) coroutineContext.fold(valueOf, new FoldOp(2))).booleanValue();
        boolean booleanValue = ((Boolean) coroutineContext2.fold(valueOf, new FoldOp(2))).booleanValue();
        if (firstValue || booleanValue) {
            FoldOp block = new FoldOp(3);
            EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
            CoroutineContext block2 = (CoroutineContext) coroutineContext.fold(emptyCoroutineContext, block);
            // The right side is rebuilt only when its own FoldOp(2) fold was true; otherwise it is
            // appended unchanged.
            return block2.plus(booleanValue ? (CoroutineContext) coroutineContext2.fold(emptyCoroutineContext, new FoldOp(4)) : coroutineContext2);
        }
        return coroutineContext.plus(coroutineContext2);
    }

    public static final CoroutineContext newCoroutineContext(Continuation continuation, CoroutineContext coroutineContext) {
        CoroutineContext coroutineContext2 = continuation.getContext();
        CoroutineContext combineContexts = combineContexts(coroutineContext2, coroutineContext, true);
        DefaultScheduler defaultScheduler = Dispatchers.DEFAULT;
        // The default scheduler is added only when the result is not already it and holds no
        // element under Job.KEY.
        return (combineContexts == defaultScheduler || combineContexts.get(Job.KEY) != null) ? combineContexts : combineContexts.plus(defaultScheduler);
    }

    /**
     * Walks the caller chain toward a BoundaryContinuation; the first ThreadContextElement found
     * is updated and returned, otherwise null.
     */
    public static final ThreadContextElement updateUndispatchedCompletion(ContinuationBase continuationBase, CoroutineContext coroutineContext, Object obj) {
        ThreadContextElement threadContextElement = null;
        // Returns null unless the continuation is a ContinuationImpl and the context has a
        // ThreadContextKey element.
        if (!(continuationBase instanceof ContinuationImpl) || coroutineContext.get(ThreadContextKey.KEY) == null) {
            return null;
        }
        ContinuationImpl continuationImpl = (ContinuationImpl) continuationBase;
        // The starting continuation itself is never tested; only its callers are.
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
