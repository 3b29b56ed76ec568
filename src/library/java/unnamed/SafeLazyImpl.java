/*
 * Computes a value once, on the first getValue, and caches it in S, publishing it through a
 * compare-and-set on VALUE_UPDATER. Racing threads may each run initializer, but only the first
 * successful swap is stored. Every caller then returns that stored value, and the winner clears
 * initializer. toString shows the value only once it is set and never starts the computation
 * itself.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazyImpl implements LazyValue, Serializable {

    public volatile Function0 initializer;
    // Looked up by name through VALUE_UPDATER
    public volatile Object S;

    @Override
    public final Object getValue() {
        Object current = this.S;
        Object uninitialized = CameraSurfaceHelper.UNINITIALIZED_VALUE;
        if (current != uninitialized) {
            return current;
        }
        Function0 init = this.initializer;
        if (init != null) {
            Object newValue = init.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;
            do {
                if (updater.compareAndSet(this, uninitialized, newValue)) {
                    this.initializer = null;
                    return newValue;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.S;
    }

    @Override
    public final String toString() {
        if (this.S != CameraSurfaceHelper.UNINITIALIZED_VALUE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }

    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazyImpl.class, Object.class, "S");
}
