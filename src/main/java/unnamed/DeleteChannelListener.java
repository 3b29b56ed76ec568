package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** "Löschen": removes the channel, saves the list and shows it again. */
public final class DeleteChannelListener implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;
    public final List list;
    public final ArrayList channels;
    public final int index;

    public DeleteChannelListener(RoadmapUi ui, List list, ArrayList channels, int index) {
        this.ui = ui;
        this.list = list;
        this.channels = channels;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        channels.remove(index);
        ui.prefs.saveRadioChannels(channels);
        ui.showChannelList(list);
    }
}
