/*
 * Click listener for a route-planning screen that runs one of two actions over a shared set of
 * input widgets. The walking-time action reads the pace for the selected track plus distance,
 * ascent and descent, then combines distance time and climb time. It adds extra time and hourly
 * breaks and writes both durations to a text view. The save action reads ten speeds and the other
 * profile values, stores a HikeProfile through host.prefs, dismisses the dialog and continues.
 * Input errors are caught and shown through host.showMessage instead of propagating.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;

public final class PlanButtonListener implements View.OnClickListener {
    // 0 computes the walking time, 1 saves the profile
    public final int mode;
    /**
     * Supplies the prefs, activity, message display and roadmap calculation that onClick uses.
     */
    public final RoadmapUi host;
    public final Spinner spinner;
    public final CheckBox nightCheckBox;
    /**
     * In walking-time mode this array is read when the night box is checked; in save mode it holds
     * the five day speeds.
     */
    public final EditText[] alternatePaceInputs;
    /**
     * In walking-time mode this array is read when the night box is unchecked and also serves as
     * the fallback; in save mode it holds the five night speeds.
     */
    public final EditText[] paceInputs;
    /**
     * In walking-time mode this holds the ascent rate; in save mode it holds the departure time
     * text.
     */
    public final EditText ascentOrTimeField;
    public final EditText descentRateField;
    public final EditText breakMinutesField;
    public final EditText distanceField;
    public final EditText ascentField;
    /**
     * Typed as TextView because it holds either an EditText or a CheckBox, and both are TextViews.
     */
    public final TextView descentOrOptionView;
    /**
     * Typed as KeyEvent.Callback because both View and Dialog implement it, so it can hold the
     * extra-time field or the AlertDialog.
     */
    public final KeyEvent.Callback extraTimeOrDialog;
    /**
     * Typed as Object because it holds either the result TextView or the waypoint List.
     */
    public final Object resultOrItems;

    /**
     * Save-profile constructor: the shared fields, named for the walking-time mode, take the
     * profile's fields in the order of HikeProfile's constructor; the terrain checkbox, dialog and
     * waypoint list go into the shared descentOrOptionView, extraTimeOrDialog and resultOrItems fields.
     */
    public PlanButtonListener(RoadmapUi host, EditText[] daySpeedFields, EditText[] nightSpeedFields, EditText departureField, Spinner packSpinner, EditText ascentRateField, EditText descentRateField, EditText stageRestField, EditText hourlyRestField, CheckBox nightCheckBox, CheckBox terrainCheckBox, AlertDialog dialog, List waypoints) {
        this.mode = 1;
        this.host = host;
        this.alternatePaceInputs = daySpeedFields;
        this.paceInputs = nightSpeedFields;
        this.ascentOrTimeField = departureField;
        this.spinner = packSpinner;
        this.descentRateField = ascentRateField;
        this.breakMinutesField = descentRateField;
        this.distanceField = stageRestField;
        this.ascentField = hourlyRestField;
        this.nightCheckBox = nightCheckBox;
        this.descentOrOptionView = terrainCheckBox;
        this.extraTimeOrDialog = dialog;
        this.resultOrItems = waypoints;
    }

    /**
     * Dispatches on mode: 1 saves the profile, and any other value runs the walking-time
     * calculation.
     */
    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        RoadmapUi host = this.host;
        switch (mode) {
            case 1: {
                CheckBox terrainCheckBox = (CheckBox) this.descentOrOptionView;
                AlertDialog dialog = (AlertDialog) this.extraTimeOrDialog;
                List waypoints = (List) this.resultOrItems;
                try {
                    // Holds five day and five night speeds, so both field arrays need at least
                    // five entries; otherwise an ArrayIndexOutOfBoundsException escapes the catch.
                    double[] daySpeeds = new double[5];
                    double[] nightSpeeds = new double[5];

                    for (int index = 0; index < 5; ++index) {
                        daySpeeds[index] = RoadmapUi.readDouble(this.alternatePaceInputs[index]);
                        nightSpeeds[index] = RoadmapUi.readDouble(this.paceInputs[index]);
                    }

                    int departureTime = RoadmapUi.parseDepartureTime(this.ascentOrTimeField.getText().toString());
                    host.prefs.saveProfile(new HikeProfile(this.spinner.getSelectedItemPosition(), daySpeeds, nightSpeeds, RoadmapUi.readDouble(this.descentRateField), RoadmapUi.readDouble(this.breakMinutesField), RoadmapUi.readDouble(this.distanceField), RoadmapUi.readDouble(this.ascentField), this.nightCheckBox.isChecked(), terrainCheckBox.isChecked(), departureTime));
                    // The dialog is dismissed only after a successful save, so a failure above
                    // jumps to the catch and leaves the dialog open.
                    dialog.dismiss();
                    // With no waypoints the activity finishes instead of calculating a roadmap.
                    if (!waypoints.isEmpty()) {
                        host.calculateRoadmap(waypoints);
                    } else {
                        host.activity.finish();
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    host.showMessage("Profil pr\u00fcfen", e.getMessage());
                }
                break;
            }
            default: {
                EditText descentField = (EditText) this.descentOrOptionView;
                EditText extraTimeField = (EditText) this.extraTimeOrDialog;
                TextView resultView = (TextView) this.resultOrItems;
                try {
                    // The spinner position indexes the pace array directly, so each array needs an
                    // entry for every spinner position.
                    int track = this.spinner.getSelectedItemPosition();

                    double pace = RoadmapUi.readDouble((!this.nightCheckBox.isChecked() ? this.paceInputs : this.alternatePaceInputs)[track]);
                    double totalWithBreaks = 0.0;
                    // A zero or negative pace for the selected track falls back to the first entry
                    // of paceInputs, even in night mode.
                    if (pace <= 0.0) {
                        pace = RoadmapUi.readDouble(this.paceInputs[0]);
                    }

                    double ascentRate = RoadmapUi.readDouble(this.ascentOrTimeField);
                    double descentRate = RoadmapUi.readDouble(this.descentRateField);
                    double breakMinutes = RoadmapUi.readDouble(this.breakMinutesField);
                    // Checked after the fallback. Break minutes of 60 or more would make the break
                    // interval, 60 - breakMinutes, zero or negative.
                    if (pace <= 0.0 || ascentRate <= 0.0 || descentRate <= 0.0 || breakMinutes >= 60.0) {
                        throw new IllegalArgumentException("Tempo und H\u00f6henleistung m\u00fcssen positiv sein; Stundenpause unter 60 min.");
                    }

                    // Distance times 60 divided by the hourly pace gives minutes; for example, 12
                    // at pace 4 gives 180.
                    double distanceMinutes = RoadmapUi.readDouble(this.distanceField) * 60.0 / pace;
                    double ascentHours = RoadmapUi.readDouble(this.ascentField) / ascentRate;
                    // Ascent and descent hours are summed, then turned into minutes; for example,
                    // 600/300 + 600/500 = 3.2 hours, which is 192 minutes.
                    double climbMinutes = (RoadmapUi.readDouble(descentField) / descentRate + ascentHours) * 60.0;
                    // The longer of both times counts fully, the shorter one half
                    double longer = Math.max(distanceMinutes, climbMinutes);
                    // Continuing the example: 192 + 180 * 0.5 = 282 minutes.
                    double walkingMinutes = Math.min(distanceMinutes, climbMinutes) * 0.5 + longer;
                    // With zero walking time, extra time and breaks are skipped and the total
                    // stays 0.0.
                    if (walkingMinutes != 0.0) {
                        double withExtra = RoadmapUi.readDouble(extraTimeField) + walkingMinutes;
                        // One break per started interval of 60 - breakMinutes walking minutes,
                        // minus one for the end. For example, 282 minutes with 10-minute breaks
                        // gives ceil(282 / 50) - 1 = 5 breaks, which adds 50 minutes to walking
                        // plus extra time.
                        int breakCount = breakMinutes <= 0.0 ? 0 : Math.max(0, (int) Math.ceil(walkingMinutes / (60.0 - breakMinutes)) - 1);
                        totalWithBreaks = breakCount * breakMinutes + withExtra;
                    }

                    resultView.setText("Gehzeit " + RouteUtils.formatDuration(walkingMinutes) + " \u00b7 mit Pausen " + RouteUtils.formatDuration(totalWithBreaks));
                } catch (IllegalArgumentException e) {
                    // Catches the validation error above and any other IllegalArgumentException
                    // thrown while reading the fields.
                    host.showMessage("Eingabe pr\u00fcfen", e.getMessage());
                }
            }
        }
    }

    /**
     * Walking-time constructor. The descent field, extra-time field and result view go into the
     * shared descentOrOptionView, extraTimeOrDialog and resultOrItems slots.
     */
    public PlanButtonListener(RoadmapUi host, Spinner spinner, CheckBox nightCheckBox, EditText[] alternatePaceInputs, EditText[] paceInputs, EditText ascentOrTimeField, EditText descentRateField, EditText breakMinutesField, EditText distanceField, EditText ascentField, EditText descentField, EditText extraTimeField, TextView resultView) {
        this.mode = 0;
        this.host = host;
        this.spinner = spinner;
        this.nightCheckBox = nightCheckBox;
        this.alternatePaceInputs = alternatePaceInputs;
        this.paceInputs = paceInputs;
        this.ascentOrTimeField = ascentOrTimeField;
        this.descentRateField = descentRateField;
        this.breakMinutesField = breakMinutesField;
        this.distanceField = distanceField;
        this.ascentField = ascentField;
        this.descentOrOptionView = descentField;
        this.extraTimeOrDialog = extraTimeField;
        this.resultOrItems = resultView;
    }
}
