package unnamed;

import android.content.DialogInterface;

import at.hbc.nav.PersonalRoadActivity;

import java.io.IOException;
import java.util.List;

/**
 * Buttons and items of the settings dialogs. kind 0 and 1 leave the settings (an empty waypoint list is the
 * settings-only launch and finishes the activity), 2 and 3 go back to the settings menu, 4 back to
 * the channel list, 6 handles the six menu items by position.
 */
public final class MenuAction implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;
    public final List waypoints;
    public final int kind;

    public MenuAction(RoadmapUi ui, List waypoints, int kind) {
        this.ui = ui;
        this.waypoints = waypoints;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
                if (waypoints.isEmpty()) {
                    ui.activity.finish();
                } else {
                    ui.calculateRoadmap(waypoints);
                }
                return;
            case 2:
            case 3:
                ui.showSettingsMenu(waypoints);
                return;
            case 4:
                ui.showChannelList(waypoints);
                return;
            default:
                if (which == 0) {
                    ui.showProfileDialog(waypoints);
                } else if (which == 1) {
                    ui.showChannelList(waypoints);
                } else if (which == 2 || which == 4) {
                    // The picker's answer arrives in PersonalRoadActivity.onActivityResult.
                    ui.activity.pendingWaypoints = waypoints;
                    ui.openFilePicker(which == 2 ? PersonalRoadActivity.REQUEST_TERRAIN : PersonalRoadActivity.REQUEST_PROFILE);
                } else {
                    // 3 selects the bundled package, 5 the imported one; the menu opens again.
                    ui.showSettingsMenu(waypoints);
                    try {
                        ui.store.setUseDemo(which == 3);
                    } catch (IOException e) {
                        ui.showMessage("Geländepaket", e.getMessage());
                    }
                }
        }
    }
}
