/*
 * Runnable that, when run, passes its target and message to the target's handler through dispatch.
 * Every mode value leads to the same dispatch call.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final MethodUtils target;
    public final String message;

    public DispatchRunnable(MethodUtils target, String message, int mode) {
        this.mode = mode;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MethodUtils target = this.target;
        String message = this.message;

        switch (mode) {
            case 0:
                target.handler.dispatch(target, message);
                return;
        }

        target.handler.dispatch(target, message);
    }
}
