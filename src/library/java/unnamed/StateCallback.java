/*
 * Callback that receives integer progress updates and then completion.
 */
package unnamed;

public interface StateCallback {
    void onComplete();

    void onProgress(int i);
}
