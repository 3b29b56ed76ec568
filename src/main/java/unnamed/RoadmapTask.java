package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Computes the roadmap in the worker thread of RoadmapUi.runWithProgress and posts the result
 * dialog (RoutePlanTask kind 10) to the UI thread.
 */
public final class RoadmapTask implements Task {
    public final RoadmapUi ui;
    public final ArrayList waypoints;
    public final HikeProfile profile;
    public final ArrayList channels;

    public RoadmapTask(RoadmapUi ui, ArrayList waypoints, HikeProfile profile, ArrayList channels) {
        this.ui = ui;
        this.waypoints = waypoints;
        this.profile = profile;
        this.channels = channels;
    }

    @Override
    public void run() throws IOException {
        File directory = ui.store.getActiveDirectory();
        try (TerrainPackage terrain = new TerrainPackage(directory)) {
            Route route = RouteUtils.buildRoute(waypoints, profile, channels, terrain);
            // The package's bounds are printed under the elevation profile.
            ui.runOnUiThread(new RoutePlanTask(ui, route, terrain.describeBounds(), 10));
        }
    }
}
