/*
 * Holds a list of camera outputs and, during construction, requires every output to have the same
 * format as the first one. A mismatch is reported through ErrorReporter, and construction then
 * ends by throwing.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class CameraStreamConfig {
    public final List<CameraOutput> outputs;

    public CameraStreamConfig(List<CameraOutput> list) {
        this.outputs = list;
        CameraOutput first = (CameraOutput) CollectionUtils.first(list);
        if (!list.isEmpty()) {
            Iterator<CameraOutput> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Compares each output's format field with != against the first output's, so the
                // first output always matches itself.
                if (iterator.next().format != first.format) {
                    ErrorReporter.report("All outputs must have the same format!");
                    throw null;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "CameraStream.Config(outputs=" + this.outputs + ", imageSourceConfig=null)";
    }
}
