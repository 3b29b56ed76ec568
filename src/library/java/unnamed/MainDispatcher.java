/*
 * Exposes one shared instance, built when the class loads from DispatcherOptions(7) and the main
 * looper. The constructor stores only the options.
 */
package unnamed;

import android.os.Looper;

public final class MainDispatcher {
    public static final MainDispatcher main;
    public final DispatcherOptions config;

    static {
        DispatcherOptions config = new DispatcherOptions(7);
        Looper looper = Looper.getMainLooper();
        main = new MainDispatcher(config, looper);
    }

    public MainDispatcher(DispatcherOptions config, Looper looper) {
        this.config = config;
    }

}
