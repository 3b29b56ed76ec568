/*
 * Calls AddressSearch.searchAddresses with the stored activity, query and position on whatever
 * thread executes run. It then posts the answer to the Flutter result through
 * activity.runOnUiThread. A finished search answers through success with its hit list. If the
 * search throws any Exception, the result gets error code SEARCH_FAILED with that exception's
 * message and null details.
 */
package unnamed;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/** Runs the address search off the UI thread and answers on it. */
public final class SearchTask implements Runnable {
    public final MainActivity activity;
    public final String query;
    public final double latitude;
    public final double longitude;
    public final MethodChannel.Result result;

    public SearchTask(MainActivity activity, String query, double latitude, double longitude, MethodChannel.Result result) {
        this.activity = activity;
        this.query = query;
        this.latitude = latitude;
        this.longitude = longitude;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            ArrayList list = AddressSearch.searchAddresses(activity, query, latitude, longitude);
            activity.runOnUiThread(() -> result.success(list));
        } catch (Exception e) {
            activity.runOnUiThread(() -> result.error("SEARCH_FAILED", e.getMessage(), null));
        }
    }
}
