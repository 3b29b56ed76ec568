/*
 * A DisposableHandle that also says whether it accepts a given failure.
 */
package unnamed;

public interface CancellableCompletion extends DisposableHandle {
    boolean accepts(Throwable failure);
}
