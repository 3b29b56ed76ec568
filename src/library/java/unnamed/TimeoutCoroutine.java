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
        java.lang.String str = null;
        if (coroutineName != null) {
            str = coroutineName.name;
        }
        java.lang.String str2 = "Timed out waiting for " + this.timeMillis + " ms";
        java.lang.String str3 = str2;
        if (str != null) {
            if (str2.length() > 0) {
                str2 = Character.toLowerCase(str2.charAt(0)) + str2.substring(1);
            }
            str3 = "Coroutine \"" + str + "\" " + str2;
        }
        cancelWith(new unnamed.TimeoutError(str3, this));
    }
}
