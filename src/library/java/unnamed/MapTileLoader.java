/*
 * Handles a failed location-settings check. A resolvable failure with status code 6 opens the
 * system resolution screen from the activity. A status failure with code 8502 falls back to
 * requesting location updates. Every other case reports locationServicesDisabled to the error
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.graphics.pdf.PdfDocument;

import com.google.android.gms.common.api.Status;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.util.function.IntConsumer;

public final class MapTileLoader implements FailureListener, Task {
    /**
     * onFailure casts first to LocationTracker, second to Activity and third to ErrorListener.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MapTileLoader(final Object first, final Object second, final Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onFailure(final Exception ex) {
        final LocationTracker locationTracker = (LocationTracker) this.first;
        final Activity activity = (Activity) this.second;
        final ErrorListener callback = (ErrorListener) this.third;
        if (ex instanceof ResolvableException) {
            // With no activity there is nothing to launch the resolution screen from, so the error
            // is reported.
            if (activity == null) {
                callback.onError(FailureReason.locationServicesDisabled);
                return;
            }
            Status status = ((ResolvableException) ex).status;
            // Resolution required
            if (status.R == 6) {
                try {
                    int requestCode = locationTracker.requestCode;
                    PendingIntent resolution = status.T;
                    if (resolution != null) {
                        Checks.notNull(resolution);
                        // The outcome returns to the activity under the tracker's request code; no
                        // callback fires here.
                        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
                        return;
                    }
                    // With no resolution intent, the method returns without calling the listener.
                    return;
                } catch (IntentSender.SendIntentException sendIntentException) {
                    callback.onError(FailureReason.locationServicesDisabled);
                    return;
                }
            }
            // Resolvable failures with any other status code are reported as an error.
            callback.onError(FailureReason.locationServicesDisabled);
            return;
        }
        // Settings change unavailable
        if (((StatusException) ex).status.R == 8502) {
            // Location updates start with the tracker's stored options instead of reporting an
            // error.
            locationTracker.requestUpdates(locationTracker.options);
            return;
        }
        callback.onError(FailureReason.locationServicesDisabled);
    }
}
