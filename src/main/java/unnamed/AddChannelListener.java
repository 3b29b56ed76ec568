/*
 * Stores the roadmap UI and the caller's waypoint and channel lists, then on any dialog click
 * forwards them unchanged to showChannelDialog with index -1.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** "+ Kanal": opens the channel dialog for a new channel. */
public final class AddChannelListener implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;
    public final List waypoints;
    public final ArrayList channels;

    public AddChannelListener(RoadmapUi ui, List waypoints, ArrayList channels) {
        this.ui = ui;
        this.waypoints = waypoints;
        this.channels = channels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored, so every button bound to this listener acts
        // the same.
        ui.showChannelDialog(waypoints, channels, -1);
    }
}
