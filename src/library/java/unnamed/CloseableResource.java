/*
 * Abstract base with no members that marks its subclasses as Closeable.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableResource implements Closeable {
}
