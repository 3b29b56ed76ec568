/*
 * Zero-argument thunk that, when invoked, casts the holder's current value to SizeTargetSink,
 * submits the stored callback to it and returns Unit.
 */
package unnamed;

public final class SizeTargetTask extends ArityLambda implements Thunk {
    public final ValueHolder holder;
    public final TargetCallback callback;
    public SizeTargetTask(ValueHolder holder, TargetCallback callback) { super(0); this.holder = holder; this.callback = callback; }
    @Override public final Object invoke() { SizeTargetSink sink = (SizeTargetSink) holder.value; sink.submit(callback); return Unit.INSTANCE; }
}
