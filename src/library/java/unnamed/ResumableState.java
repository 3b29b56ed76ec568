/*
 * Keeps a result, a state word and an invoker. resume stores its argument, sets a flag in state
 * and passes itself back to invoker.b.
 */
package unnamed;

public final class ResumableState extends ol {
    public String tag;
    public ro owner;
    public Object result;
    public int state;
    public final ia invoker;

    public ResumableState(ia invoker, ol continuation) {
        super(continuation);
        this.invoker = invoker;
    }

    @Override
    public final Object resume(Object obj) {
        this.result = obj;
        // Sets the sign bit, so state turns negative while its lower bits stay as they were.
        this.state |= Integer.MIN_VALUE;
        return this.invoker.b(null, this);
    }
}
