package unnamed;

import android.content.DialogInterface;

/** "Schließen" of the result dialog: finishes the activity, which answers the host. */
public final class CloseAction implements DialogInterface.OnClickListener {
    public final RoadmapUi ui;

    public CloseAction(RoadmapUi ui) {
        this.ui = ui;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ui.activity.finish();
    }
}
