package unnamed;

import com.dorledex.s81_mobile.MainActivity;

import java.util.function.IntConsumer;

/** Posts the download percent of a map print to the Dart side: method "progress" on the map-print channel. */
public final class ProgressReporter implements IntConsumer {
    public final MainActivity activity;
    public final PrintAppHandler holder;

    public ProgressReporter(MainActivity activity, PrintAppHandler holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void accept(int percent) {
        activity.runOnUiThread(() -> holder.channel.invokeMethod("progress", percent));
    }
}
