// Stands in for the device's DownloadManager as far as Robolectric's ShadowDownloadManager does not: a request the
// device accepts is pending (STATUS_PENDING) from enqueue on, where the shadow leaves its status 0 ("unknown").
// Completing or failing a download stays the shadow's way (ShadowRequest.setStatus; see the console's "download").
package device;

import android.app.DownloadManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.robolectric.Shadows.shadowOf;

@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
        return id;
    }
}
