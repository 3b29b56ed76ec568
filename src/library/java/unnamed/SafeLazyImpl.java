package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazyImpl implements z60, Serializable {

    public volatile az initializer;
    // Looked up by name through VALUE_UPDATER
    public volatile Object S;

    @Override
    public final Object getValue() {
        Object current = this.S;
        Object uninitialized = CameraSurfaceHelper.PRESET_FIVE;
        if (current != uninitialized) {
            return current;
        }
        az init = this.initializer;
        if (init != null) {
            Object newValue = init.a();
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
        if (this.S != CameraSurfaceHelper.PRESET_FIVE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }

    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazyImpl.class, Object.class, "S");
}
