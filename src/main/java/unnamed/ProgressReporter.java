package unnamed;

import com.dorledex.s81_mobile.MainActivity;

import java.util.function.IntConsumer;

/** Posts the download percent of a map print to the Dart side: method "progress" on the map-print channel. */
public final class ProgressReporter implements IntConsumer {
    public final MainActivity activity;
    public final PrintAppHandler handler;

    public ProgressReporter(MainActivity activity, PrintAppHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void accept(int percent) {
        activity.runOnUiThread(() -> handler.channel.invokeMethod("progress", percent));
    }
}
