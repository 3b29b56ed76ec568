/*
 * Thread named fonts-androidx that lowers itself to background priority inside run, because
 * setThreadPriority applies to the calling thread, and then runs its runnable.
 */
package unnamed;

public final class FontThread extends Thread {
    public final int priority;

    public FontThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        this.priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
