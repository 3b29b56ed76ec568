package unnamed;

import android.content.DialogInterface;

import at.hbc.nav.PersonalRoadActivity;

import java.io.IOException;
import java.util.List;

/**
 * Buttons and items of the settings dialogs. kind 0 and 1 leave the settings (an empty list is the
 * settings-only launch and finishes the activity), 2 and 3 go back to the settings menu, 4 back to
 * the channel list, 6 handles the six menu items by position.
 */
public final class MenuAction implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;
    public final List list;
    public final int kind;

    public MenuAction(RoadmapUi ui, List list, int kind) {
        this.ui = ui;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
                if (list.isEmpty()) {
                    ui.activity.finish();
                } else {
                    ui.calculateRoadmap(list);
                }
                return;
            case 2:
            case 3:
                ui.showSettingsMenu(list);
                return;
            case 4:
                ui.showChannelList(list);
                return;
            default:
                if (which == 0) {
                    ui.showProfileDialog(list);
                } else if (which == 1) {
                    ui.showChannelList(list);
                } else if (which == 2 || which == 4) {
                    // The picker's answer arrives in PersonalRoadActivity.onActivityResult.
                    ui.activity.pendingWaypoints = list;
                    ui.openFilePicker(which == 2 ? PersonalRoadActivity.REQUEST_TERRAIN : PersonalRoadActivity.REQUEST_PROFILE);
                } else {
                    // 3 selects the bundled package, 5 the imported one; the menu opens again.
                    ui.showSettingsMenu(list);
                    try {
                        ui.store.setUseDemo(which == 3);
                    } catch (IOException e) {
                        ui.showMessage("Geländepaket", e.getMessage());
                    }
                }
        }
    }
}
