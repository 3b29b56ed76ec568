/*
 * Cancels this task with a TimeoutError when run, reporting the timeout in milliseconds and
 * prefixing the coroutine name found in its task context, if one is set.
 */
package unnamed;

public final class TimeoutCoroutine extends unnamed.ScopedTask implements java.lang.Runnable {

    public final long timeMillis;

    public TimeoutCoroutine(long timeMillis, unnamed.TimeoutParent parent) {
        super(parent, parent.context);
        this.timeMillis = timeMillis;
    }

    @Override
    public final java.lang.String describe() {
        return super.describe() + "(timeMillis=" + this.timeMillis + ")";
    }

    @Override
    public final void run() {
        unnamed.TaskContext ctx = taskContext;
        unnamed.ContextChecks.verify(ctx);
        unnamed.CoroutineName coroutineName = (unnamed.CoroutineName) ctx.get(unnamed.CoroutineName.KEY);
        java.lang.String name = null;
        if (coroutineName != null) {
            name = coroutineName.name;
        }
        java.lang.String message = "Timed out waiting for " + this.timeMillis + " ms";
        java.lang.String fullMessage = message;
        if (name != null) {
            if (message.length() > 0) {
                // Lowercases the first letter so the message reads on after the name, e.g. with
                // name "worker" and 500 ms: Coroutine "worker" timed out waiting for 500 ms.
                message = Character.toLowerCase(message.charAt(0)) + message.substring(1);
            }
            fullMessage = "Coroutine \"" + name + "\" " + message;
        }
        cancelWith(new unnamed.TimeoutError(fullMessage, this));
    }
}
