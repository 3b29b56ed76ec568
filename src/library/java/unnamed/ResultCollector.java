/*
 * Callback that receives results as a LinkedHashSet, which keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashSet;

public interface ResultCollector {
    void collect(LinkedHashSet results);
}
