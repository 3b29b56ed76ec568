/*
 * Mutable box for one Runnable, assigned after the holder exists.
 */
package unnamed;

public final class TaskHolder {
    public Runnable task;
}
