/*
 * Continuation state for a suspending call that keeps source, converter and cache references plus
 * a label; each resume stores the result and re-enters CoroutineIntrinsics.coroutineSuspend with
 * this continuation.
 */
package unnamed;

public final class SuspendContinuation extends AbstractContinuation {

    public SourceRef source;
    public ConverterRef converter;
    public CacheRef cache;
    public boolean finished;
    public Object result;
    public int label;

    public SuspendContinuation(ContinuationBase baseContinuation) {
        super(baseContinuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the top bit of label and leaves the lower bits untouched.
        label |= 1 << 31;
        return CoroutineIntrinsics.coroutineSuspend(null, null, false, this);
    }
}
