/*
 * Callback with one method for integer progress and one for completion.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(int progress);

    void onDone();
}
