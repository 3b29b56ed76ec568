package unnamed;

public abstract class UndeliveredElementHelper {
    public static final void reportUndelivered(sz handler, Object element, CoroutineContext context) {
        UndeliveredElementException undeliveredException;
        undeliveredException = tryDeliver(handler, element, null);
        if (undeliveredException != null) {
            tn1.a(context, undeliveredException);
        }
    }

    /**
     * Returns the given exception unchanged when the handler succeeds. A failure is attached to
     * that exception, or wrapped in a new UndeliveredElementException when none was passed.
     */
    public static final UndeliveredElementException tryDeliver(sz handler, Object element, UndeliveredElementException undeliveredException) {
        try {
            handler.f(element);
            return undeliveredException;
        } catch (Throwable th) {
            // A throwable that is already the cause of the given exception is not attached again.
            if (undeliveredException != null && undeliveredException.getCause() != th) {
                lq1.a(undeliveredException, th);
                return undeliveredException;
            }
            return new UndeliveredElementException("Exception in undelivered element handler for " + element, th);
        }
    }
}
