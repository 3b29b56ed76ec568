/*
 * Handles a failed location-settings check in one of three ways. It can launch the status's
 * resolution intent from the activity, retry location updates on the owner with its stored
 * options, or report that location services are disabled through the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsFailureHandler implements FailureListener {
    public final ErrorListener callback;
    public final Activity activity;
    public final FusedLocationSource owner;

    public LocationSettingsFailureHandler(FusedLocationSource owner, Activity activity, ErrorListener callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exc) {
        if (exc instanceof ResolvableStatusException) {
            ErrorListener listener = this.callback;
            // A resolution can only be started from an activity, so without one a resolvable
            // failure is reported as disabled.
            if (this.activity == null) {
                listener.onError(LocationErrorCode.locationServicesDisabled);
                return;
            }
            ResolvableStatusException resolvable = (ResolvableStatusException) exc;
            // Only status code 6 leads to the resolution attempt; a resolvable failure with any
            // other code is reported as disabled.
            if (resolvable.status.R == 6) {
                FusedLocationSource source = this.owner;
                try {
                    Status status = resolvable.status;
                    PendingIntent pendingIntent = status.T;
                    // If the status carries no pending intent, nothing is started and the callback
                    // is not called.
                    if (pendingIntent != null) {
                        int requestCode = source.activityRequestCode;
                        Checks.checkNotNull(pendingIntent);
                        // The result comes back to the activity under the owner's request code; if
                        // sending fails, the catch below reports disabled.
                        this.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException ignored) {
                    this.callback.onError(LocationErrorCode.locationServicesDisabled);
                }
            } else {
                listener.onError(LocationErrorCode.locationServicesDisabled);
            }
        } else if (exc instanceof StatusException && ((StatusException) exc).status.R == 8502) {
            FusedLocationSource source = this.owner;
            source.requestUpdates(source.requestOptions);
        } else {
            this.callback.onError(LocationErrorCode.locationServicesDisabled);
        }
    }
}
