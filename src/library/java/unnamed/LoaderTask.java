/*
 * Callable that runs LoaderCore.load for a path, context and flags, with taskType deciding how the
 * payload is passed. Type 0 wraps one LoaderItem in a single-element unmodifiable list. Any other
 * type treats the payload as a List and turns any Throwable from the load into LoaderResult(-3).
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class LoaderTask implements Callable {

    public final int taskType;

    public final String path;
    public final Context context;
    public final Object payload;
    public final int flags;

    public LoaderTask(String path, Context context, Object payload, int flags, int taskType) {
        this.taskType = taskType;
        this.path = path;
        this.context = context;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object call() {
        LoaderResult result;
        switch (taskType) {
            case 0:
                LoaderItem item = (LoaderItem) payload;
                ArrayList<LoaderItem> items = new ArrayList<>(1);
                // A null payload throws NullPointerException here, and unlike the default branch,
                // errors in this branch reach the caller unchanged.
                items.add(Objects.requireNonNull(item));
                return LoaderCore.load(path, context, Collections.unmodifiableList(items), flags);
            default:
                try {
                    result = LoaderCore.load(path, context, (List<LoaderItem>) payload, flags);
                } catch (Throwable th) {
                    result = new LoaderResult(-3);
                }
                return result;
        }
    }
}
