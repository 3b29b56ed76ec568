/*
 * Copies a saved waypoint into the editable route list, runs the ordering task, then selects the
 * new last entry in the order spinner.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

/** "Wegpunkt hinzufügen": appends the selected saved point and selects it in the order spinner. */
public final class AddWaypointClickListener implements View.OnClickListener {
    public final RoadmapUi ui;
    public final ArrayList editable;
    public final Spinner savedPoints;
    public final RoutePlanTask orderTask;
    public final Spinner order;

    public AddWaypointClickListener(RoadmapUi ui, ArrayList editable, Spinner savedPoints, RoutePlanTask orderTask, Spinner order) {
        this.ui = ui;
        this.editable = editable;
        this.savedPoints = savedPoints;
        this.orderTask = orderTask;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        // A spinner with no selection reports -1, and then nothing is added.
        int i = savedPoints.getSelectedItemPosition();
        if (i >= 0) {
            // The position in savedPoints indexes ui.frozenWaypoints directly, so that spinner
            // must list the points in the same order.
            editable.add(ui.frozenWaypoints.get(i));
            orderTask.run();
            // orderTask has already run on this thread; with three points after the add, position
            // 2 is selected.
            order.setSelection(editable.size() - 1);
        }
    }
}
