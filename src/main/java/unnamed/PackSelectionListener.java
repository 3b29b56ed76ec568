/*
 * Spinner listener of the profile dialog: each selection loads the profile stored for that pack
 * position from ui.prefs and overwrites the pace fields with it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Fills the pace fields with the stored profile of the selected pack. */
public final class PackSelectionListener implements AdapterView.OnItemSelectedListener {
    public final RoadmapUi ui;
    public final PaceInputs inputs;

    public PackSelectionListener(RoadmapUi ui, PaceInputs inputs) {
        this.ui = ui;
        this.inputs = inputs;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position serves as the pack index, so the order of the spinner entries must
        // match the stored profiles.
        inputs.fill(ui.prefs.loadProfile(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
