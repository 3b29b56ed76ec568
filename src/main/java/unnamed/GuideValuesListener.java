/*
 * Click handler of the guide-values button: it builds a fresh profile from the chosen pack
 * position and the night and terrain boxes, then writes it into the fields, overwriting anything
 * typed there.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/** "Richtwerte": fills the pace fields with the built-in values of the selected pack. */
public final class GuideValuesListener implements View.OnClickListener {
    public final PaceInputs inputs;
    public final Spinner pack;
    public final CheckBox night;
    public final CheckBox terrain;

    public GuideValuesListener(PaceInputs inputs, Spinner pack, CheckBox night, CheckBox terrain) {
        this.inputs = inputs;
        this.pack = pack;
        this.night = night;
        this.terrain = terrain;
    }

    @Override
    public final void onClick(View view) {
        // fill never reads the departure time, so the -1 here does not reach the fields.
        inputs.fill(RouteUtils.createProfile(pack.getSelectedItemPosition(), night.isChecked(), terrain.isChecked(), -1));
    }
}
