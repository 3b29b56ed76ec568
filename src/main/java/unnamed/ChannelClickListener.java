/*
 * Click handler for one row of the channel list dialog: it carries the row's position and the
 * shared waypoint and channel lists, and hands them on to RoadmapUi.showChannelDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A tap on a channel row closes the waypoints and opens that channel's dialog. */
public final class ChannelClickListener implements View.OnClickListener {
    public final RoadmapUi ui;
    public final AlertDialog listDialog;
    public final List waypoints;
    public final ArrayList channels;
    public final int index;

    public ChannelClickListener(RoadmapUi ui, AlertDialog listDialog, List waypoints, ArrayList channels, int index) {
        this.ui = ui;
        this.listDialog = listDialog;
        this.waypoints = waypoints;
        this.channels = channels;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The list dialog is closed first, so only the channel dialog is left on screen.
        listDialog.dismiss();
        ui.showChannelDialog(waypoints, channels, index);
    }
}
