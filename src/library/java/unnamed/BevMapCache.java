/*
 * Holds one shared, zero-length ContinuationBase array that callers can reuse.
 */
package unnamed;

public abstract class BevMapCache {
  public static final ContinuationBase[] EMPTY_LAYERS =
      new ContinuationBase[0];
}
