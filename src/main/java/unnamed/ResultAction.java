package unnamed;

import android.content.DialogInterface;

/** Result dialog buttons: kind 0 "Einstellungen" opens the settings menu, 1 "PDF" exports and shares the roadmap. */
public final class ResultAction implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;
    public final Route route;
    public final int kind;

    public ResultAction(RoadmapUi ui, Route route, int kind) {
        this.ui = ui;
        this.route = route;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            ui.showSettingsMenu(route.waypoints);
        } else {
            // The roadmap layout is A4 portrait (595 × 842 pt).
            ui.runWithProgress("PDF wird erstellt", new MapTileLoader(ui, route, PaperFormat.A4_PORTRAIT));
        }
    }
}
