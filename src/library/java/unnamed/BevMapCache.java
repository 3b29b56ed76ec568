package unnamed;

// Library member merged into BevMapCache (a kotlinx.coroutines field); nothing of the app reads it.
public abstract class BevMapCache {
  public static final ContinuationBase[] EMPTY_LAYERS =
      new ContinuationBase[0];
}
