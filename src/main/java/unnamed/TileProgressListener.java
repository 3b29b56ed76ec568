package unnamed;

import java.util.function.IntConsumer;

/** Counts finished tile rows and reports the percent (at most 99, never below the resumed start). */
public final class TileProgressListener {
    public final IntConsumer progress;
    public final int initialProgress;
    public final int[] done;
    public final int total;

    public TileProgressListener(IntConsumer progress, int initialProgress, int[] done, int total) {
        this.progress = progress;
        this.initialProgress = initialProgress;
        this.done = done;
        this.total = total;
    }

    public void rowDone() {
        done[0]++;
        if (progress != null) {
            progress.accept(Math.min(99, Math.max(initialProgress, done[0] * 99 / total)));
        }
    }
}
