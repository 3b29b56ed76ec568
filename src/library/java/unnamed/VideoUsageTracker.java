/*
 * Usage listener holding a videoUsage counter; reset sets it to zero and logs the reset when
 * DebugFlags enables the CXCP tag.
 */
package unnamed;

import android.util.Log;

public final class VideoUsageTracker implements UsageListener {

    public final Counter videoUsage = ObjectPools.acquire(0);

    @Override
    public final void onUsage(UsageEvent e) {

    }

    @Override
    public final void reset() {
        videoUsage.value = 0;
        if (DebugFlags.isEnabled("CXCP") == true) {
            Log.d("CXCP", "reset: videoUsage = 0");
        }
    }
}
