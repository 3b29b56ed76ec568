/*
 * Abstract set whose size() is final and always delegates to the subclass's elementCount().
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class FixedSizeSet extends AbstractSet implements Set, CountedCollection {

    public FixedSizeSet() {
    }

    /**
     * The int argument is ignored.
     */
    public FixedSizeSet(int i) {
    }

    public abstract int elementCount();

    @Override
    public final int size() {
        return elementCount();
    }
}
