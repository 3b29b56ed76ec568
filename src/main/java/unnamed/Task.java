/*
 * Callback like Runnable, except that run may throw IOException or JSONException.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONException;

public interface Task {
    void run() throws IOException, JSONException;
}
