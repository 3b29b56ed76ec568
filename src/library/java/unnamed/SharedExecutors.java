/*
 * Two process-wide executors held as static fields, a j30 and an iq.
 */
package unnamed;

public abstract class SharedExecutors {

    public static final j30 ioExecutor = new j30(2);

    public static final iq cpuExecutor = new iq(1);
}
