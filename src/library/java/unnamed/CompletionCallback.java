package unnamed;

/**
 * Receives a CompletionResult; which thread calls it is left to the caller.
 */
public interface CompletionCallback {
    void onComplete(CompletionResult result);
}
