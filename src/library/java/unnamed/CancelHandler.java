/*
 * Adapts one of three kinds of target to a cancellation callback, with the kind chosen by the mode
 * passed in: 0 holds a ScheduledFuture, 1 holds a Function1 and any other value holds a
 * DisposableHandle. onCancel and toString switch on the same mode, so the target's runtime type
 * must match its mode or the casts fail with ClassCastException.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancelHandler implements CancelHandle {
    public final int mode;
    public final Object target;

    public CancelHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCancel(Throwable throwable) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((ScheduledFuture) target).cancel(false);
                return;
            case 1:
                ((Function1) target).invoke(throwable);
                return;
            default:
                ((DisposableHandle) target).dispose();
        }
    }

    @Override
    public final String toString() {
        int mode = this.mode;
        Object target = this.target;
        String typeName;
        switch (mode) {
            case 0:
                return "CancelFutureOnCancel[" + ((ScheduledFuture) target) + ']';
            case 1:
                typeName = ((Function1) target).getClass().getSimpleName();
                String hexId = DebugUtils.hexId(this);
                return "CancelHandler.UserSupplied[" + typeName + '@' + hexId + ']';
            default:
                return "DisposeOnCancel[" + ((DisposableHandle) target) + ']';
        }
    }
}
