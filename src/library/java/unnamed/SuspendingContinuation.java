/*
 * Continuation that, on each resume, stores the incoming value, sets the sign bit of label and
 * re-enters the owner's invoke, passing itself.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {
    public final SuspendFunctionOwner owner;
    public int label;
    public Object result;

    public SuspendingContinuation(SuspendFunctionOwner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object o) {
        this.result = o;
        this.label = (this.label | 0x80000000);
        return this.owner.invoke(this);
    }
}
