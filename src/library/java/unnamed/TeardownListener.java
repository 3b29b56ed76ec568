/*
 * Tears down an engine when its teardown callback fires. It first forwards the teardown to the
 * engine's other listeners, then empties both view controllers' sparse arrays through their
 * channels, and finally clears the store's data; onDispose does nothing.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashSet;

public final class TeardownListener implements unnamed.LifecycleListener {
    public final unnamed.Engine owner;

    public TeardownListener(unnamed.Engine owner) {
        this.owner = owner;
    }

    @Override
    public final void onDispose() {
    }

    @Override
    public final void onTeardown() {
        unnamed.Engine engine = this.owner;
        // Listeners are told first, so they still see every view in place.
        for (unnamed.LifecycleListener listener : (HashSet<unnamed.LifecycleListener>) engine.listeners) {
            listener.onTeardown();
        }
        unnamed.ViewController viewController = engine.viewController;
        SparseArray views = viewController.views;
        // Disposing a view removes it from the array
        while (views.size() > 0) {
            int key = views.keyAt(0);
            viewController.channel.disposeView(key);
        }
        unnamed.SecondViewController secondViewController = engine.secondViewController;
        SparseArray secondViews = secondViewController.views;
        // Ends only if removeView drops each key it is given from the array.
        while (secondViews.size() > 0) {
            int key = secondViews.keyAt(0);
            secondViewController.channel.removeView(key);
        }
        // Runs only after both view arrays are empty.
        engine.store.data = null;
    }
}
