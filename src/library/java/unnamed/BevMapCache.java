package unnamed;

public abstract class BevMapCache {
  public static final ContinuationBase[] EMPTY_CONTINUATIONS =
      new ContinuationBase[0];
}
