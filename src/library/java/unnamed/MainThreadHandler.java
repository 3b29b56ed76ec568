/*
 * Executor that posts each task to a Handler on the main thread's Looper.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler implements TaskExecutor {
    public final Handler mainHandler;

    public MainThreadHandler() {
        Looper looper = Looper.getMainLooper();
        // From API 28 on, the handler is asynchronous, so its messages are not held back by
        // synchronization barriers.
        this.mainHandler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(looper) : new Handler(looper);
    }

    @Override
    public final void execute(PostedTask command) {
        this.mainHandler.post(command);
    }
}
