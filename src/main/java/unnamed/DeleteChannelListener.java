/*
 * Delete button handler of a channel dialog: it removes the entry at index from the shared channel
 * list, persists the whole list through ui.prefs, and then rebuilds the channel list for the same
 * waypoints.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** "Löschen": removes the channel, saves the waypoints and shows it again. */
public final class DeleteChannelListener implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;
    public final List waypoints;
    public final ArrayList channels;
    public final int index;

    public DeleteChannelListener(RoadmapUi ui, List waypoints, ArrayList channels, int index) {
        this.ui = ui;
        this.waypoints = waypoints;
        this.channels = channels;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // index must be a valid position, or ArrayList.remove(int) throws
        // IndexOutOfBoundsException; the entries after it move down by one.
        channels.remove(index);
        ui.prefs.saveRadioChannels(channels);
        ui.showChannelList(waypoints);
    }
}
