/*
 * Polls one APK download every 800 ms on the activity's handler; once the download is no longer
 * running, it stops tracking the build and installs the file if the download finished.
 */
package unnamed;

import com.dorledex.s81_mobile.MainActivity;

public final class DownloadPollTask implements Runnable {
    public final MainActivity activity;
    public final long buildId;
    public final TaskHolder holder;

    public DownloadPollTask(MainActivity activity, long buildId, TaskHolder holder) {
        this.activity = activity;
        this.buildId = buildId;
        this.holder = holder;
    }

    @Override
    public void run() {
        String state = activity.getDownloadState(buildId);
        if (state.equals("DOWNLOADING")) {
            // The next poll goes through holder.task, so the holder decides which runnable runs
            // again.
            activity.handler.postDelayed(holder.task, 800L);
            return;
        }
        // Any state other than DOWNLOADING ends polling, but only DOWNLOADED leads to an install.
        activity.polledBuildIds.remove(buildId);
        if (state.equals("DOWNLOADED")) activity.installApk(activity.getApkFile(buildId));
    }
}
